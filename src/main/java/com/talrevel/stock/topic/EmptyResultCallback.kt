/*
 * Result callback for any type whose empty body ignores the response.
 */
package com.talrevel.stock.topic

import com.talrevel.stock.network.RxHttpRequest

object EmptyResultCallback : RxHttpRequest.ResultCallback<Any> {
    override fun onResult(five: Any) {

    }
}
