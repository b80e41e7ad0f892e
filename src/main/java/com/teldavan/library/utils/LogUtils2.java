/*
 * Wraps android.util.Log with null checks and a level gate; untagged calls log under a fixed tag.
 */
package com.teldavan.library.utils;

import android.util.Log;

public class LogUtils2 {
    /**
     * A message passes when its level constant is at most this value. At INFO, debug, untagged
     * error and info messages print, while tagged errors and warnings are dropped.
     */
    private static int logLevel = Log.INFO;

    public static void logDebug(String log) {
        if (log == null) {
            return;
        }
        if (Log.DEBUG <= logLevel) {
            Log.d("quoteapp", log);
        }
    }

    public static void logDebugTagged(String tag, String log) {
        if (tag == null || log == null) {
            return;
        }
        if (Log.DEBUG <= logLevel) {
            Log.d(tag, log);
        }
    }

    public static void logError(String log) {
        if (log == null) {
            return;
        }
        // The untagged error call is gated on the debug level, so it prints whenever debug
        // messages do.
        if (Log.DEBUG <= logLevel) {
            Log.e("quoteapp", log);
        }
    }

    public static void logErrorTagged(String tag, String log) {
        if (tag == null || log == null) {
            return;
        }
        if (Log.ERROR <= logLevel) {
            Log.e(tag, log);
        }
    }

    public static void logInfo(String tag, String log) {
        if (tag == null || log == null) {
            return;
        }
        if (Log.INFO <= logLevel) {
            Log.i(tag, log);
        }
    }

    public static void logWarning(String tag, String log) {
        if (tag == null || log == null) {
            return;
        }
        if (Log.WARN <= logLevel) {
            Log.w(tag, log);
        }
    }

}
