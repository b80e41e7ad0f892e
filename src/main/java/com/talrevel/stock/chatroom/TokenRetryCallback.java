/*
 * Handles a server token response. Code 200 resets the login attempt count and runs startLogin
 * again; any other result retries 2 s later.
 */
package com.talrevel.stock.chatroom;

import com.talrevel.stock.data.entity.LzyResponse;
import com.talrevel.stock.network.RxHttpRequest;

class TokenRetryCallback implements RxHttpRequest.ResultCallback<LzyResponse<String>> {
    final NimLoginService service;
    final int retryCount;

    TokenRetryCallback(final NimLoginService service, final int retryCount) {
        this.service = service;
        this.retryCount = retryCount;
    }

    @Override
    public void onResult(LzyResponse<String> result) {
        //成功
        if (result != null && result.getCode() == 200) {
            service.retryCount = 0;
            service.startLogin();
            return;
        }
        // Attempts count from 0, so a server that keeps failing sees 11 requests, 0 through 10.
        // Attempt 10 schedules nothing.
        if (retryCount < 10) {
            service.handler.postDelayed(new TokenRetryRunnable(this), 2000);
        }
    }
}
