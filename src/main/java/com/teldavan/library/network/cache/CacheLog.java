package com.teldavan.library.network.cache;

import android.util.Log;

/** Debug log lines, written to logcat under the given tag. */
public class CacheLog {

    public static void log(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    /** The same log, for callers that import it as Logger. */
    public static class Logger {
        public static void log(String tag, String message) {
            CacheLog.log(tag, message);
        }
    }
}
