/*
 * Reacts to the choice made in the submitted-order confirm dialog. A positive answer opens the
 * trade info screen for the handler fragment's broker, and either answer then reports 0 to the
 * fragment's callback.
 */
package com.talrevel.trade.normal.fragment

import com.talrevel.trade.normal.activity.TradeNormalInfoActivty
import com.talrevel.trade.normal.util.getBrokerId

/**
 * 确定提交 - 看交易详情 - 按钮 点击事件
 */
class ConfirmViewInfoHandler(private val handler: OrderSubmitResultHandler) : (Boolean) -> Unit {

    override fun invoke(confirmed: Boolean) {
        onConfirmed(confirmed)
    }

    private fun onConfirmed(confirmed: Boolean) {
        if (confirmed) {
            TradeNormalInfoActivty.start(handler.fragment.context!!, handler.fragment.getBrokerId(), 1)
        }
        // Runs for both answers, after any navigation; a null callback skips it.
        handler.fragment.callback?.invoke(0)
    }
}
