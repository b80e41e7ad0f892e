package com.talrevel.stock.strade.base.util

import android.util.Log

/**
 * Log output of the simulated-trade module. Nothing is written until it is enabled through
 * Builder().enable(true) (SimTradeManager.log does that).
 */
object LogUtils {

    @Volatile
    private var enabled: Boolean = false

    class Builder {
        fun enable(enable: Boolean): Builder {
            enabled = enable
            return this
        }
    }

    @JvmStatic
    fun isEnabled(): Boolean = enabled

    @JvmStatic
    fun I(tag: String?, msg: String?) {
        if (enabled) Log.i(tag ?: "strade", msg ?: "null")
    }

    @JvmStatic
    fun D(tag: String?, msg: String?) {
        if (enabled) Log.d(tag ?: "strade", msg ?: "null")
    }

    @JvmStatic
    fun E(tag: String?, msg: String?) {
        if (enabled) Log.e(tag ?: "strade", msg ?: "null")
    }
}
