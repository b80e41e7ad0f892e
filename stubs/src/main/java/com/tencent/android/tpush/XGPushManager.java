// Stand-in for Tencent XG push (com.tencent.android.tpush): push is not rebuilt; registration fails and no message ever arrives.
package com.tencent.android.tpush;

import android.content.Context;

public final class XGPushManager {
    /** Error code given to every registration: push is not available. */
    public static final int ERROR_NOT_AVAILABLE = -1;

    private XGPushManager() {
    }

    public static void registerPush(Context context, XGIOperateCallback callback) {
        fail(callback);
    }

    public static void registerPush(Context context, String account, XGIOperateCallback callback) {
        fail(callback);
    }

    public static void unregisterPush(Context context) {
    }

    private static void fail(XGIOperateCallback callback) {
        if (callback != null) {
            callback.onFail(null, ERROR_NOT_AVAILABLE, "push is not available");
        }
    }
}
