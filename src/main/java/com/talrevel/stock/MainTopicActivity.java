/*
 * Shows a pull-to-refresh list of discussion topics described by the launch request. onCreate
 * copies the request id, type and inner code from the request. refreshData re-sends the request
 * through the request cache, and pull-up asks for further pages of 20. updateViewData parses
 * responses for request id 121: page 1 replaces topicList, later pages are appended, and an empty
 * result marks the end and may show an empty-state layout. The adapter reads topicList directly,
 * so each change is followed by notifyDataSetChanged and setList. Tapping a row opens that topic.
 */
package com.talrevel.stock;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.SystemBasicListActivity;
import com.talrevel.stock.data.entity.TopicContentData;
import com.talrevel.stock.data.entity.TopicData;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.resolver.impl.TopicJsonParser;
import com.talrevel.stock.face.EmojiUtils;
import com.talrevel.stock.tool.ToastTool;

import java.util.ArrayList;
import java.util.List;

public class MainTopicActivity extends SystemBasicListActivity {
    private RelativeLayout noTopicLayout;
    /**
     * This page index starts at 1. refreshData resets it to 1 and pullUpRefresh increments it, and
     * updateViewData uses it to decide between replacing and appending.
     */
    private int pageNo = 1;
    /**
     * This is the adapter's only data source. setTopicList swaps in the parser's list object, so
     * later appends go into that list.
     */
    private List<TopicData> topicList = new ArrayList<>();
    /**
     * A value of 0 allows the empty-list toast, and 1 keeps the row title from being replaced by
     * topic text.
     */
    private int requestType;
    private String userId;

    /**
     * This appends a later page. It relies on adapter, which is created in onCreate.
     */
    public void addTopicList(List<TopicData> list) {
        this.topicList.addAll(list);
        this.adapter.notifyDataSetChanged();
        setList();
    }

