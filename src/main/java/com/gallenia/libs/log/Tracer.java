/*
 * Static wrappers around android.util.Log and printStackTrace that do nothing unless the shared
 * LOG_DEBUG flag is set, by enable() or directly, since the field is public.
 */
package com.gallenia.libs.log;

import android.util.Log;

/**
 * 输出日志工具
 */
public class Tracer {

    //日志开关
    public static boolean LOG_DEBUG;

    /**
     * A static boolean defaults to false, so nothing is logged until enable() is called.
     */
    public static void D(String tag, String msg) {
        if (!LOG_DEBUG) {
            return;
        }
        Log.d(tag, msg);
    }

    public static void E(String tag, String msg) {
        if (!LOG_DEBUG) {
            return;
        }
        Log.e(tag, msg);
    }

    public static void I(String tag, String msg) {
        if (!LOG_DEBUG) {
            return;
        }
        Log.i(tag, msg);
    }

    public static void V(String tag, String msg) {
        if (!LOG_DEBUG) {
            return;
        }
        Log.v(tag, msg);
    }

    /**
     * 关闭日志输出
     */
    public static void disable() {
        LOG_DEBUG = false;
    }

    /**
     * 打开日志输出
     */
    public static void enable() {
        LOG_DEBUG = true;
    }

    /**
     * 打印堆栈异常
     *
     * @param e 异常
     */
    public static void printStackTrace(Exception e) {
        if (!LOG_DEBUG) {
            return;
        }
        // printStackTrace writes to standard error, not through android.util.Log.
        e.printStackTrace();
    }

    public static void printStackTrace(OutOfMemoryError e) {
        if (!LOG_DEBUG) {
            return;
        }
        e.printStackTrace();
    }

    public static void printStackTrace(Throwable e) {
        if (!LOG_DEBUG) {
            return;
        }
        e.printStackTrace();
    }
}
