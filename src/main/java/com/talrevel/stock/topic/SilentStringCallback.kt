/*
 * String result callback with an empty body, which drops every response it gets.
 */
package com.talrevel.stock.topic

import com.talrevel.stock.network.RxHttpRequest

object SilentStringCallback : RxHttpRequest.ResultCallback<String> {
    override fun onResult(five: String) {
    }
}
