/*
 * Stateless singleton RxHttpRequest error callback, passed with the stock-list request in
 * refreshData.
 */
package com.talrevel.stock.activity.quant.quantproduct

import com.talrevel.stock.network.RxHttpRequest

internal object ErrorLoggingCallback : RxHttpRequest.ErrorCallback {

    override fun onError(e: Throwable) {
        e.stackTrace
    }
}
