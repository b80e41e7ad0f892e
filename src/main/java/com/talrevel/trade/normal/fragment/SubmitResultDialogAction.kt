/*
 * Handles a successful order submission. It first shows an order-submitted confirm dialog whose
 * answer goes to TradeResultConfirmCallback. If the response also carries a flagged, non-empty
 * tip, it then shows a second dialog whose confirm action is OpenConditionSheetAction.
 */
package com.talrevel.trade.normal.fragment

import com.ch.xpopup.XPopup
import com.ch.xpopup.enums.PopupAnimation
import com.talrevel.base.util.DialogManager
import com.talrevel.trade.R
import com.talrevel.trade.co.entity.ResWrapper
import com.talrevel.trade.normal.dialog.TradeConditionConfirmDialog
import com.talrevel.trade.normal.entity.TradeNormalTradeEntity

class SubmitResultDialogAction(val fragment: TradeNormalSaleFragment):(ResWrapper<TradeNormalTradeEntity>) -> Unit{
    override fun invoke(t: ResWrapper<TradeNormalTradeEntity>) {
        // The button color follows fragment.side: 0 picks Base_NC12, and any other value picks
        // Base_NC13.
        DialogManager.showContentConfirmMsg(
            fragment.context!!, "委托已提交", "",
            "查看委托", "返回", if (fragment.side == 0) R.color.Base_NC12 else R.color.Base_NC13,
            TradeResultConfirmCallback(this)
        )
        val tipOutput = t.tipOutput
        // All three checks are needed: tipOutput may be null, and the tip shows only when it is
        // flagged and its message is non-empty.
        if (tipOutput != null && tipOutput.isShowTip && tipOutput.tipMsg.isNotEmpty()) {
            XPopup.Builder(fragment.context).popupAnimation(PopupAnimation.NoAnimation).isDestroyOnDismiss(true)
                .asCustom(TradeConditionConfirmDialog(fragment.context!!, tipOutput.tipMsg).also { dialog ->
                    dialog.cancleText = "无需查看"
                    dialog.okText = "前往查看"
                    dialog.action = OpenConditionSheetAction(dialog, this)
                }).show()
        }
    }
}
