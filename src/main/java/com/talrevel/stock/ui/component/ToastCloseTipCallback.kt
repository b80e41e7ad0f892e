/*
 * Shows the close-tip response's message as a toast; used for the request sent when the image
 * dialog closes unconfirmed, through the shared companion instance.
 */
package com.talrevel.stock.ui.component

import com.talrevel.stock.data.entity.QuantDkActiveResponse
import com.talrevel.stock.network.RxHttpRequest
import com.talrevel.stock.tool.ToastTool

internal class ToastCloseTipCallback : RxHttpRequest.ResultCallback<QuantDkActiveResponse> {
    override fun onResult(response: QuantDkActiveResponse) {
        ToastTool.showToast(response.message)
    }

    companion object {

        val instance = ToastCloseTipCallback()
    }
}
