/*
 * Error callback for the ten-stock request that reads the stack trace and does nothing else.
 */
package com.talrevel.stock.activity.quant.quantproduct.fragment

import com.talrevel.stock.network.RxHttpRequest

object TenStockErrorIgnorer : RxHttpRequest.ErrorCallback {
    override fun onError(e: Throwable) {
        e.stackTrace
    }
}
