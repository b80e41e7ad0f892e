/*
 * Handles the result of the submitted-order dialog. On confirm it opens TradeNormalInfoActivty
 * with the broker id and 1; either way the fragment's callback, if set, receives 0.
 */
package com.talrevel.trade.df.fragment

import com.talrevel.trade.normal.activity.TradeNormalInfoActivty
import com.talrevel.trade.normal.util.getBrokerId

class TradeInfoCallback(private val handler: EntrustSubmittedHandler) : (Boolean) -> Unit {
    override fun invoke(isConfirm: Boolean) {
        if (isConfirm) {
            TradeNormalInfoActivty.start(handler.fragment.context!!, handler.fragment.getBrokerId(), 1)
        }
        handler.fragment.callback?.invoke(0)
    }
}
