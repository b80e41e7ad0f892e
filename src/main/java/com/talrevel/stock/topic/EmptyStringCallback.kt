/*
 * String result callback whose empty body discards the response text.
 */
package com.talrevel.stock.topic

import com.talrevel.stock.network.RxHttpRequest

object EmptyStringCallback :RxHttpRequest.ResultCallback<String>{
    override fun onResult(five: String) {

    }
}
