package com.talrevel.stock.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.fragment.DynamicFragment;

/**
 * The dynamic (feed) tab of MainActivityGroup: hosts a DynamicFragment with its default feed
 * type, which loads and refreshes the list itself.
 */
public class DynamicActivity1 extends SystemBasicSubActivity {

    private static final String TAG_DYNAMIC = "dynamic";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated activity gets its fragment back from the fragment manager.
        if (getSupportFragmentManager().findFragmentByTag(TAG_DYNAMIC) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.flContent, new DynamicFragment(), TAG_DYNAMIC)
                    .commit();
        }
    }

    @Override
    protected void setLayout() {
        // A single fragment container under the title bar.
        setContentView(R.layout.mystock_event_activity_layout_);
    }

    @Override
    protected void refreshData() {
    }

    /**
     * Called when a refresh request has finished: the hosted feed ends its pull states.
     */
    public void setRefresh() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAG_DYNAMIC);
        if (fragment instanceof DynamicFragment) {
            ((DynamicFragment) fragment).setList();
        }
    }

    /**
     * A list of the given message type is being refreshed, so the group's new-message dot goes.
     */
    public void hideNewMsgImg(int type) {
        if (getParent() instanceof MainActivityGroup) {
            ((MainActivityGroup) getParent()).hideNewMsgImg();
        }
    }

    /**
     * The unread state of a tab changed: the group re-reads it through its "unreadstate" receiver.
     */
    public void changeNewMsgState(int tab) {
        sendBroadcast(new Intent("unreadstate"));
    }
}