    /**
     * Created in onCreate. addTopicList and setTopicList call it without a null check.
     */
    private MainTopicActivity.TopicAdapter adapter;
    View.OnClickListener noTopicClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.noTopicLayout) {
                // A true result returns here. Only a false result goes on to StockTalkActivity.
                if (UserSessionManager.toLoginAfterPrivacy(MainTopicActivity.this)) {
                    return;
                }
                moveNextActivity(StockTalkActivity.class, true);
            }
        }
    };

    private class TopicAdapter extends BaseAdapter {

        private LayoutInflater inflater;

        public TopicAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return topicList.size();
        }

        /**
         * Rows are resolved by position against topicList in itemClick, not through getItem or
         * getItemId.
         */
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
            // Each row is inflated once and its TextViews are cached in the tag. Recycled views
            // reuse the holder instead of calling findViewById again.
            MainTopicActivity.ViewHolder holder = null;
            if (convertView == null) {
                holder = new MainTopicActivity.ViewHolder();
                convertView = inflater.inflate(
                        R.layout.maintopicitem, null);
                holder.nameView = (TextView) convertView
                        .findViewById(R.id.nameTitle);
                holder.titleView = (TextView) convertView
                        .findViewById(R.id.topicTitle);
                holder.timeView = (TextView) convertView
                        .findViewById(R.id.topicTime);
                holder.replyNumView = (TextView) convertView
                        .findViewById(R.id.topicReplyNum);
                holder.replyContentView = (TextView) convertView
                        .findViewById(R.id.topicReplyContent);

                convertView.setTag(holder);
            } else {
                holder = (MainTopicActivity.ViewHolder) convertView.getTag();
            }
            TopicData data = topicList.get(position);
            // Every bind resets visibility and text, because a recycled view still shows the
            // previous row's state.
            holder.nameView.setVisibility(View.GONE);
            holder.replyContentView.setVisibility(View.GONE);
            holder.titleView.setVisibility(View.VISIBLE);
            holder.titleView.setText(data.getTitle());
            holder.timeView.setText(data.getAddTime());
            holder.replyNumView.setText(data.getReplyNum());

            // For request 121 the loop overwrites the title for each Complex or Text entry with
            // non-null text, so the last such entry wins. For example, entries Text "a", Image,
            // Complex "b" give the title "b". With requestType 1 the plain title stays.
            if (requestID == 121) {
                List<TopicContentData> contentList = data.getContentList();
                if (contentList != null && contentList.size() > 0) {
                    for (int i = 0; i < contentList.size(); i++) {
                        TopicContentData contentData = contentList.get(i);
                        if (contentData.getType().equals("Complex")
                                || contentData.getType().equals("Text")) {
                            if (contentData.getText() != null && requestType != 1) {
                                // Emoji images are sized from the title's current text size so
                                // they match the surrounding text.
                                holder.titleView.setText(EmojiUtils
                                        .createExpressionString(MainTopicActivity.this,
                                                contentData.getText(), holder.titleView.getTextSize()));
                            }
                        }
                    }
                }
            }
            return convertView;
        }

    }

    public final class ViewHolder {
        TextView nameView;
        TextView titleView;
        TextView timeView;
        TextView replyNumView;
        TextView replyContentView;

    }

    @Override
    protected void itemClick(int index) {
        TopicData data = topicList.get(index);
        RequestManager2.openTopicDefault(data.getMainID(), data.getTopId(), true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new MainTopicActivity.TopicAdapter(this);
        listView.setAdapter(adapter);
        // initRequest is dereferenced without a null check, so this activity needs a launch
        // request.
        requestID = initRequest.getRequestID();
        requestType = initRequest.getType();
        userId = initRequest.getUserId();
        innerCode = initRequest.getInnerCode();
        noTopicLayout = (RelativeLayout) findViewById(R.id.noTopicLayout);
        // The empty-state layout stays hidden until a response comes back empty with nothing
        // loaded.
        noTopicLayout.setVisibility(View.GONE);
        noTopicLayout.setOnClickListener(noTopicClickListener);

        if (requestID == 121) {
            titleNameView.setText("个股讨论");
        }

    }

    @Override
    protected void pullDownRefresh() {
        refreshData();
    }

    @Override
    protected void pullUpRefresh() {
        // Paging starts only after something is loaded and only for request 121. For example,
        // after page 1 a pull-up asks for page 2 with 20 items.
        if (topicList.size() > 0) {
            if (requestID == 121) {
                pageNo++;
                RequestManager2.requestPagedInnerCode(
                        requestID, innerCode, pageNo, 20);
            }
        }

    }

    @Override
    protected void refreshData() {
        // Resetting to 1 makes the next response replace the list instead of appending to it.
        pageNo = 1;
        this.addRequestToRequestCache(initRequest);
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.maintopic);
    }

    public void setTopicList(List<TopicData> list) {
        this.topicList = list;
        this.adapter.notifyDataSetChanged();
        setList();
    }

    @Override
    protected void updateViewData(final int requestID, final String resultStr) {
        super.updateViewData(requestID, resultStr);
        if (requestID == 121) {
            List<TopicData> list = TopicJsonParser.parseTopicDataList(resultStr);
            // A null or empty page ends paging. If 40 items are already shown, the list stays as
            // it is. If nothing is shown, the empty-state layout appears, and with requestType 0 a
            // toast is shown as well.
            if (list == null || list.size() == 0) {
                setEnd();
                if (this.topicList == null || this.topicList.size() == 0) {
                    noTopicLayout.setVisibility(View.VISIBLE);
                }
                if (this.requestType == 0 && (this.topicList == null || this.topicList.size() == 0)) {
                    ToastTool.showToast("暂无帖子");
                }
            } else {
                noTopicLayout.setVisibility(View.GONE);
                pullRefreshList.setVisibility(View.VISIBLE);
                // pageNo is read when the response arrives, so page 1 restarts the list with
                // setStart before the items are replaced.
                if (pageNo == 1) {
                    setStart();
                    this.setTopicList(list);
                } else {
                    this.addTopicList(list);
                }
            }

        }
    }

}
