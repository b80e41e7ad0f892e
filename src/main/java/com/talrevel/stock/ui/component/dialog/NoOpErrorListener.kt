/*
 * Error callback whose body does nothing, so every request failure is ignored.
 */
package com.talrevel.stock.ui.component.dialog

import com.talrevel.stock.network.RxHttpRequest

internal object NoOpErrorListener : RxHttpRequest.ErrorCallback {
    override fun onError(e: Throwable?) {

    }
}
