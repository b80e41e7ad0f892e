/*
 * Timer task that, once KcbFragment's 300 ms delay elapses, posts a saved ranking result to the UI
 * thread through UiResultRunnable, and does nothing when the fragment has no activity.
 */
package com.talrevel.stock.fragment;

import java.util.TimerTask;

class DelayedResultTask extends TimerTask {
    final KcbFragment fragment;
    final String resultStr;
    final int requestID;

    DelayedResultTask(final KcbFragment kcbFragment, final int requestID, final String resultStr) {
        this.fragment = kcbFragment;

        this.requestID = requestID;
        this.resultStr = resultStr;
    }

    @Override
    public void run() {
        if (this.fragment.getBaseActivity() != null) {
            this.fragment.getBaseActivity().runOnUiThread(new UiResultRunnable(this));
        }
    }
}
