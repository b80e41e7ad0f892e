/*
 * A centered confirm popup: the title, body and two button labels are plain properties that
 * onCreate copies into the layout's text views, so they must be assigned before the popup is
 * created, and changes made after that are not shown. Each button runs its own callback and then
 * dismisses the popup.
 */
package com.talrevel.trade.df.dialog

import android.content.Context
import android.support.v7.widget.AppCompatTextView
import android.widget.TextView
import com.ch.xpopup.core.CenterPopupView
import com.ch.xpopup.util.XPopupUtils
import com.talrevel.trade.R

class TradeCustomerDialog(
    context: Context
) : CenterPopupView(context) {

    var title: String = ""
    var content: String = ""
    var cancelText: String = ""
    var sureText: String = ""

    /**
     * Both callbacks default to no-ops, so a button that is never wired still closes the dialog.
     */
    var cancelUnit: () -> Unit = {}
    var sureUnit: () -> Unit = {}


    override fun getImplLayoutId(): Int {
        return R.layout.trade_customer_dialog
    }

    override fun getPopupWidth(): Int {
        // Width is 80% of XPopupUtils.getWindowWidth(context), truncated to an int.
        return (XPopupUtils.getWindowWidth(context) * 0.8f).toInt()
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<AppCompatTextView>(R.id.title_actv).text = title
        findViewById<AppCompatTextView>(R.id.content_actv).text = content
        findViewById<TextView>(R.id.cancel_sb).text = cancelText
        findViewById<TextView>(R.id.sure_sb).text = sureText
        // The callback runs before dismiss(), so it executes while the popup is still showing.
        findViewById<TextView>(R.id.cancel_sb).setOnClickListener {
            cancelUnit.invoke()
            dismiss()
        }
        findViewById<TextView>(R.id.sure_sb).setOnClickListener {
            sureUnit.invoke()
            dismiss()
        }
    }
}
