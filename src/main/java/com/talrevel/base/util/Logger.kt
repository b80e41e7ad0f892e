package com.talrevel.base.util

import android.util.Log

/** Log lines to logcat; debug lines only while debug logging is on (see [LogConfigBuilder]). */
object Logger {
    private const val DEFAULT_TAG = "Logger"

    @Volatile
    private var debug = false

    /** Sets how the logger writes. */
    class LogConfigBuilder {
        fun setDebug(enabled: Boolean): LogConfigBuilder {
            debug = enabled
            return this
        }
    }

    @JvmStatic
    fun log(message: String?) = log(DEFAULT_TAG, message)

    @JvmStatic
    fun log(tag: String?, message: String?) {
        if (debug) Log.d(tag ?: DEFAULT_TAG, message.toString())
    }

    /** An info line; [format] is filled with [args] as by String.format. */
    @JvmStatic
    fun info(tag: String?, format: String, vararg args: Any?) {
        Log.i(tag ?: DEFAULT_TAG, if (args.isEmpty()) format else String.format(format, *args))
    }

    @JvmStatic
    fun error(tag: String?, format: String, vararg args: Any?) {
        Log.e(tag ?: DEFAULT_TAG, if (args.isEmpty()) format else String.format(format, *args))
    }
}
