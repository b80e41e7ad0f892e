/*
 * Routes a failed trade API result to a dialog, choosing the dialog by whether the sale type is a
 * strategy order. Null results and the TOKEN_UNVALID code show nothing. For non-strategy orders, a
 * -98 result with both an adequacy URL and alert text gets a signing prompt, and every other
 * result gets a plain message. Strategy orders get dedicated confirm dialogs for quantity limits,
 * insufficient funds and insufficient securities, and a plain message otherwise.
 */
package com.talrevel.trade.normal.fragment

import com.ch.xpopup.XPopup
import com.talrevel.base.util.DialogManager
import com.talrevel.trade.R
import com.talrevel.trade.common.net.ApiResult
import com.talrevel.trade.normal.dialog.TradeConditionConfirmDialog
import com.talrevel.trade.normal.entity.TradeNormalSaleTypeEntity
import com.talrevel.trade.normal.net.TradeNormalContant

class TradeHxErrorHandler(
    val fragment: TradeNormalSaleFragment,
    private val tradeHxSaleTypeEntity: TradeNormalSaleTypeEntity
) : (ApiResult?) -> Unit {
    override fun invoke(p1: ApiResult?) {
        handleTradeResponse(p1)
    }

    fun handleTradeResponse(result: ApiResult?){
        // A null result shows no dialog at all.
        if (result == null) {
            return
        }
        // TOKEN_UNVALID returns without a dialog, whatever the sale type.
        if (result.code == TradeNormalContant.TradeHxErrorCode.TOKEN_UNVALID.code) {
            return
        }
        if(!tradeHxSaleTypeEntity.isStrategySaleType()){
            // -98 asks the user to sign the agreement behind adequacyUrl first
            if(result.code == -98 && result.tag != null){
                val url = result.tag.adequacyUrl
                // Both the URL and the alert text must be non-empty; otherwise control falls
                // through to the plain message below.
                if (!url.isNullOrEmpty() && !result.tag.alterMsg.isNullOrEmpty()) {
                    XPopup.Builder(fragment.context)
                        .isDestroyOnDismiss(true)
                        .asCustom(TradeConditionConfirmDialog(fragment.requireContext()).also { dialog ->
                            dialog.closeShow = false
                            dialog.title = "温馨提示"
                            dialog.content = result.tag.alterMsg
                            dialog.cancleText = "稍后再说"
                            dialog.okText = "签署协议"
                            // OpenAdequacyUrlAction dereferences result.tag, which the tag null
                            // check above guarantees is non-null.
                            dialog.action = OpenAdequacyUrlAction(this, result)
                        }).show()
                    return
                }
            }
            // Reached for every non-strategy error except a -98 result that opened the signing
            // dialog.
            DialogManager.showNormalMessage(fragment.context!!, result.message)
            return
        }else if(result.code == TradeNormalContant.TradeHxErrorCode.TRADE_QUANTITY_LOW_LIMIT.code ||
            result.code == TradeNormalContant.TradeHxErrorCode.TRADE_QUANTITY_HIGH_LIMIT.code) {
            // A quantity outside the strategy limits gets one button, and its color follows side,
            // with 0 giving Base_NC12.
            DialogManager.showContentConfirmMsg(fragment.context!!, "策略跟单提示", result.message, "返回修改", null,
                if(fragment.side == 0)R.color.Base_NC12 else R.color.Base_NC13)
        }else if(result.code == TradeNormalContant.TradeHxErrorCode.TRADE_NOT_ENOUGH_AVAILABLE_FUND.code){
            // For insufficient funds, the first button goes through BankTransferCallback to the
            // bank transfer screen.
            DialogManager.showContentConfirmMsg(fragment.context!!, "策略跟单提示", result.message,
                "银证转账", "确定",
                if(fragment.side == 0) R.color.Base_NC12 else R.color.Base_NC13,
                BankTransferCallback(this))
        }else if(result.code == TradeNormalContant.TradeHxErrorCode.TRADE_NOT_ENOUGH_AVAILABLE_SECURITY.code){
            // Insufficient securities gets a single confirm button and no follow-up action.
            DialogManager.showContentConfirmMsg(fragment.context!!, "策略跟单提示", result.message, "确定", null,
                if(fragment.side == 0) R.color.Base_NC12 else R.color.Base_NC13)
        }else{
            // Any other strategy error code falls back to the plain message dialog.
            DialogManager.showNormalMessage(fragment.context!!, result.message)
        }
    }
}
