/*
 * Centered message popup with a single OK button. The text passed as title is shown in the content
 * view, and the OK click closes the popup before handing the button to the optional action.
 */
package com.talrevel.trade.normal.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import com.allen.library.SuperButton
import com.ch.xpopup.core.CenterPopupView
import com.ch.xpopup.util.XPopupUtils
import com.talrevel.base.ui.setClick
import com.talrevel.trade.R

/**
 *@Description :只是一些文语提示
 */
class TradeConditionNormalMessageDialog(
    context: Context,
    private var title: String?,
    private var action: ((View) -> Unit)? = null
) : CenterPopupView(context) {
    override fun getImplLayoutId(): Int {
        return R.layout.trade_hx_condition_sale_msg_dialog
    }

    override fun onCreate() {
        super.onCreate()
        val okButton = findViewById<SuperButton>(R.id.base_ok_btn)
        okButton.setClick {
            // dismiss() runs before action. action receives the OK button as its view.
            dismiss()
            action?.invoke(okButton)
        }

        // title is shown here in the content TextView; the layout gets no separate title.
        findViewById<TextView>(R.id.base_dialog_content).text = title

    }

    /**
     * Popup width is 80% of the window width.
     */
    override fun getPopupWidth(): Int {
        return (XPopupUtils.getWindowWidth(context) * 0.8f).toInt()
    }
}
