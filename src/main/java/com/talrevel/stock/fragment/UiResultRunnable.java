/*
 * Runs on the UI thread, passing a DelayedResultTask's saved request ID and JSON to
 * handleRankingResult.
 */
package com.talrevel.stock.fragment;

class UiResultRunnable implements Runnable {
    final DelayedResultTask task;

    UiResultRunnable(final DelayedResultTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        this.task.fragment.handleRankingResult(this.task.requestID, this.task.resultStr);
    }
}
