package com.talrevel.stock.ui.component.photoview.logging;

import android.util.Log;

/**
 * Logger that writes to android.util.Log.
 */
public class DefaultLogger implements Logger {

    @Override
    public int warn(String tag, String message) {
        return Log.w(tag, message);
    }

    @Override
    public int warn(String tag, String message, Throwable ex) {
        return Log.w(tag, message, ex);
    }

    @Override
    public int wtf(String tag, String message, Throwable ex) {
        return Log.wtf(tag, message, ex);
    }

    @Override
    public int verbose(String tag, String message) {
        return Log.v(tag, message);
    }

    @Override
    public int info(String tag, String message) {
        return Log.i(tag, message);
    }

    @Override
    public int error(String tag, String message) {
        return Log.e(tag, message);
    }

    @Override
    public int error(String tag, String message, Throwable ex) {
        return Log.e(tag, message, ex);
    }

    @Override
    public int debug(String tag, String message) {
        return Log.d(tag, message);
    }

    @Override
    public int debug(String tag, String message, Throwable ex) {
        return Log.d(tag, message, ex);
    }

    @Override
    public int info(String tag, String message, Throwable ex) {
        return Log.i(tag, message, ex);
    }
}
