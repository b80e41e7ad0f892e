/*
 * A centered hint filled from a TipsInfo. Cancel only closes it, while confirm opens the T0 page
 * through TradeManager and then closes it.
 */
package com.talrevel.trade.t0.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import com.ch.xpopup.core.CenterPopupView
import com.ch.xpopup.util.XPopupUtils
import com.talrevel.trade.R
import com.talrevel.trade.TradeManager
import com.talrevel.trade.t0.entity.TipsInfo

class TradeRobotIncomeHintDialog(context: Context, private val tipsInfo: TipsInfo) :
    CenterPopupView(context) {

    override fun getImplLayoutId(): Int {

        return R.layout.trade_t0_income_hint_dialog
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<View>(R.id.cancle_btn).setOnClickListener {
            dismiss()
        }
        findViewById<View>(R.id.ok_btn).setOnClickListener {
            TradeManager.startT0Page(context)
            dismiss()
        }
        // Title and subTitle replace the layout text only when non-empty. Null or empty values
        // keep the defaults.
        if (!tipsInfo.title.isNullOrEmpty())
            findViewById<TextView>(R.id.title_tv).text = tipsInfo.title
        if (!tipsInfo.subTitle.isNullOrEmpty())
            findViewById<TextView>(R.id.content_tv).text = tipsInfo.subTitle
    }

    /**
     * The width is 80% of the window, e.g. a 1000 px window gives 800.
     */
    override fun getPopupWidth(): Int {
        return (XPopupUtils.getWindowWidth(context) * 0.80f).toInt()
    }


}
