/*
 * Runs 500 ms after a login exception. It requests a server token if none has been requested yet,
 * and otherwise repeats loginIm with the same credentials.
 */
package com.talrevel.stock.chatroom;

class RetryOnExceptionRunnable implements Runnable {
    final LoginCallback callback;

    RetryOnExceptionRunnable(final LoginCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (!callback.service.tokenRequested) {
            callback.service.requestToken();
        } else {
            callback.service.loginIm(callback.account, callback.token);
        }
    }
}
