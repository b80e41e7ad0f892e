/*
 * Process-wide static slot for the Logger; setLogger replaces it for every later getLogger call.
 */
package com.talrevel.stock.ui.component.photoview.logging;

public final class LoggerHolder {
    
    private static Logger logger = new DefaultLogger();

    public static Logger getLogger() {
        return logger;
    }

    public static void setLogger(Logger newLogger) {
        logger = newLogger;
    }
}
