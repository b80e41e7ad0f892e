package com.talrevel.stock.util;

import android.util.Log;

/**
 * 日志输出（Logcat）。无 tag 的方法用 "LogUtil" 作为 tag；以对象为 tag 时用其类名。
 */
public class LogUtil {

    private static final String TAG = "LogUtil";

    /** 是否输出调试日志 */
    public static boolean isDebug = true;

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (isDebug) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void debug(String msg) {
        d(TAG, msg);
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void debug(Object owner, String msg) {
        d(tagOf(owner), msg);
    }

    public static void logDebug(String tag, String msg) {
        d(tag, msg);
    }

    public static void log(String msg) {
        d(TAG, msg);
    }

    public static void log(String tag, String msg) {
        d(tag, msg);
    }

    public static void logWithTag(String tag, String msg) {
        d(tag, msg);
    }

    public static void logTag(Object owner, String msg) {
        d(tagOf(owner), msg);
    }

    public static void logPair(String key, String value) {
        d(TAG, key + ": " + value);
    }

    public static void print(String msg) {
        d(TAG, msg);
    }

    public static void print(String tag, String msg) {
        d(tag, msg);
    }

    public static void printTagged(String tag, String msg) {
        d(tag, msg);
    }

    public static void info(String tag, String msg) {
        if (isDebug) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void logInfo(String msg) {
        info(TAG, msg);
    }

    public static void logInfo(String tag, String msg) {
        info(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    private static String tagOf(Object owner) {
        return owner == null ? TAG : owner.getClass().getSimpleName();
    }
}
