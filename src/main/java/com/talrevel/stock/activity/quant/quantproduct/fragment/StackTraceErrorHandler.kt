/*
 * RxHttpRequest error callback; onError reads the throwable's stack trace and otherwise leaves the
 * failure unhandled.
 */
package com.talrevel.stock.activity.quant.quantproduct.fragment

import com.talrevel.stock.network.RxHttpRequest

internal object StackTraceErrorHandler : RxHttpRequest.ErrorCallback {
    override fun onError(e: Throwable) {
        e.stackTrace
    }
}
