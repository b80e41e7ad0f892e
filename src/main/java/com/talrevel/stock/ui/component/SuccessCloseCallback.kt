/*
 * Turns request 829's response into a single string posted on GET_GOLDSTOCK_SUCCESS_CLOSE: the
 * server message when the code is -1, otherwise the code as text.
 */
package com.talrevel.stock.ui.component

import com.talrevel.stock.data.entity.QuantDkActiveResponse
import com.talrevel.stock.network.RxHttpRequest
import com.zhxh.xlibkit.rxbus.RxBus

internal object SuccessCloseCallback : RxHttpRequest.ResultCallback<QuantDkActiveResponse> {
    override fun onResult(response: QuantDkActiveResponse) {
        if (-1 == response.code) {
            RxBus.getDefault().post("GET_GOLDSTOCK_SUCCESS_CLOSE", response.message)
        } else {
            RxBus.getDefault().post("GET_GOLDSTOCK_SUCCESS_CLOSE", response.code.toString())
        }
    }
}
