/*
 * Shows a centered popup that summarizes a trading robot's income from one RobotDayIncomeInfo:
 * today's figures, cumulative figures, annualized rate and win rates, followed by a risk notice
 * with a tappable customer phone number. The companion show builds a fresh instance and hands it
 * to XPopup. Once the layout is inflated, onCreate fills every view from tipsInfo. The confirm
 * button opens RobotIncomeDetailActivity for brokerId and then dismisses, while cancel only
 * dismisses. The best-stock rows are hidden when no security name is present.
 */
package com.talrevel.trade.t0.dialog

import android.content.Context
import android.content.Intent
import android.support.v4.content.ContextCompat
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView
import com.ch.xpopup.XPopup
import com.ch.xpopup.core.CenterPopupView
import com.ch.xpopup.util.XPopupUtils
import com.talrevel.base.ui.runActionAfterTimes
import com.talrevel.base.util.CollectionUtils
import com.talrevel.base.util.SpanBuilder
import com.talrevel.trade.R
import com.talrevel.trade.normal.util.putBrokerId
import com.talrevel.trade.t0.activity.RobotIncomeDetailActivity
import com.talrevel.trade.t0.entity.RobotDayIncomeInfo
import com.talrevel.trade.util.UnderlineClickableSpan

class TradeRoboyDayIncomeInfoDialog(
        context: Context,
        private val brokerId: Int,
        private val tipsInfo: RobotDayIncomeInfo
) : CenterPopupView(context) {

    override fun getImplLayoutId(): Int {
        return R.layout.trade_dialog_robot_day_income_info
    }

    /**
     * Width is 90% of XPopupUtils.getWindowWidth(context), truncated to Int.
     */
    override fun getPopupWidth() = (XPopupUtils.getWindowWidth(context) * 0.9f).toInt()

    // Missing values are shown as a single space
    private fun String?.orSpace(): String = if (isNullOrEmpty()) " " else this!!

    override fun onCreate() {
        super.onCreate()
        findViewById<View>(R.id.cancle_btn).setOnClickListener { dismiss() }
        findViewById<View>(R.id.ok_btn).runActionAfterTimes {
            context.startActivity(Intent(context, RobotIncomeDetailActivity::class.java).putBrokerId(brokerId)
            )
            dismiss()
        }
        // The phone number falls back to a fixed value when tipsInfo.tel is null or empty. The
        // same companyTel is both shown and dialed, so the visible number always matches the call.
        val companyTel=  tipsInfo.tel.isNullOrEmpty().let {
            if (it){
                "400-555-0199"
            }else{
                tipsInfo.tel
            }
        }
        findViewById<TextView>(R.id.content_20).apply {
            // LinkMovementMethod routes taps to the clickable span. Without it the number is
            // styled but does nothing when tapped.
            movementMethod = LinkMovementMethod.getInstance()
            // The color and click span are set right after companyTel is appended, so the fixed
            // notice text stays plain.
            text = SpanBuilder
                    .of("股市有风险，投资需谨慎，客服电话：")
                    .append(companyTel)
                    .foregroundColor(ContextCompat.getColor(context, R.color.t0_NC10))
                    .clickableSpan(UnderlineClickableSpan { CollectionUtils.callPhone(context, companyTel) })
                    .build()
        }
        findViewById<TextView>(R.id.top_title).text= tipsInfo.title
        findViewById<TextView>(R.id.title_1).text= tipsInfo.todayTitle
        tipsInfo.todayDic.run {
            // String.format with %s prints "null" for a missing value, unlike the rows below that
            // go through orSpace.
            findViewById<TextView>(R.id.content_1).text = String.format("今日增强收益额:%s", todayProfit)
            findViewById<TextView>(R.id.content_2).text = String.format("今日增强收益率:%s", todayProfitRate)
            // A null or empty name hides both the label and the value row, so no empty best-stock
            // line appears.
            todayMaxProfitSecurityName.isNullOrEmpty().let {
              if (it){
                  findViewById<TextView>(R.id.content_3).visibility= View.GONE
                  findViewById<TextView>(R.id.content_4).visibility=View.GONE
              }  else{
                  findViewById<TextView>(R.id.content_3).text = "今日收益最好的股票:"
                  // Name, profit and rate are joined with four and then two spaces. For example,
                  // "A", "+1.2" and "3%" give "A    +1.2  3%". orSpace still guards profit and
                  // rate, which can be missing even when a name exists.
                  findViewById<TextView>(R.id.content_4).text =SpanBuilder
                          .of(todayMaxProfitSecurityName.orSpace())
                          .append("    ")
                          .append(todayMaxProfit.orSpace())
                          .foregroundColor(ContextCompat.getColor(context, R.color.trade_c_f93a9a))
                          .append("  ")
                          .append(todayMaxProfitRate.orSpace())
                          .foregroundColor(ContextCompat.getColor(context, R.color.trade_c_f93a9a))
                          .build()
              }
            }


        }
        findViewById<TextView>(R.id.title_2).text= tipsInfo.totalTitle
        tipsInfo.totalDic.run {
            findViewById<TextView>(R.id.content_7).text = String.format("累计增强收益额:%s", totalProfit)
            findViewById<TextView>(R.id.content_8).text = String.format("累计增强收益率:%s", totalProfitRate)


            // Same hide-or-fill rule as today's best stock, except the amount comes from
            // historyMaxProfitText.
            historyMaxProfitSecurityName.isNullOrEmpty().let {
                if (it){
                    findViewById<TextView>(R.id.content_9).visibility=View.GONE
                    findViewById<TextView>(R.id.content_10).visibility=View.GONE
                }else{
                    findViewById<TextView>(R.id.content_9).text = "累计收益最好的股票:"
                    findViewById<TextView>(R.id.content_10).text = SpanBuilder
                            .of(historyMaxProfitSecurityName.orSpace())
                            .append("    ")
                            .append(historyMaxProfitText.orSpace())
                            .foregroundColor(ContextCompat.getColor(context, R.color.trade_c_f93a9a))
                            .append("  ")
                            .append(historyMaxProfitRate.orSpace())
                            .foregroundColor(ContextCompat.getColor(context, R.color.trade_c_f93a9a))
                            .build()
                }
            }
            findViewById<TextView>(R.id.content_11).text = String.format("年化收益率:%s", yearProfitRate)
            findViewById<TextView>(R.id.content_13).text = "累计运行胜率:"
            // Each rate is colored right after it is appended, so the labels between them stay in
            // the default color. A missing rate shows as a single space.
            findViewById<TextView>(R.id.content_14).text = SpanBuilder
                    .of("日胜率 ")
                    .append(perDayWinRate.orSpace())
                    .foregroundColor(ContextCompat.getColor(context, R.color.trade_c_f93a9a))
                    .append(" 周胜率 ")
                    .append(weeklyWinRate.orSpace())
                    .foregroundColor(ContextCompat.getColor(context, R.color.trade_c_f93a9a))
                    .append(" 月胜率 ")
                    .append(perMonthWinRate.orSpace())
                    .foregroundColor(ContextCompat.getColor(context, R.color.trade_c_f93a9a))
                    .build()
        }
    }

    companion object {
        fun show(context: Context, brokerId: Int, tipsInfo: RobotDayIncomeInfo) {
            // A new dialog is built on each call, with isDestroyOnDismiss(true) set on the
            // builder.
            XPopup.Builder(context).isDestroyOnDismiss(true).asCustom(TradeRoboyDayIncomeInfoDialog(context, brokerId, tipsInfo)).show()
        }
    }
}
