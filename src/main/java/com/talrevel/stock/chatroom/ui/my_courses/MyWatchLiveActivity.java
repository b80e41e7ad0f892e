/*
 * Hosts MyWatchFragment in fragmentContent of chat_common_activity. It passes each network reply
 * to the fragment after the base class has handled it. The fragment holds all list logic, and
 * refreshData does nothing.
 */
package com.talrevel.stock.chatroom.ui.my_courses;

import android.os.Bundle;

import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.SystemBasicSubActivity;

public class MyWatchLiveActivity extends SystemBasicSubActivity {

    private MyWatchFragment fragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragment = new MyWatchFragment();
        // replace swaps out whatever fragment the container holds, so after every onCreate this
        // new instance receives the forwarded replies.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContent, fragment).commit();
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.chat_common_activity);
    }

    @Override
    protected void refreshData() {

    }

    @Override
    protected void updateViewData(int requestID, String result) {
        super.updateViewData(requestID, result);
        if (fragment != null) {
            fragment.updateViewData(requestID, result);
        }
    }
}
