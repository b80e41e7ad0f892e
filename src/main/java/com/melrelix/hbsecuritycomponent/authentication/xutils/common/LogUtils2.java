package com.melrelix.hbsecuritycomponent.authentication.xutils.common;

import android.util.Log;

public class LogUtils2 {
    /**
     * Static and off by default, so every log method stays silent process-wide until
     * setEnabled(true) is called.
     */
    private static boolean enabled = false;

    /**
     * 写Log(ERROR Level)，使用默认Tag
     *
     * @param message
     *            要写的信息
     */
    public static void logError(String message) {
        if (enabled) {
            // Null messages are logged as "".
            Log.e("HBFundTransaction", message != null ? message : "");
        }
    }

    /**
     * 写Log(ERROR Level)
     *
     * @param tag
     *            Tag名
     * @param message
     *            要写的信息
     */
    public static void logError(String tag, String message) {
        if (enabled) {
            Log.e(tag, message != null ? message : "");
        }
    }

    /**
     * 设置是否记录Log
     *
     * @param isEnabled
     *            值为false为此类的记录系列方法都不写入日志中
     */
    public static void setEnabled(boolean isEnabled) {
        enabled = isEnabled;
    }

    /**
     * 写Log(INFO Level)
     *
     * @param tag
     *            Tag名
     * @param message
     *            要写的信息
     */
    public static void logInfo(String tag, String message) {
        if (enabled) {
            Log.i(tag, message != null ? message : "");
        }
    }
}
