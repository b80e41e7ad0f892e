/*
 * Reacts to a submitted order by showing a confirmation dialog whose result goes to
 * TradeInfoCallback. When the response carries a tip, it also shows a condition prompt whose
 * action is OpenConditionSheetAction. Both helpers reach the fragment through this handler.
 */
package com.talrevel.trade.df.fragment

import com.ch.xpopup.XPopup
import com.ch.xpopup.enums.PopupAnimation
import com.talrevel.base.util.DialogManager
import com.talrevel.trade.R
import com.talrevel.trade.co.entity.ResWrapper
import com.talrevel.trade.df.entity.TradeDfTradeEntity
import com.talrevel.trade.normal.dialog.TradeConditionConfirmDialog

class EntrustSubmittedHandler(val fragment: QuickTradeDfFragment) : (ResWrapper<TradeDfTradeEntity>) -> Unit {
    override fun invoke(res: ResWrapper<TradeDfTradeEntity>) {
        val color = if (fragment.isBuySide()) R.color.Base_NC12 else R.color.Base_NC13
        // Needs the fragment attached, since a null context makes the !! throw.
        DialogManager.showContentConfirmMsg(fragment.context!!, "委托已提交", "",
                "查看委托", "返回", color, TradeInfoCallback(this))

        // The extra prompt appears only when tipOutput exists, isShowTip is set and tipMsg is
        // non-empty.
        res.tipOutput?.takeIf { it.isShowTip && it.tipMsg.isNotEmpty() }?.let { tipOutput ->
            val builder = XPopup.Builder(fragment.context).popupAnimation(PopupAnimation.NoAnimation).isDestroyOnDismiss(true)
            builder.asCustom(TradeConditionConfirmDialog(fragment.context!!, tipOutput.tipMsg).apply {
                cancleText = "无需查看"; okText = "前往查看"
                action = OpenConditionSheetAction(this, this@EntrustSubmittedHandler)
            }).show()
        }
    }
}
