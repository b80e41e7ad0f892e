/*
 * Error callback for the kline request that reads the throwable's stack trace and does nothing
 * else.
 */
package com.talrevel.stock.activity.quant.quantproduct.fragment

import com.talrevel.stock.network.RxHttpRequest

object KlineErrorIgnorer : RxHttpRequest.ErrorCallback {
    override fun onError(e: Throwable) {
        e.stackTrace
    }
}
