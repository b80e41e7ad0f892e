/*
 * Shows a pull-to-refresh list of one user's topic entries, fetched through the base class's
 * request cache and parsed in updateViewData. onCreate reads the request ID, topic type, user ID
 * and start page from initRequest. It then picks the title from whether that user is the current
 * one and which request ID was used. Pull-down sets pageIndex to 1 and resubmits initRequest, and
 * pull-up raises pageIndex and asks RequestManager2 for the next page. updateViewData replaces the
 * list when pageIndex is 1 and appends otherwise. The adapter reads the activity's topicList and
 * requestID directly, so both must be set before rows are drawn.
 */
package com.talrevel.stock;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.SystemBasicListActivity;
import com.talrevel.stock.data.entity.TopicData;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.resolver.impl.TopicJsonParser;
import com.talrevel.stock.face.EmojiUtils;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.tool.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class MyTopicActivity extends SystemBasicListActivity {
    private String userId;
    private int topicType;
    /**
     * Shared with the adapter; replaced on page 1 and appended to on later pages. While it is
     * empty, pullUpRefresh does not load more.
     */
    private List<TopicData> topicList = new ArrayList<>();
    private TopicListAdapter adapter;
    private RelativeLayout noTopicLayout;
    /**
     * A value of 1 makes the next response replace the list; any higher value makes it append.
     */
    private int pageIndex = 1;

    @Override
    protected void setLayout() {
        setContentView(R.layout.maintopic);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new TopicListAdapter(this);
        listView.setAdapter(adapter);
        // Copied from initRequest after super.onCreate, so the title logic below and the adapter's
        // row styling can use them.
        requestID = initRequest.getRequestID();
        topicType = initRequest.getTopicType();
        userId = initRequest.getUserId();
        pageIndex = initRequest.getIndex();

        noTopicLayout = (RelativeLayout)findViewById(R.id.noTopicLayout);
        noTopicLayout.setVisibility(View.GONE);
        noTopicLayout.setOnClickListener(noTopicClickListener);

        // For the current user, IDs 114 and 131 get the "my posts" title and all others "my
        // replies". For another user only 131 gets the posts title, so 114 shows the replies title
        // there.
        if(UserSessionManager.isCurrentUser(userId))
        {
            if(requestID==114||requestID==131)
                titleNameView.setText("我的帖子");
            else
                titleNameView.setText("我的回复");
        }
        else
        {
            if(requestID==131)
                titleNameView.setText("Ta的帖子");
            else
                titleNameView.setText("Ta的回复");
        }
    }

    @Override
    protected void pullDownRefresh() {
        refreshData();
    }


    @Override
    protected void pullUpRefresh() {
        // Paging only starts once something is loaded; with an empty list a pull-up does nothing,
        // and the first page must come from refreshData.
        if (topicList.size() > 0) {
            pageIndex ++;
            // IDs 114 and 131 go through openMyTopic and all others through
            // requestPagedTopicWithIndex, both with the page number just incremented.
            if(requestID==114||requestID==131)
                RequestManager2.openMyTopic(requestID,pageIndex,userId,false);
            else
                RequestManager2.requestPagedTopicWithIndex(requestID,pageIndex,userId,false);
        }
    }

    @Override
    protected void refreshData() {
        // Resetting to 1 before resubmitting makes updateViewData replace the shown list rather
        // than append to it.
        pageIndex = 1;
        addRequestToRequestCache(initRequest);
    }

    @Override
    protected void itemClick(int position) {
        // The tapped position indexes topicList directly and opens that topic by its main and top
        // IDs.
        TopicData topicData = topicList.get(position);
        RequestManager2.openTopicDefault(topicData.getMainID(),topicData.getTopId(),true);
    }

    @Override
    protected void updateViewData(int requestID, String resultStr) {
        super.updateViewData(requestID, resultStr);
        // Only responses for these four IDs are handled here; anything else is left to the
        // superclass.
        if (requestID == 114 || requestID == 115 || requestID == 131 || requestID == 132) {
            List<TopicData> subTopicList = TopicJsonParser.parseTopicDataList(resultStr);

            // A null or empty page marks the list as ended, and entries already shown stay. With
            // nothing shown and topicType 0, the current user gets the empty layout in place of
            // the list and another user gets a toast. Other topic types show nothing.
            if(subTopicList==null||subTopicList.size()==0)
            {
                setEnd();
                if(topicList.size()>0)
                    return;
                if(UserSessionManager.isCurrentUser(userId))
                {
                    if(topicType==0)
                    {
                        noTopicLayout.setVisibility(View.VISIBLE);
                        pullRefreshList.setVisibility(View.GONE);
                    }
                }
                else
                {
                    if(topicType==0)
                        ToastTool.showToast("暂无帖子");
                }
                return;
            }
            noTopicLayout.setVisibility(View.GONE);
            pullRefreshList.setVisibility(View.VISIBLE);
            // For example, after refreshData pageIndex is 1, so the parsed items replace the list;
            // after one pull-up it is 2 and they are appended.
            if (pageIndex == 1) {
                //刷新成功
                setStart();
                setTopicList(subTopicList);
            }
            else {
                addTopicList(subTopicList);
            }
        }
    }

    /**
     * Keeps the caller's list itself as the backing list, so later addTopicList calls append into
     * that same list.
     */
    public void setTopicList(List<TopicData> topicList) {
        this.topicList = topicList;
        adapter.notifyDataSetChanged();
        setList();
    }

    public void addTopicList(List<TopicData> topicList) {
        this.topicList.addAll(topicList);
        adapter.notifyDataSetChanged();
        setList();
    }

    /**
     * Reads the outer topicList and requestID on every call, so changes only appear after
     * notifyDataSetChanged.
     */
    private class TopicListAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public TopicListAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return topicList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TopicViewHolder holder;
            // Rows are recycled: a row is inflated and its views cached in a TopicViewHolder tag
            // only when convertView is null.
            if (convertView == null) {
                holder = new TopicViewHolder();
                convertView = this.inflater.inflate(R.layout.usertopicitem, null);
                holder.signImage = (ImageView) convertView.findViewById(R.id.topicSign);
                holder.contentView = (TextView) convertView.findViewById(R.id.topicContent);
                holder.timeView = (TextView) convertView.findViewById(R.id.topicTime);
                holder.replyNumView = (TextView) convertView.findViewById(R.id.topicReplyNum);
                holder.chatImage = (ImageView) convertView.findViewById(R.id.chatImg);
                convertView.setTag(holder);
            } else {
                holder = (TopicViewHolder) convertView.getTag();
            }
            TopicData topicData = topicList.get(position);
            // IDs 115 and 132 show the reply icon and the main reply count, and they blank the
            // count and hide the chat icon when it is empty. Every other ID shows the topic icon
            // and the topic's own reply count.
            if(requestID==115||requestID==132)
            {
                holder.signImage.setImageResource(R.drawable.huitie);
                holder.contentView.setText(EmojiUtils.createExpressionString(MyTopicActivity.this, topicData.getContent(), holder.contentView.getTextSize()));
                if(!CommonUtils.isEmpty(topicData.getMainReplyNum())){
                    holder.replyNumView.setText(topicData.getMainReplyNum());
                    holder.chatImage.setVisibility(View.VISIBLE);
                }else{
                    holder.replyNumView.setText("");
                    holder.chatImage.setVisibility(View.GONE);
                }
            }
            else
            {
                holder.signImage.setImageResource(R.drawable.bbs_topic);
                holder.contentView.setText(EmojiUtils.createExpressionString(MyTopicActivity.this, topicData.getContent(), holder.contentView.getTextSize()));
                holder.replyNumView.setText(topicData.getReplyNum());
            }
            holder.timeView.setText(topicData.getAddTime());

            return convertView;
        }

    }

    public final class TopicViewHolder {
        ImageView signImage;
        TextView contentView;
        TextView timeView;
        TextView replyNumView;
        ImageView chatImage;
    }

    /**
     * If toLoginAfterPrivacy returns true the handler stops there; otherwise it moves on to
     * StockTalkActivity.
     */
    View.OnClickListener noTopicClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if(id==R.id.noTopicLayout)
            {
                if(UserSessionManager.toLoginAfterPrivacy(MyTopicActivity.this)) return;
                moveNextActivity(StockTalkActivity.class,true);
            }
        }
    };
}
