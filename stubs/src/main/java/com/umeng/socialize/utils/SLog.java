// Stand-in for UMeng Share (com.umeng.socialize): sharing is not rebuilt; every share reports "not available" through onError.
package com.umeng.socialize.utils;

import android.util.Log;

public final class SLog {
    private SLog() {
    }

    public static void error(Throwable t) {
        Log.e("SLog", "error", t);
    }
}
