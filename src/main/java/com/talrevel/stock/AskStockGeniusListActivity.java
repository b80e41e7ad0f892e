/*
 * Shows a paged, searchable list of users and returns the one tapped as the result extra "user".
 * Every fetch goes through refreshData, which sends request 436 with the current pageIndex,
 * pageSize, keyword and user token. A pull-down or a search edit resets pageIndex to 1. A pull-up
 * advances it by one. updateViewData replaces the list for page 1 and appends for later pages. It
 * ends load-more when a page comes back shorter than pageSize.
 */
package com.talrevel.stock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicRecyclerActivity;
import com.talrevel.stock.data.entity.AskStockGeniusListResp;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.ui.component.RoundImageView;
import com.talrevel.stock.ui.component.lrecyclerview.RecyclerListBaseAdapter;
import com.talrevel.stock.ui.component.lrecyclerview.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class AskStockGeniusListActivity extends SystemBasicRecyclerActivity {

    EditText searchEditText;
    UserListAdapter geniusAdapter;
    /**
     * pageIndex starts at 1. Each request asks for 20 rows, and that count also decides whether
     * more pages may follow.
     */
    int pageIndex = 1;
    int pageSize = 20;
    AskStockGeniusListResp responseData;
    /**
     * The keyword is sent as "name". It is "" until the user types, which requests the list with
     * no name filter.
     */
    String keyword = "";

    @Override
    protected void setLayout() {
        setContentView(R.layout.ask_stock_genius_list);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleNameView.setText("选择牛人");
        mainTitleLine.setVisibility(View.GONE);
        searchEditText = (EditText) findViewById(R.id.search_tv);
        searchEditText.addTextChangedListener(searchWatcher);
        recyclerView.setFocusableInTouchMode(false);
        geniusAdapter = new UserListAdapter(this);
        // geniusAdapter is wrapped for the recycler view but still holds the data. itemClick reads
        // the tapped user from it by position.
        adapter = new LRecyclerViewAdapter(geniusAdapter);
        recyclerView.setAdapter(adapter);
        enableItemClick(true);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.setLoadMoreEnabled(true);
        recyclerView.setPullRefreshEnabled(true);
        refreshData();
    }


    @Override
    protected void pullDownRefresh() {
        // Resetting to page 1 makes the reply replace the list instead of appending to it.
        this.pageIndex = 1;
        refreshData();
    }

    @Override
    protected void pullUpRefresh() {
        // The page number is advanced before the request is sent, so the reply is handled as a
        // later page and appended.
        this.pageIndex++;
        refreshData();
    }

    @Override
    protected void refreshData() {
        List<KeyValueData> list = new ArrayList<>();
        list.add(new KeyValueData("pageIndex", pageIndex + ""));
        list.add(new KeyValueData("pageSize", pageSize + ""));
        list.add(new KeyValueData("name", keyword));
        list.add(new KeyValueData("userToken", UserSessionManager.getUserTokenOrDevice()));
        ActivityRequestContext activityRequestContext = new ActivityRequestContext();
        activityRequestContext.setRequestID(436);
        activityRequestContext.setKeyValueDatas(list);
        addRequestToRequestCache(activityRequestContext);
    }

    @Override
    protected void updateViewData(int requestID, String resultStr) {
        super.updateViewData(requestID, resultStr);
        if (requestID == 436) {
            // setList runs for every 436 reply, before any parsing check, including replies that
            // fail to parse.
            setList();
            responseData = CommonResolver.fromJson4(resultStr, AskStockGeniusListResp.class);
            if (responseData == null)
                return;
            // A reply without a user info block or a user list returns here, changing neither the
            // rows nor the load-more state.
            if (responseData.getUserInfo() == null || responseData.getUserInfo().getUserList() == null) {
                return;
            }
            List<AskStockGeniusListResp.UserData> userList = responseData.getUserInfo().getUserList();
            // For example, after two pull-ups pageIndex is 3, so that page's users are appended to
            // the existing rows.
            if (pageIndex > 1) {
                geniusAdapter.addAll(userList);
            } else {
                geniusAdapter.setDataList(userList);
            }
            // With pageSize 20, a page of 13 users ends load-more, and a page of exactly 20 keeps
            // it on. In the second case, a further pull-up is needed to learn that the list has
            // ended.
            if (userList.size() < pageSize) {
                setEnd();
            } else {
                setStart();
            }
        }
    }


    @Override
    protected void itemClick(int position) {
        // The position is used directly as an index into the adapter's data list.
        AskStockGeniusListResp.UserData userData = (AskStockGeniusListResp.UserData) geniusAdapter.getDataList().get(position);
        Intent intent = new Intent();
        intent.putExtra("user", userData);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    class UserViewHolder extends RecyclerView.ViewHolder {

        RoundImageView avatarView;
        TextView nameView;
        TextView descView;

        public UserViewHolder(View itemView) {
            super(itemView);
            avatarView = (RoundImageView) itemView.findViewById(R.id.user_img);
            nameView = (TextView) itemView.findViewById(R.id.username_tv);
            descView = (TextView) itemView.findViewById(R.id.user_desc_tv);
        }
    }

    class UserListAdapter extends RecyclerListBaseAdapter {


        Context context;

        public UserListAdapter(Context context) {
            this.context = context;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            AskStockGeniusListResp.UserData userData = (AskStockGeniusListResp.UserData) mDataList.get(position);
            UserViewHolder userViewHolder = (UserViewHolder) holder;
            // R.drawable.user_male is passed to loadImage as the default image for this avatar.
            CommonUtils.loadImage(userData.getUserLogoUrl(), userViewHolder.avatarView, R.drawable.user_male);
            userViewHolder.nameView.setText(userData.getUserName());
            userViewHolder.descView.setText(userData.getSlogan());
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The row is inflated without a parent, so it gets no layout params from its XML root.
            return new UserViewHolder(LayoutInflater.from(context).inflate(R.layout.ask_stock_genius_item, null));
        }
    }

    TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Each edit sends a new page-1 request for the trimmed text. Whitespace-only input
            // searches with an empty name.
            keyword = s.toString().trim();
            pageIndex = 1;
            refreshData();
        }
    };

}
