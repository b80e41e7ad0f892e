/*
 * Error callback for event-list requests that silently discards every error.
 */
package com.talrevel.stock.stockwatching

import com.talrevel.stock.network.RxHttpRequest

internal object EventWindErrorIgnorer : RxHttpRequest.ErrorCallback {
    override fun onError(error: Throwable?) {
    }
}
