/*
 * Error callback for theme requests that discards every error without action.
 */
package com.talrevel.stock.stockwatching

import com.talrevel.stock.network.RxHttpRequest

internal object EventThemeErrorIgnorer : RxHttpRequest.ErrorCallback {
    override fun onError(error: Throwable?) {
    }
}
