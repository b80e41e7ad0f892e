/*
 * Runs on the UI thread for XsbFragmentResultTask and passes its stored request id and response
 * text to the fragment's handleResponse.
 */
package com.talrevel.stock.fragment;

class XsbFragmentPostRunnable implements Runnable {
    private final XsbFragmentResultTask pResultTask;

    XsbFragmentPostRunnable(final XsbFragmentResultTask resultTask) {
        this.pResultTask = resultTask;
    }

    @Override
    public void run() {
        this.pResultTask.fragment.handleResponse(this.pResultTask.requestID, this.pResultTask.resultStr);
    }
}
