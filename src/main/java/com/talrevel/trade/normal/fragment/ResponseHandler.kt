/*
 * Reacts to an API result. A code of -98 whose tag carries both an adequacy URL and an alert
 * message shows a confirm dialog whose sign button opens that URL. Otherwise the nested data of a
 * ResWrapper tag goes to the fragment's sign-code handler, and the message is toasted only when
 * that handler returns false.
 */
package com.talrevel.trade.normal.fragment

import com.ch.xpopup.XPopup
import com.talrevel.base.util.ToastUtils2
import com.talrevel.trade.co.entity.ResWrapper
import com.talrevel.trade.common.net.ApiResult
import com.talrevel.trade.normal.dialog.TradeConditionConfirmDialog

class ResponseHandler(private val fragment: BaseAutoMakeNewSettingFragment<*, *>) : (ApiResult?) -> Unit {
    override fun invoke(result: ApiResult?) {
        handleResponse(result)
    }

    private fun handleResponse(result: ApiResult?) {
        // A null result skips the dialog and reaches the else branch.
        if (result != null && result.code == -98 && result.tag?.adequacyUrl.isNullOrEmpty().not() && result.tag?.alterMsg.isNullOrEmpty().not()) {
            XPopup.Builder(fragment.context)
                    .isDestroyOnDismiss(true)
                    .asCustom(TradeConditionConfirmDialog(fragment.requireContext()).apply {
                        closeShow = false
                        title = "温馨提示"
                        content = result.tag?.alterMsg
                        cancleText = "稍后再说"
                        okText = "签署协议"
                        action = {
                            com.talrevel.trade.util.TradeUtil.openWebPage(fragment.requireContext(), result.tag?.adequacyUrl, null, null)
                            true
                        }
                    })
                    .show()
        } else if (!fragment.handleSignCodeOf((result?.tag as? ResWrapper<*>)?.data as ResWrapper<*>?)) {
            // Runs only when the fragment did not handle the sign code, including when result is
            // null.
            ToastUtils2.showClearToast(result?.message)
        }
    }
}
