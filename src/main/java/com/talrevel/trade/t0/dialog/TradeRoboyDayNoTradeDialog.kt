/*
 * Shows a centered popup for a robot day without trades. It lists tipsInfo.todayTexts as bulleted
 * rows in a RecyclerView, then shows the titles and a bottom notice with a tappable customer phone
 * number. The caller supplies okAction, which runs when confirm is tapped, just before the dialog
 * dismisses; cancel only dismisses. The companion show creates a fresh instance through XPopup
 * each time.
 */
package com.talrevel.trade.t0.dialog

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ch.xpopup.XPopup
import com.ch.xpopup.core.CenterPopupView
import com.ch.xpopup.util.XPopupUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.base.ui.runActionAfterTimes
import com.talrevel.base.ui.layout.layoutHeight
import com.talrevel.base.ui.layout.layoutWidth
import com.talrevel.base.ui.layout.scaledPx
import com.talrevel.base.ui.layout.textGravity
import com.talrevel.base.util.CollectionUtils
import com.talrevel.base.util.SpanBuilder
import com.talrevel.trade.R
import com.talrevel.trade.t0.entity.RobotDayIncomeInfo
import com.talrevel.trade.t0.entity.Text
import com.talrevel.trade.util.UnderlineClickableSpan

class TradeRoboyDayNoTradeDialog(
        context: Context,
        private val okAction: () -> Unit,
        private val tipsInfo: RobotDayIncomeInfo
) : CenterPopupView(context) {

    override fun getImplLayoutId(): Int {
        return R.layout.trade_dialog_robot_day_no_trade
    }

    /**
     * Same 90% rule as the income dialog: a window 1080 wide gives 972.
     */
    override fun getPopupWidth() = (XPopupUtils.getWindowWidth(context) * 0.9f).toInt()

    override fun onCreate() {
        super.onCreate()
        findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(this@TradeRoboyDayNoTradeDialog.context)
            // Layout id 0 is passed because getItemView builds each row in code instead of
            // inflating a layout.
            adapter = object : BaseQuickAdapter<Text, BaseViewHolder>(0, tipsInfo.todayTexts) {
                override fun getItemView(layoutResId: Int, parent: ViewGroup?): View {
                    return TextView(mContext).apply {
                        // Only positive sizes are scaled; special values like match/wrap are kept as is
                        layoutParams = ViewGroup.MarginLayoutParams(layoutWidth().let { if (it > 0) it.scaledPx else it }, layoutParams?.height
                                ?: 0)
                        // This second assignment replaces the first params. It keeps the width
                        // just set and adds the height, so both dimensions end up applied.
                        layoutParams = ViewGroup.MarginLayoutParams(layoutParams?.width
                                ?: 0, layoutHeight().let { if (it > 0) it.scaledPx else it })
                        gravity = textGravity()
                        // The dot drawable sits at the start of the text and serves as a bullet.
                        setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.trade_dot_20202a_5, 0, 0, 0)
                        compoundDrawablePadding = 10.scaledPx
                        // Only the vertical padding changes; the current left and right padding
                        // are kept.
                        setPadding(paddingLeft, 5.scaledPx, paddingRight, 5.scaledPx)
                        setTextColor(ContextCompat.getColor(context, R.color.Base_NC1))
                        textSize = 14f
                    }
                }

                override fun convert(helper: BaseViewHolder, item: Text?) {
                    (helper.itemView as? TextView)?.apply {
                        text = item?.text
                    }
                }
            }
        }
        findViewById<View>(R.id.cancle_btn).setOnClickListener { dismiss() }
        findViewById<View>(R.id.ok_btn).runActionAfterTimes {
            // okAction runs before dismiss, so the caller acts while the dialog is still attached.
            okAction()
            dismiss()
        }
        findViewById<TextView>(R.id.top_title).text = tipsInfo.title
        findViewById<TextView>(R.id.title_1).text = tipsInfo.todayTitle
        val companyTel = tipsInfo.tel.isNullOrEmpty().let {
            if (it) {
                "400-555-0199"
            } else {
                tipsInfo.tel
            }
        }
        findViewById<TextView>(R.id.content_20).apply {
            movementMethod = LinkMovementMethod.getInstance()
            text = SpanBuilder
                    .of(tipsInfo.bottomText.let {
                        if (it.isNullOrEmpty()) {
                            "股市有风险，投资需谨慎，客服电话："
                        } else {
                            tipsInfo.bottomText
                        }
                    })
                    .append(companyTel)
                    .foregroundColor(ContextCompat.getColor(context, R.color.t0_NC10))
                    .clickableSpan(UnderlineClickableSpan { CollectionUtils.callPhone(context, companyTel) })
                    .build()
        }
    }

    companion object {
        fun show(context: Context, tipsInfo: RobotDayIncomeInfo, okAction: () -> Unit) {
            XPopup.Builder(context).isDestroyOnDismiss(true).asCustom(TradeRoboyDayNoTradeDialog(context, okAction, tipsInfo)).show()
        }
    }
}
