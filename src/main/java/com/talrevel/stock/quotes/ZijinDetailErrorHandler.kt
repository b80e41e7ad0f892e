/*
 * Handles failures of the date-specific request by reading the error's stack trace.
 */
package com.talrevel.stock.quotes

import com.talrevel.stock.network.RxHttpRequest

internal object ZijinDetailErrorHandler : RxHttpRequest.ErrorCallback {
    override fun onError(e: Throwable) {
        e.stackTrace
    }
}
