/*
 * Shows the same order-submitted confirmation as SubmitResultDialogAction, but without the tip
 * popup. The answer goes to TradeResultDismissCallback, which opens the order info screen on
 * confirm and finishes the host activity either way.
 */
package com.talrevel.trade.normal.fragment

import com.talrevel.base.util.DialogManager
import com.talrevel.trade.R
import com.talrevel.trade.co.entity.ResWrapper
import com.talrevel.trade.normal.entity.TradeNormalTradeEntity

class SubmitResultHandler(val fragment: TradeNormalSaleFragment) : (ResWrapper<TradeNormalTradeEntity>) -> Unit {
    override fun invoke(p1: ResWrapper<TradeNormalTradeEntity>) {
        DialogManager.showContentConfirmMsg(
            fragment.context!!, "委托已提交", "",
            "查看委托", "返回", if (fragment.side == 0) R.color.Base_NC12 else R.color.Base_NC13,
            TradeResultDismissCallback(this)
        )
    }
}
