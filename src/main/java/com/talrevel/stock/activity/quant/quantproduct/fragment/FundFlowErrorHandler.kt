/*
 * RxHttpRequest error callback whose onError only reads the throwable's stack trace and does
 * nothing more.
 */
package com.talrevel.stock.activity.quant.quantproduct.fragment

import com.talrevel.stock.network.RxHttpRequest

internal object FundFlowErrorHandler : RxHttpRequest.ErrorCallback {
    override fun onError(e: Throwable) {
        e.stackTrace
    }
}
