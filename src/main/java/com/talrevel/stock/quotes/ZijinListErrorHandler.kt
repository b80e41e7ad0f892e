/*
 * Handles failures of the 60-day request by reading the error's stack trace.
 */
package com.talrevel.stock.quotes

import com.talrevel.stock.network.RxHttpRequest

internal object ZijinListErrorHandler : RxHttpRequest.ErrorCallback {
    override fun onError(e: Throwable) {
        e.stackTrace
    }
}
