/*
 * Provides an RxHttpRequest.ErrorCallback whose onError drops the throwable without any output.
 */
package com.talrevel.stock.find

import com.talrevel.stock.network.RxHttpRequest

internal val PersonErrorLogger = object : RxHttpRequest.ErrorCallback {
    override fun onError(e: Throwable) {
        // Ignore error
    }
}
