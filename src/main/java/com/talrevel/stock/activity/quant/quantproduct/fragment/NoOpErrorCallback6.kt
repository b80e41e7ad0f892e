/*
 * RxHttpRequest error callback that neither rethrows nor reports the error, so a failure ends
 * quietly.
 */
package com.talrevel.stock.activity.quant.quantproduct.fragment

import com.talrevel.stock.network.RxHttpRequest

internal class NoOpErrorCallback6 : RxHttpRequest.ErrorCallback {
    override fun onError(e: Throwable) {
        e.stackTrace
    }

    companion object {
        /**
         * The class is stateless, so one shared instance can be reused.
         */
        val instance= NoOpErrorCallback6()
    }

}
