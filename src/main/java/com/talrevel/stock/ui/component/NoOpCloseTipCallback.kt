/*
 * Ignores the result of the close-tip request sent when the image dialog is confirmed; callers
 * share the single companion instance.
 */
package com.talrevel.stock.ui.component

import com.talrevel.stock.data.entity.QuantDkActiveResponse
import com.talrevel.stock.network.RxHttpRequest

internal class NoOpCloseTipCallback private constructor() : RxHttpRequest.ResultCallback<QuantDkActiveResponse> {
    override fun onResult(response: QuantDkActiveResponse) {
    }

    companion object {
        val instance = NoOpCloseTipCallback()
    }
}
