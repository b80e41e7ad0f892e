// Stand-in for the NetEase IM SDK (com.netease.nimlib): IM is not rebuilt; this does nothing and reports not signed in.
package com.netease.nimlib.sdk;

/** A future whose callback is told at once that the IM service is not available. */
public class FailedFuture<T> implements AbortableFuture<T> {
    @Override
    public void setCallback(RequestCallback<T> callback) {
        if (callback != null) {
            callback.onFailed(ResponseCode.RES_UNAVAILABLE);
        }
    }

    @Override
    public boolean abort() {
        return false;
    }
}
