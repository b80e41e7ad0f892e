package com.bramevan.library.utils;

import android.util.Log;

/** Debug logging. */
public class LogUtils {

    public static void log(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }
}
