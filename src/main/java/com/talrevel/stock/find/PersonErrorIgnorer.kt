/*
 * Provides an RxHttpRequest.ErrorCallback whose onError discards the throwable.
 */
package com.talrevel.stock.find

import com.talrevel.stock.network.RxHttpRequest

internal val PersonErrorIgnorer = object : RxHttpRequest.ErrorCallback {
    override fun onError(e: Throwable) {
        // Ignore error
    }
}
