/*
 * Does the same job as TradeResultConfirmCallback but is owned by SubmitResultHandler. Confirm
 * opens the order info screen, and the host activity is finished whether or not the user
 * confirmed.
 */
package com.talrevel.trade.normal.fragment

import com.talrevel.trade.normal.activity.TradeNormalInfoActivty
import com.talrevel.trade.normal.util.getBrokerId

class TradeResultDismissCallback(private val parent: SubmitResultHandler) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        onConfirmResult(p1)
    }

    fun onConfirmResult(confirm: Boolean){
        if (confirm) {
            TradeNormalInfoActivty.start(parent.fragment.context!!, parent.fragment.getBrokerId(), 1)
        }
        parent.fragment.activity?.finish()
    }
}
