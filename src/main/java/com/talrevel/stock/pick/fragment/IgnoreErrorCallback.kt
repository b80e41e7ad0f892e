/*
 * Error callback that discards every request failure without logging or reacting to it.
 */
package com.talrevel.stock.pick.fragment

import com.talrevel.stock.network.RxHttpRequest

internal object IgnoreErrorCallback : RxHttpRequest.ErrorCallback {
    override fun onError(e: Throwable) {
        // 忽略错误
    }
}
