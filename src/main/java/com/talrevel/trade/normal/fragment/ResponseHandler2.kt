/*
 * Same flow as the other handler: code -98 with a non-empty adequacy URL and alert message in the
 * tag opens a confirm dialog whose sign button opens that URL. Otherwise the raw tag goes to the
 * fragment's sign-code handler, unwrapped. A toast shows only when that handler returns false.
 */
package com.talrevel.trade.normal.fragment

import com.ch.xpopup.XPopup
import com.talrevel.base.util.ToastUtils2
import com.talrevel.trade.common.net.ApiResult
import com.talrevel.trade.normal.dialog.TradeConditionConfirmDialog

class ResponseHandler2(private val fragment: BaseAutoMakeNewSettingFragment<*, *>) : (ApiResult?) -> Unit {
    override fun invoke(result: ApiResult?) {
        handleResponse(result)
    }

    private fun handleResponse(result: ApiResult?) {
        // Both tag fields must be non-empty, or the dialog is skipped.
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
        } else if (!fragment.handleSignCodeOf(result?.tag)) {
            ToastUtils2.showClearToast(result?.message)
        }
    }

}
