package com.talrevel.stock.activity.basic;

import android.app.LocalActivityManager;
import android.os.Bundle;

/**
 * SystemBasicActivity that hosts child activities as embedded windows, the way ActivityGroup
 * does: a LocalActivityManager follows this activity's lifecycle and keeps the children's saved
 * states.
 */
@SuppressWarnings("deprecation")
public abstract class SystemBasicActivityGroup extends SystemBasicActivity {
    private static final String STATES_KEY = "android:states";

    private LocalActivityManager localActivityManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle states = savedInstanceState != null ? savedInstanceState.getBundle(STATES_KEY) : null;
        getLocalActivityManager().dispatchCreate(states);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getLocalActivityManager().dispatchResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Bundle state = getLocalActivityManager().saveInstanceState();
        if (state != null) {
            outState.putBundle(STATES_KEY, state);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        getLocalActivityManager().dispatchPause(isFinishing());
    }

    @Override
    protected void onStop() {
        super.onStop();
        getLocalActivityManager().dispatchStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getLocalActivityManager().dispatchDestroy(isFinishing());
    }

    /** Manager of the embedded child activities, created on first use. */
    public LocalActivityManager getLocalActivityManager() {
        if (localActivityManager == null) {
            localActivityManager = new LocalActivityManager(this, true);
        }
        return localActivityManager;
    }
}
