/*
 * Opens a screen listing one user's videos. start builds the intent with the user ID and title.
 * onCreate copies both extras into the arguments of a new UserVideosFragment and places it in
 * fragmentContent. updateViewData then passes each reply to that fragment after the base class has
 * handled it.
 */
package com.talrevel.stock.chatroom.ui.my_courses;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.SystemBasicSubActivity;

public class UserVideosActivity extends SystemBasicSubActivity {

    private UserVideosFragment fragment;

    /**
     * Returns without opening anything when the activity is null or userId is null or empty. title
     * is passed on even when null.
     */
    public static void start(Activity activity, String userId, String title) {
        if (activity == null || TextUtils.isEmpty(userId)) {
            return;
        }
        Intent intent = new Intent(activity, UserVideosActivity.class);
        intent.putExtra("userId",userId);
        intent.putExtra("title",title);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragment = new UserVideosFragment();
        Bundle bundle = new Bundle();
        // Extras are copied under the same keys that UserVideosFragment reads in its onCreate.
        bundle.putString("userId", getIntent().getStringExtra("userId"));
        bundle.putString("title", getIntent().getStringExtra("title"));
        fragment.setArguments(bundle);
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
        // Replies go to the fragment only once onCreate has assigned it.
        if (fragment != null) {
            fragment.updateViewData(requestID, result);
        }
    }
}
