/*
 * Prints the stack trace of any failed request and takes no other action.
 */
package com.talrevel.stock.detail.trade_bottom_dialog

import com.talrevel.stock.network.RxHttpRequest

internal object PrintErrorCallback : RxHttpRequest.ErrorCallback {
        override fun onError(throwable: Throwable) {
            throwable.printStackTrace()
        }
    }
