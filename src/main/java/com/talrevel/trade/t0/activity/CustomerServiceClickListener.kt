/*
 * Shows a confirm dialog for the customer service number taken from the activity's login info, and
 * dials that number when the user taps the confirm button. A repeated click, or a missing or empty
 * number, ends the click without a dialog.
 */
package com.talrevel.trade.t0.activity

import android.view.View
import com.ch.xpopup.XPopup
import com.talrevel.base.util.CollectionUtils
import com.talrevel.trade.df.dialog.TradeCustomerDialog
import com.talrevel.trade.util.TradeUtil

class CustomerServiceClickListener(private val activity: StrategyDetailsActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        if (TradeUtil.isRepeatedClick(v)) return
        val phone = activity.loginInfo?.cusServiceTel
        if (phone == null || phone.isEmpty()) return
        XPopup.Builder(activity).apply {
            val popup = TradeCustomerDialog(activity).apply {
                title = "客服热线"
                // Dashes become spaces only in the displayed text, and the dial action passes the
                // number unchanged.
                content = activity.loginInfo?.cusServiceTel!!.replace("-"," ")
                cancelText = "取消"
                sureText = "拨打"
                sureUnit = { CollectionUtils.callPhone(this.context, activity.loginInfo?.cusServiceTel) }
            }
            asCustom(popup).show()
        }
    }
}
