package com.talrevel.stock.fragment;

/**
 * Applies the delayed ranking result on the UI thread.
 */
class UiResultRunnable implements Runnable {
    final DelayedResultTask this$1;

    UiResultRunnable(final DelayedResultTask this$1) {
        this.this$1 = this$1;
    }

    @Override
    public void run() {
        this.this$1.this$0.handleRankingResult(this.this$1.val$requestID, this.this$1.val$resultStr);
    }
}
