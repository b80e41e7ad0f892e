/*
 * Shows the users who liked one topic as a paged list. onCreate sets up the title and adapter,
 * then queues request 350 carrying the current page index and the topic id. updateViewData parses
 * each reply: page 1 replaces the shown list, and any later page is appended. Pull-down resets to
 * page 1, while pull-up advances the page until it passes the page count of the last reply.
 * userList is shared by the reply handler, item clicks and the adapter.
 */
package com.talrevel.stock;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicListActivity;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.UserResponse;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.resolver.impl.TopicJsonParser;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.ui.component.RoundImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 主题点赞列表
 */
public class TopicLikeListActivity extends SystemBasicListActivity {

    /**
     * Taken from initRequest in initData and sent as the "id" parameter of every request.
     */
    private String topicId;

    private LayoutInflater inflater;

    private UserListAdapter userAdapter;
    private List<UserResponse.Data.User> userList;

    /**
     * Page number sent as "index"; it starts at 1 and is set back to 1 by pullDownRefresh.
     */
    private int pageIndex = 1;
    /**
     * Last parsed reply, overwritten on every request 350 reply, including with null when parsing
     * yields nothing; pullUpRefresh reads its page count.
     */
    private UserResponse userData;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before refreshData, because the request reads topicId, which initData sets.
        initData();
        refreshData();
    }


    private void initData() {
        titleNameView.setText("点赞列表");
        topicId = initRequest.getId();
        inflater = LayoutInflater.from(this);
        userAdapter = new UserListAdapter();
        listView.setAdapter(userAdapter);
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.commonlist);
    }


    @Override
    protected void itemClick(int position) {
        if (userList != null) {
            // The list position indexes userList directly; a click before any reply has set the
            // list is ignored.
            UserResponse.Data.User userInfo = userList.get(position);
            RequestManager2.openPersonPageOrLive(50, userInfo.getUserID(), userInfo.getUserName(), true);
        }
    }

    @Override
    protected void pullDownRefresh() {
        pageIndex = 1;
        refreshData();
    }

    /**
     * Compares the incremented page with the page count from the last parsed response; with no
     * parsed response the current page is requested again. On the last page the counter still
     * advances, but only setEnd runs.
     */
    @Override
    protected void pullUpRefresh() {
        if (userData == null) {
            refreshData();
            return;
        }
        pageIndex++;
        // With a page count of 3, the pull that moves pageIndex to 4 only calls setEnd, and
        // pageIndex stays at 4.
        if (pageIndex > userData.getData().getDataPageSize()) {
            setEnd();
        } else {
            refreshData();
        }
    }


    @Override
    protected void refreshData() {
        List<KeyValueData> requestList = new ArrayList<>();
        ActivityRequestContext activityRequestContext = new ActivityRequestContext();
        activityRequestContext.setRequestID(350);
        // The page number is sent as text, so page 2 becomes "2".
        KeyValueData keyValue = new KeyValueData("index", pageIndex + "");
        requestList.add(keyValue);
        keyValue = new KeyValueData("id", topicId);
        requestList.add(keyValue);
        activityRequestContext.setKeyValueDatas(requestList);
        addRequestToRequestCache(activityRequestContext);
    }

    @Override
    protected void updateViewData(int requestId, final String result) {
        super.updateViewData(requestId, result);

        if (requestId == 350) {
            userData = TopicJsonParser.parseUserResponse(result);

            if (userData != null) {
                // The reply's own page index, not pageIndex, decides whether to replace or append.
                if (userData.getData().getDataIndex() == 1) {
                    setStart();
                    setUserList(userData.getData().getDataList());

                } else if (userData.getData().getDataIndex() > 1) {
                    // Ensures addUserList has a list to append to even if no page-1 reply arrived
                    // first.
                    if (userList == null)
                        userList = new ArrayList<>();
                    // An empty or missing later page ends loading and leaves the shown rows
                    // unchanged.
                    if (userData.getData().getDataList() == null || userData.getData().getDataList().size() == 0) {
                        setEnd();
                        return;
                    }
                    addUserList(userData.getData().getDataList());

                }
                userAdapter.notifyDataSetChanged();
            }

        }

    }

    public void setUserList(List<UserResponse.Data.User> userList) {
        // Stores the parsed list itself, so later pages are appended into that same list object.
        this.userList = userList;
        userAdapter.notifyDataSetChanged();
        setList();
    }

    public void addUserList(List<UserResponse.Data.User> users) {
        this.userList.addAll(users);
        userAdapter.notifyDataSetChanged();
        setList();
    }

    private class UserListAdapter extends BaseAdapter {

        /**
         * Shared across calls and reassigned by every getView before it is read.
         */
        UserViewHolder holder = null;

        @Override
        public int getCount() {
            return userList == null ? 0 : userList.size();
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_topic_like_list, null);
                holder = new UserViewHolder();
                holder.avatarView = convertView.findViewById(R.id.userImg);
                holder.nameView = convertView.findViewById(R.id.userName);
                convertView.setTag(holder);
            } else {
                holder = (UserViewHolder) convertView.getTag();
            }

            // getCount returns 0 while userList is null, so by this point the list is set.
            UserResponse.Data.User userInfo = userList.get(position);
            if (userInfo != null) {
                CommonUtils.displayImage(userInfo.getUserLogoUrl(), holder.avatarView, R.drawable.user_male, true);
                if (!CommonUtils.isEmpty(userInfo.getUserName())) {
                    holder.nameView.setText(userInfo.getUserName());
                } else {
                    holder.nameView.setText("");
                }
            }

            return convertView;
        }
    }

    private class UserViewHolder {
        RoundImageView avatarView;
        TextView nameView;
    }
}
