/*
 * A result callback that discards the string reply; used for the leave notice request.
 */
package com.talrevel.stock.chatroom.ui

import com.talrevel.stock.network.RxHttpRequest

object IgnoreResultCallback : RxHttpRequest.ResultCallback<String> {
    override fun onResult(result: String?) {}
}
