package com.talrevel.trade.t0.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import com.ch.xpopup.core.CenterPopupView
import com.ch.xpopup.util.XPopupUtils
import com.talrevel.trade.R
import com.talrevel.trade.TradeManager
import com.talrevel.trade.t0.entity.TipsInfo

/**
 * Hint shown when the daily report says the trading robot is not opened yet (tipsType 2).
 * Confirm opens the T0 page, cancel only closes the hint.
 */
open class TradeRoboyNotOpenHintDialog(context: Context, protected val tipsInfo: TipsInfo) :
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
        if (!tipsInfo.title.isNullOrEmpty())
            findViewById<TextView>(R.id.title_tv).text = tipsInfo.title
        findViewById<TextView>(R.id.content_tv).text = contentText()
    }

    /** The subtitle, followed by each text line of the hint. */
    protected open fun contentText(): String {
        val lines = ArrayList<String>()
        if (!tipsInfo.subTitle.isNullOrEmpty()) lines.add(tipsInfo.subTitle)
        tipsInfo.texts.forEach { if (!it.text.isNullOrEmpty()) lines.add(it.text) }
        if (!tipsInfo.bottomText.isNullOrEmpty()) lines.add(tipsInfo.bottomText)
        return lines.joinToString("\n")
    }

    override fun getPopupWidth(): Int {
        return (XPopupUtils.getWindowWidth(context) * 0.80f).toInt()
    }
}
