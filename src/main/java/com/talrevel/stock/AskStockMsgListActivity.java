/*
 * Shows a paged list of replies to the user's stock questions, optionally headed by a robot entry,
 * and opens a chat when an item is tapped. Pull-down resets pageIndex to 1 and pull-up advances
 * it, and each path calls refreshData, which queues request 437. Its response comes back through
 * updateViewData, which replaces the adapter's list on page 1 (possibly putting the robot item
 * first) or appends on later pages. The page-1 result is recorded in hasRobotItem, which the
 * adapter reads to type position 0 and itemClick reads to choose where to navigate.
 */
package com.talrevel.stock;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicRecyclerActivity;
import com.talrevel.stock.data.entity.AskStockMsgListResponse;
import com.talrevel.stock.data.entity.AskStockReplyBaseData;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.manager.AskStockNavigator;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.ui.component.RoundImageView;
import com.talrevel.stock.ui.component.lrecyclerview.RecyclerListBaseAdapter;
import com.talrevel.stock.ui.component.lrecyclerview.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class AskStockMsgListActivity extends SystemBasicRecyclerActivity {

    /**
     * Latest parsed 437 response; overwritten on every response and read only inside
     * updateViewData.
     */
    AskStockMsgListResponse questionReplyResponse;
    ReplyAdapter replyAdapter;
    /**
     * One-based page number sent as pageIndex; for example, two pull-ups after a refresh send "3".
     */
    int pageIndex = 1;
    int pageSize = 10;

    /**
     * View types returned by ReplyAdapter.getItemViewType; only position 0 can ever be the robot
     * type.
     */
    private final int viewTypeRobot = 0x00, viewTypeReply = 0x01;

    /**
     * 1 when the current first page put the robot entry at index 0, otherwise 0; it is recomputed
     * only for page 1, so appended pages keep that value.
     */
    int hasRobotItem = 0;

    private void initView() {
        titleNameView.setText("智能诊股");

        recyclerView.setFocusableInTouchMode(false);

        replyAdapter = new ReplyAdapter(this);
        // The reply adapter is wrapped in LRecyclerViewAdapter, and the wrapper, stored in the
        // inherited adapter field, is what the recycler view is given.
        adapter = new LRecyclerViewAdapter(replyAdapter);
        recyclerView.setAdapter(adapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setLoadMoreEnabled(true);
        recyclerView.setPullRefreshEnabled(true);

        enableItemClick(true);
    }

    @Override
    protected void itemClick(int position) {
        // position indexes replyAdapter's own list, and the cast holds because the robot entry and
        // the replies are both stored as AskStockReplySrcData.
        int type = replyAdapter.getItemViewType(position);
        AskStockReplyBaseData.AskStockReplySrcData data = (AskStockReplyBaseData.AskStockReplySrcData) replyAdapter.getDataList().get(position);
        // The unread count is cleared only locally and the row is rebound, so onBindViewHolder
        // hides its badge before navigation starts.
        data.setUnReadCount("0");
        replyAdapter.notifyItemChanged(position);

        if(type == viewTypeRobot) {
            //机器人条目：进入智能诊股
            moveNextActivity(AskStockChatActivity.class, null);
        }
        else {
            //回复条目：进入问答详情
            AskStockNavigator.openQuestionChat(this, data.getQuestionId(), data.getAssignId());
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        refreshData();
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.common_recyclerview);
    }

    @Override
    protected void pullDownRefresh() {
        pageIndex = 1;
        refreshData();
    }

    @Override
    protected void pullUpRefresh() {
        pageIndex += 1;
        refreshData();
    }

    @Override
    protected void refreshData() {
        List<KeyValueData> params = new ArrayList<>();
        // Both values go out as strings built by concatenation.
        params.add(new KeyValueData("pageIndex", pageIndex + ""));
        params.add(new KeyValueData("pageSize", pageSize + ""));

        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(437);
        requestContext.setKeyValueDatas(params);
        addRequestToRequestCache(requestContext);
    }

    @Override
    protected void updateViewData(int requestID, String result) {
        super.updateViewData(requestID, result);
        // 437 matches the request id set in refreshData.
        if(requestID == 437) {
            // setList runs before parsing, so it still runs when the response fails to parse and
            // the method returns early.
            setList();
            questionReplyResponse = CommonResolver.fromJson4(result, AskStockMsgListResponse.class);
            if(questionReplyResponse == null){
                return;
            }

            List<AskStockReplyBaseData.AskStockReplySrcData> list = new ArrayList<>();

            int count = 0;

            // The robot entry is considered only on the first page, and only when its send name is
            // non-empty.
            if(pageIndex == 1) {
                hasRobotItem = 0;
                if(questionReplyResponse.getQuestionReplyInfo() != null
                        && questionReplyResponse.getQuestionReplyInfo().getRobotData() != null
                        && !CommonUtils.isEmpty(questionReplyResponse.getQuestionReplyInfo().getRobotData().getSendName())) {
                    hasRobotItem = 1;
                    list.add(questionReplyResponse.getQuestionReplyInfo().getRobotData());
                }
            }

            if(questionReplyResponse.getQuestionReplyInfo() != null && questionReplyResponse.getQuestionReplyInfo().getReplyList() != null) {
                // count covers replies only: robot plus 10 replies gives 10 and keeps load-more
                // open, while robot plus 3 gives 3 < 10 and calls setEnd.
                count = questionReplyResponse.getQuestionReplyInfo().getReplyList().size();
                list.addAll(questionReplyResponse.getQuestionReplyInfo().getReplyList());
            }

            if(count < pageSize) {
                setEnd();
            }

            // Page 1 replaces the whole list, so a pull-down drops appended pages; later pages are
            // added to the end.
            if(pageIndex == 1) {
                setStart();
                replyAdapter.setDataList(list);
            }
            else {
                replyAdapter.addAll(list);
            }
        }
    }

    class ReplyViewHolder extends RecyclerView.ViewHolder{

        RoundImageView avatarView;
        TextView nameView, contentView, timeView, unreadView;

        public ReplyViewHolder(View itemView) {
            super(itemView);
            avatarView = (RoundImageView) itemView.findViewById(R.id.user_img);
            nameView = (TextView) itemView.findViewById(R.id.username_tv);
            contentView = (TextView) itemView.findViewById(R.id.msg_tv);
            timeView = (TextView) itemView.findViewById(R.id.time_tv);
            unreadView = (TextView) itemView.findViewById(R.id.msg_num_tv);
        }
    }

    class ReplyAdapter extends RecyclerListBaseAdapter{

        Context context;

        public ReplyAdapter(Context context) {
            this.context = context;
        }
        @Override
        public int getItemViewType(int position) {
            // Because hasRobotItem changes only on page-1 loads, position 0 keeps its type while
            // further pages are appended.
            if(position == 0 && hasRobotItem > 0) {
                return viewTypeRobot;
            }
            return viewTypeReply;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            AskStockReplyBaseData.AskStockReplySrcData data = (AskStockReplyBaseData.AskStockReplySrcData) mDataList.get(position);
            ReplyViewHolder viewHolder = (ReplyViewHolder) holder;
            CommonUtils.loadImage(data.getUserLogoUrl(), viewHolder.avatarView, R.drawable.user_male);
            viewHolder.nameView.setText(data.getSendName() + "对此发表了观点");
            viewHolder.contentView.setText(data.getContent());
            viewHolder.timeView.setText(data.getAddTime());

            // The badge is hidden for an empty or "0" count; any other string is shown as
            // received.
            if(CommonUtils.isEmpty(data.getUnReadCount()) || "0".equals(data.getUnReadCount())){
                viewHolder.unreadView.setVisibility(View.GONE);
            }else{
                viewHolder.unreadView.setText(data.getUnReadCount());
                viewHolder.unreadView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Both view types inflate the same layout into the same holder, so the robot row
            // differs from replies only in its data.
            return new ReplyViewHolder(LayoutInflater.from(context).inflate(R.layout.ask_stock_msg_item, null));
        }
    }
}
