/*
 * Lists users the current user has blocked, 20 per page, and lets each one be unblocked after a
 * confirmation dialog. Request 607 fetches a page with the session token, index, size and
 * blackType, and request 608 removes one block. Tapping a row's remove view stores that user in
 * selectedUser and shows a CustomDialog holding the handler; a message with what 0 on that handler
 * sends 608 for the stored user. When the 608 response parses, its message is toasted and a reload
 * from page 1 is posted 500 ms later. The adapter reads the shared blackUsers list directly, and
 * updateViewData replaces or extends it before notifying.
 */
package com.talrevel.stock;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicRecyclerActivity;
import com.talrevel.stock.data.entity.BaseDataResponse;
import com.talrevel.stock.data.entity.BlackUserData;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.ui.component.CustomDialog;
import com.talrevel.stock.ui.component.RoundImageView;
import com.talrevel.stock.ui.component.lrecyclerview.RecyclerListBaseAdapter;
import com.talrevel.stock.ui.component.lrecyclerview.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class BlackListManagerActivity extends SystemBasicRecyclerActivity {

    private int pageIndex = 1;
    private int pageSize = 20;
    /**
     * Sent as "type" in request 607; stays 1 unless initRequest supplies a type.
     */
    private int blackType = 1;
    private View emptyView;
    /**
     * Shared with adapter2, whose row count is this list's size, so every change here must be
     * followed by a notify.
     */
    private List<BlackUserData.Black> blackUsers = new ArrayList<>();
    private BlackUserData blackUserResponse;
    private BlackUserAdapter adapter2;
    /**
     * Set just before the dialog is shown and read by the handler; it is not cleared after
     * removal.
     */
    BlackUserData.Black selectedUser;//标记需要解除屏蔽的用户

    /**
     * Reloads from page 1 so the unblocked user disappears from the list.
     */
    Runnable refreshRunnable = new Runnable() {

        @Override
        public void run() {
            pullDownRefresh();
        }
    };

    /**
     * Created on the main thread by the field initializer, so messages are handled there; only
     * what 0 with a selected user triggers removal.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0 && selectedUser != null) {
                removeBlackUser(selectedUser);
            }

        }
    };

    private void removeBlackUser(BlackUserData.Black user) {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(608);
        List<KeyValueData> keyValueDatas = new ArrayList<>();

        keyValueDatas.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
        // All removal parameters come from the stored user record; the user's id is sent as
        // blackId.
        keyValueDatas.add(new KeyValueData("category", user.getCategory()));
        keyValueDatas.add(new KeyValueData("blackType", user.getBlackType()));
        keyValueDatas.add(new KeyValueData("blackId", user.getUserId()));
        keyValueDatas.add(new KeyValueData("type", user.getType()));
        requestContext.setKeyValueDatas(keyValueDatas);
        addRequestToRequestCache(requestContext);
    }

    private void initView() {
        emptyView = findViewById(R.id.empty_tv);
    }

    private void initData() {
        titleNameView.setText("屏蔽的人管理");
        if(initRequest!=null){
            blackType  = initRequest.getType();
        }
        adapter2=new BlackUserAdapter(this);

        recyclerView.setFocusableInTouchMode(false);
        recyclerView.setBackgroundColor(getResColor(R.color.color_white));
        adapter = new LRecyclerViewAdapter(adapter2);
        // Row taps are handled by listeners set in onBindViewHolder, so the base item-click path
        // stays off and itemClick is empty.
        enableItemClick(false);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Load-more is enabled here; pull-to-refresh is not set in this class.
        recyclerView.setLoadMoreEnabled(true);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        translatedStatusBar();
        setStatusBarPaddingAndHeight(mainTitleLayout);
        initView();
        initData();
        refreshData();
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.likeme_layout);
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
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(607);
        List<KeyValueData> keyValueDatas = new ArrayList<>();

        keyValueDatas.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
        // Numbers are passed to KeyValueData as ints.
        keyValueDatas.add(new KeyValueData("index", pageIndex));
        keyValueDatas.add(new KeyValueData("size", pageSize));
        keyValueDatas.add(new KeyValueData("type", blackType));
        requestContext.setKeyValueDatas(keyValueDatas);
        addRequestToRequestCache(requestContext);
    }

    @Override
    protected void updateViewData(int requestID, String result) {
        super.updateViewData(requestID, result);

        if(requestID==607){
            blackUserResponse = CommonResolver.fromJson4(result, BlackUserData.class);
            // The empty view is hidden first and shown again only when page 1 comes back empty.
            emptyView.setVisibility(View.GONE);
            if(blackUserResponse!=null){
                if(pageIndex == 1){
                    // The old list is cleared and then replaced by the response's list object,
                    // which may be null; getItemCount treats null as zero rows.
                    if (blackUsers != null) {
                        blackUsers.clear();
                    }
                    blackUsers = blackUserResponse.getBlackUserList();
                    if(CommonUtils.isEmptyList(blackUsers)){
                        setEnd();
                        emptyView.setVisibility(View.VISIBLE);
                    }else{
                        setStart();
                    }
                }else{
                    // On later pages, an empty result only ends load-more; a non-empty one is
                    // appended.
                    if(CommonUtils.isEmptyList(blackUserResponse.getBlackUserList())){
                        setEnd();
                    }else{
                        setList();
                        blackUsers.addAll(blackUserResponse.getBlackUserList());
                    }
                }
                // Notified only when the response parsed; a failed parse leaves the list and rows
                // unchanged.
                adapter2.notifyDataSetChanged();
            }
        }else if(requestID==608){
            BaseDataResponse response = CommonResolver.fromJson4(result, BaseDataResponse.class);
            if(response!=null){
                ToastTool.showToast(response.getMessage());
                // The reload runs 500 ms later on the recycler view's thread rather than right
                // away.
                recyclerView.postDelayed(refreshRunnable, 500);
            }
        }
    }

    @Override
    protected void itemClick(int position) {

    }

    private class BlackUserAdapter extends RecyclerListBaseAdapter<Object>{

        private LayoutInflater inflater;

        public BlackUserAdapter(Context context){
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getItemCount() {
            return blackUsers == null ? 0 : blackUsers.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            // Binds nothing when the list is null or empty.
            if(!CommonUtils.isEmptyList(blackUsers)) {
                final BlackUserData.Black user = blackUsers.get(position);
                BlackUserViewHolder viewHolder = (BlackUserViewHolder) holder;
                viewHolder.nameView.setText(user.getUserName());
                CommonUtils.loadImage(user.getLogoPhotoUrl(), viewHolder.avatarView, R.drawable.user_male);

                viewHolder.removeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The row's user is recorded before the dialog opens, so the handler knows
                        // whom to unblock.
                        selectedUser = user;
                        new CustomDialog(BlackListManagerActivity.this, true, handler, true, "", "确认取消屏蔽此人?").show();
                    }
                });

                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the row opens the blocked user's page, passing their id and
                        // name.
                        RequestManager2.openPersonPageOrLive(50, user.getUserId(), user.getUserName(), true);
                    }
                });
            }

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated against the parent without attaching, so the row's layout parameters are
            // honoured.
            BlackUserViewHolder viewHolder = new BlackUserViewHolder(inflater.inflate(R.layout.item_blacklist, parent, false));
            return viewHolder;
        }
    }


    class BlackUserViewHolder extends RecyclerView.ViewHolder{

        RoundImageView avatarView;
        TextView nameView, removeView;

        public BlackUserViewHolder(View itemView) {
            super(itemView);
            // The holder fills its own view fields once, when it is created.
            bindViews(this, itemView);
        }

        private void bindViews(BlackUserViewHolder holder, View v){
            holder.avatarView = (RoundImageView) v.findViewById(R.id.iv_black_userimg);
            holder.nameView = (TextView) v.findViewById(R.id.tv_black_username);
            holder.removeView = (TextView) v.findViewById(R.id.tv_remove_black);
        }
    }
}
