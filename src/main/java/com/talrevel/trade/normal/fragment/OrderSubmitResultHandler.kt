/*
 * Handles a successful order submission for QuickTradeNormalFragment. It always shows a confirm
 * dialog whose answer goes to ConfirmViewInfoHandler. When the response carries a tip to show, it
 * also opens a condition confirm popup whose view action is OpenConditionSheetAction. Both objects
 * receive this handler and read the fragment through it.
 */
package com.talrevel.trade.normal.fragment

import com.ch.xpopup.XPopup
import com.ch.xpopup.enums.PopupAnimation
import com.talrevel.base.util.DialogManager
import com.talrevel.trade.R
import com.talrevel.trade.co.entity.ResWrapper
import com.talrevel.trade.normal.dialog.TradeConditionConfirmDialog
import com.talrevel.trade.normal.entity.TradeNormalTradeEntity

// 委托提交成功后的回调
class OrderSubmitResultHandler(val fragment: QuickTradeNormalFragment) : (ResWrapper<TradeNormalTradeEntity>) -> Unit {
    /**
     * The confirm button colour depends on saleType: 0 picks Base_NC12, and any other value picks
     * Base_NC13.
     */
    override fun invoke(wrapper: ResWrapper<TradeNormalTradeEntity>) {
        //已委托显示弹窗
        DialogManager.showContentConfirmMsg(fragment.context!!,
                "委托已提交",
                "",
                "查看委托",
                "返回",
                if (fragment.saleType == 0) R.color.Base_NC12 else R.color.Base_NC13,
                ConfirmViewInfoHandler(this))

        // The popup appears only with a non-null tipOutput whose flag is set and whose message is
        // non-empty; otherwise only the first dialog shows.
        wrapper.tipOutput?.let { tipOutput ->
            if (tipOutput.isShowTip && tipOutput.tipMsg.isNotEmpty()) {
                // The popup is destroyed on dismiss, and each submission with a tip builds a new
                // dialog instance.
                XPopup.Builder(fragment.context)
                        .popupAnimation(PopupAnimation.NoAnimation)
                        .isDestroyOnDismiss(true)
                        .asCustom(TradeConditionConfirmDialog(fragment.context!!, tipOutput.tipMsg).also {
                            it.cancleText = "无需查看"
                            it.okText = "前往查看"
                            it.action = OpenConditionSheetAction(it, this)
                        })
                        .show()
            }
        }
    }
}
