package com.talrevel.stock.util;

import android.util.Log;

/**
 * 全局未捕获异常处理：记录日志后交给系统原有的处理器（崩溃不上报）
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "CrashHandler";

    private final Thread.UncaughtExceptionHandler defaultHandler;

    public CrashHandler() {
        // Taken before this handler is installed, so it is the handler that was in place.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e(TAG, "uncaught exception in " + thread.getName(), ex);
        if (defaultHandler != null && defaultHandler != this) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
