/*
 * Shows a confirmation dialog for a strategy operation and, if its right button is pressed, opens
 * a password dialog next. showStrategyDialog picks the title, body and right-button text from
 * operationStatus, isDetailPage and isTradeTime. It passes them to showConfirmDialog, which builds
 * a CustomDialogFragment whose two-button listener is a PasswordStepCallback. That listener hands
 * the caller's completion callback to the password dialog rather than calling it here.
 */
package com.talrevel.trade.t0.activity

import android.content.Context
import android.support.v4.app.FragmentManager
import com.talrevel.trade.R
import com.talrevel.trade.t0.dialog.CustomDialogFragment
import com.talrevel.trade.t0.dialog.PasswordDialogFragment

object StrategyDialogs {

    fun showStrategyDialog(context: Context, fragmentManager: FragmentManager,brokerId: Int, callback: PasswordDialogFragment.PassWordCompeleteCallBack,
                           strategyState: Int, operationStatus: Int, isDetailPage: Boolean, isTradeTime: Boolean) {
        val words = if (isDetailPage) "" else ""
        var strTitle: String? = null
        var strContent: String? = null
        var strRightBtnText: String? = null
        // Only status 1 (delete), 3 (pause authorization) and 4 set texts. Any other status leaves
        // all three null, and the check below then shows nothing. Example: status 1, not the
        // detail page and outside trade time, asks whether to delete the current authorized stock
        // and warns that re-authorizing takes effect the next trading day.
        when (operationStatus) {
            1 -> {//删除
                strTitle = if (isDetailPage) "是否删除策略？" else "是否删除当前授权股票？"
                // The detail-page check wins over the trade-time check, so on the detail page the
                // body never depends on isTradeTime.
                strContent = if (isDetailPage) "删除后再次开启需重新授权"
                else if (isTradeTime) ""
                else "删除后如重新授权，下个交易日才会生效"
                strRightBtnText = ""
            }
            3 -> {//暂停授权
                strTitle = if (isTradeTime) "是否暂停该授权${words}" else "是否立即暂停${words}"
                strContent = if (isTradeTime) "${words}会立刻平掉敞口，如需恢复，下个交易日才会生效。"
                else "暂停后如需恢复，下个交易日才会生效"
                strRightBtnText = ""
            }
            4 -> {
                strTitle = "${words}"
                strContent = "${words}会在下个交易日生效"
                strRightBtnText = ""
            }
        }
        // This guard also smart-casts the three vars to non-null String for the call.
        if (strContent != null && strRightBtnText != null && strTitle != null)
            showConfirmDialog(context, fragmentManager,brokerId, callback, strTitle, strContent, strRightBtnText)
    }

    private fun showConfirmDialog(context: Context, fragmentManager: FragmentManager,brokerId: Int,callback: PasswordDialogFragment.PassWordCompeleteCallBack,
                          dialogTitle: String, dialogContent: String,
                          rightBtnText: String) {
        val builder = CustomDialogFragment.Builder(context)
        // The dialog is created from the builder before the chained with... calls below configure
        // it.
        val setDialog = CustomDialogFragment.newInstance(builder)
        builder
            .withTitle(dialogTitle)
            .withContent(dialogContent)
            .withButtonTexts("", rightBtnText)
            .withLeftBtnTextColor(R.color.Base_NC12)
            .withRightBtnTextColor(R.color.Base_NC9)
            .withLeftBtnBg(R.drawable.trade_shape_red_edge1)
            .withRightBtnBg(R.drawable.trade_shape_red)
            .withTwoButtonListener(
                PasswordStepCallback(brokerId, callback,fragmentManager)
            )
        setDialog.show(fragmentManager, "setStrategy")

    }

    /**
     * Listener for the confirmation dialog. The left button does nothing here, and the right
     * button opens the password step for longCompanyId, which receives the brokerId passed in.
     */
    class PasswordStepCallback(private val longCompanyId: Int, private val callback: PasswordDialogFragment.PassWordCompeleteCallBack,private val fragmentManager: FragmentManager) :
        CustomDialogFragment.TwoButtonListener {
        override fun onLeftClick(dialog: CustomDialogFragment) {
        }

        override fun onRightClick(dialog: CustomDialogFragment) {
            val fragment = PasswordDialogFragment.create(longCompanyId)
                .apply {
                    // The label is needed because inside apply the bare name callback means the
                    // fragment's own property.
                    callback = this@PasswordStepCallback.callback
                }
            fragment.show(fragmentManager,"password")

        }


    }

}
