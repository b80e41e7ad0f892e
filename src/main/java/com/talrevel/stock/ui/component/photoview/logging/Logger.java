/*
 * Logging interface with Android-log-style levels; methods take a tag and message, some a
 * throwable, and return an int.
 */
package com.talrevel.stock.ui.component.photoview.logging;

public interface Logger {

    int warn(String tag, String message);
    int warn(String tag, String message, Throwable ex);

    int wtf(String tag, String message, Throwable ex);

    int verbose(String tag, String message);

    int info(String tag, String message);

    int error(String tag, String message);
    int error(String tag, String message, Throwable ex);

    int debug(String tag, String message);
    int debug(String tag, String message, Throwable ex);

    int info(String message, String message1, Throwable e);
}
