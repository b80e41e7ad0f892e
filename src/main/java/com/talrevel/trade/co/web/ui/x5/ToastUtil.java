package com.talrevel.trade.co.web.ui.x5;

import android.util.Log;

/**
 * Debug log of the web view classes.
 */
final class ToastUtil {

    private static final String TAG = "X5WebView";

    private ToastUtil() {
    }

    static void log(String message) {
        Log.d(TAG, message);
    }
}
