package com.talrevel.stock.fragment;

import java.util.TimerTask;

/**
 * Runs on the Timer thread and hands the result to the UI thread. It does nothing when the
 * fragment has no activity.
 */
class DelayedResultTask extends TimerTask {
    final KcbFragment this$0;
    final String val$resultStr;
    final int val$requestID;

    DelayedResultTask(final KcbFragment kcbFragment, final int val$requestID, final String val$resultStr) {
        this.this$0 = kcbFragment;

        this.val$requestID = val$requestID;
        this.val$resultStr = val$resultStr;
    }

    @Override
    public void run() {
        if (this.this$0.getBaseActivity() != null) {
            this.this$0.getBaseActivity().runOnUiThread(new UiResultRunnable(this));
        }
    }
}
