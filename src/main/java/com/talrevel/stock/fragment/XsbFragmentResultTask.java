/*
 * Carries one delayed response. When the Timer fires, it posts an XsbFragmentPostRunnable to the
 * UI thread, or drops the response if the fragment has no activity.
 */
package com.talrevel.stock.fragment;

import java.util.TimerTask;

class XsbFragmentResultTask extends TimerTask {
    final XsbFragment fragment;
    final int requestID;
    final String resultStr;

    XsbFragmentResultTask(final XsbFragment pFragment, final int pRequestID, final String pResultStr) {
        this.fragment = pFragment;
        this.requestID = pRequestID;
        this.resultStr = pResultStr;
    }

    @Override
    public void run() {
        if (fragment.getBaseActivity() != null) {
            fragment.getBaseActivity().runOnUiThread(new XsbFragmentPostRunnable(this));
        }
    }
}
