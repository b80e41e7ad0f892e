/*
 * Sends the next token request, numbered one higher than the callback that posted this runnable.
 */
package com.talrevel.stock.chatroom;

class TokenRetryRunnable implements Runnable {
    final TokenRetryCallback callback;

    TokenRetryRunnable(final TokenRetryCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.service.requestTokenWithRetry(callback.retryCount + 1);
    }
}
