/*
 * Error callback that drops every failure, so callers see no error.
 */
package com.talrevel.stock.quotes

import com.talrevel.stock.network.RxHttpRequest

internal object ErrorIgnorer : RxHttpRequest.ErrorCallback {
    override fun onError(e: Throwable) { }
}
