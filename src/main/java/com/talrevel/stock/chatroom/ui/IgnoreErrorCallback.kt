/*
 * An error callback that discards every failure, for requests whose errors need no handling.
 */
package com.talrevel.stock.chatroom.ui

import com.talrevel.stock.network.RxHttpRequest

object IgnoreErrorCallback : RxHttpRequest.ErrorCallback {
    override fun onError(e: Throwable) {}
}
