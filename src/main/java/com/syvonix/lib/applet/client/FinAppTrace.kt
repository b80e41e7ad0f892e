package com.syvonix.lib.applet.client

import android.util.Log

/**
 * Log helper of the applet host. Every line goes to logcat under the given tag, or under
 * "FinAppTrace" when none is given; trace marks a step in the life of one applet.
 */
object FinAppTrace {

    private const val TAG = "FinAppTrace"

    @JvmStatic
    fun d(tag: String?, message: String?) {
        Log.d(tag ?: TAG, message ?: "null")
    }

    @JvmStatic
    fun d(message: String?) {
        d(TAG, message)
    }

    @JvmStatic
    fun e(tag: String?, message: String?) {
        Log.e(tag ?: TAG, message ?: "null")
    }

    @JvmStatic
    fun e(message: String?) {
        e(TAG, message)
    }

    /**
     * Records that applet appId reached step event, with the time in milliseconds.
     */
    @JvmStatic
    fun trace(appId: String?, event: String) {
        d(TAG, "trace appId=$appId event=$event time=${System.currentTimeMillis()}")
    }
}
