/*
 * Shows a centered popup that describes how well a security fits a strategy model, filled from a
 * TradeNormalTSytemInfoListener: labels, up to three stars, a profit-coloured value, a rank line,
 * a match score and a fit icon. onCreate binds every view once and wires the buttons. Cancel only
 * dismisses, while OK first runs loginFilter when one is given and then opens the T0 page, with or
 * without brokerId. Two info labels open small attached popups that show the matching dialog title
 * and value. queryStrategyDetail fetches the detail from the broker's normal API and shows this
 * dialog when the call succeeds with non-null data.
 */
package com.talrevel.trade.normal.dialog

import android.content.Context
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ch.xpopup.XPopup
import com.ch.xpopup.core.CenterPopupView
import com.ch.xpopup.util.XPopupUtils
import com.ch.xpopup.enums.PopupPosition
import com.talrevel.base.network.ioMain
import com.talrevel.base.util.SpanBuilder
import com.talrevel.trade.R
import com.talrevel.trade.TradeManager
import com.talrevel.trade.common.net.subscribeResult
import com.talrevel.trade.co.logic.TradeBrokerManager as BrokerManager
import com.talrevel.trade.normal.entity.TradeNormalTSytemInfoListener
import com.talrevel.trade.t0.TradeRobotManager
import com.talrevel.trade.util.TradeUtil
import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.FragmentEvent

/**
 * brokerId may be null, which selects the startT0Page overload without a broker; loginFilter, when
 * given, must return true for OK to navigate.
 */
class TradeNormalTSystemInfoDialog(
    context: Context,
    private val brokerId: Int?, private val data: TradeNormalTSytemInfoListener,
    private val loginFilter: (() -> Boolean)? = null
) :
    CenterPopupView(context) {

    /**
     * Null or empty becomes a single space, so the built strings below never contain "null" or
     * lose a part.
     */
    private fun textOrSpace(s: String?): String {
        return if (s.isNullOrEmpty()) {
            " "
        } else {
            s
        }
    }

    override fun onCreate() {
        super.onCreate()
        val statusIcon: ImageView = findViewById(R.id.stock_use_t_status_iv)
        val title: TextView = findViewById(R.id.dialog_title)
        val introText: TextView = findViewById(R.id.introText)
        val subTitle: TextView = findViewById(R.id.title)
        //模型介绍的三个五角星
        val start1: ImageView = findViewById(R.id.start1)
        val start2: ImageView = findViewById(R.id.start2)
        val start3: ImageView = findViewById(R.id.start3)

        //匹配度模型介绍中的三个数值或说明
        val year_income_rate_info: TextView = findViewById(R.id.year_income_rate_info)
        val year_income_rank_info: TextView = findViewById(R.id.year_income_rank_info)
        val year_income_score_info: TextView = findViewById(R.id.year_income_score_info)

        findViewById<View>(R.id.cancle_btn).setOnClickListener { dismiss() }
        findViewById<View>(R.id.ok_btn).setOnClickListener {
            // The login check runs before any navigation. Returning here also skips dismiss().
            loginFilter?.let {
                if (!it()) {
                    return@setOnClickListener
                }
            }
            if (brokerId == null) {
                TradeManager.startT0Page(context)
            } else {
                TradeManager.startT0Page(brokerId, context)
            }
            dismiss()
        }

        // 上半区域的模型介绍中的三个说明
        if (data.lable1().isNullOrEmpty().not()) {
            year_income_rate_info.text = data.lable1()
        }
        if (data.lable3().isNullOrEmpty().not()) {
            year_income_score_info.text = data.lable3()
        }
        // Each tap builds a new MessageHintAttachDialog below the tapped label, and
        // isDestroyOnDismiss(true) destroys it on close, so taps never reuse one.
        year_income_rate_info.setOnClickListener {
            XPopup.Builder(context)
                .atView(year_income_rate_info)
                .isDestroyOnDismiss(true)
                .hasShadowBg(false)
                .popupPosition(PopupPosition.Bottom)
                .asCustom(MessageHintAttachDialog(context).apply {
                    titleStr = data.dialogLable1()
                    contentStr = data.dialogValue1()
                })
                .show()
        }
        year_income_score_info.setOnClickListener {
            XPopup.Builder(context)
                .atView(year_income_score_info)
                .isDestroyOnDismiss(true)
                .hasShadowBg(false)
                .popupPosition(PopupPosition.Bottom)
                .asCustom(MessageHintAttachDialog(context).apply {
                    titleStr = data.dialogLable3()
                    contentStr = data.dialogValue3()
                })
                .show()
        }

        // The title check uses isNullOrBlank, so a whitespace-only title also keeps the layout
        // text, unlike the empty-only checks beside it.
        if (data.title().isNullOrBlank().not()) {
            title.text = data.title()
        }
        if (data.description().isNullOrEmpty().not()) {
            introText.text = data.description()
        }
        if (data.subTitle().isNullOrEmpty().not()) {
            subTitle.text = data.subTitle()
        }

        // All stars are cleared first, so a star() outside 1 to 3, such as 0 or 5, leaves all
        // three inactive, while 2 activates start1 and start2.
        start1.isActivated = false
        start2.isActivated = false
        start3.isActivated = false

        when (data.star()) {
            1 -> {
                start1.isActivated = true
            }
            2 -> {
                start1.isActivated = true
                start2.isActivated = true
            }

            3 -> {
                start1.isActivated = true
                start2.isActivated = true
                start3.isActivated = true
            }
        }

        val year_income_rate_info_value = findViewById<TextView>(R.id.year_income_rate_info_value)
        year_income_rate_info_value.text = textOrSpace(data.value1())
        // The colour comes from TradeUtil.getProfitColor on the raw value1, which may be null, not
        // on the padded text.
        year_income_rate_info_value.setTextColor(TradeUtil.getProfitColor(data.value1()))

        // Joins the label, a full-width colon, the rank and the total: lable2 "Rank", ranksText
        // "12" and total "300" give "Rank：12/300", and any missing part becomes a space.
        year_income_rank_info.text = SpanBuilder.getBuilder(textOrSpace(data.lable2()) + "：")
            .append(textOrSpace(data.ranksText()))
            .setForegroundColor(ContextCompat.getColor(context, R.color.trade_c_ff9627))
            .append("/${textOrSpace(data.strategySecurityTotalCountText())}")
            .setBold()
            .create()

        val year_income_score_info_value = findViewById<TextView>(R.id.year_income_score_info_value)
        // The score gets the 分 suffix, so "87" shows as "87分" and a missing score as " 分".
        year_income_score_info_value.text = "${textOrSpace(data.matchScoreText())}分"
        year_income_score_info_value.setTextColor(
            ContextCompat.getColor(
                year_income_score_info_value.context,
                R.color.trade_c_ff9627
            )
        )

        // isFit() alone picks between the can-use and can-not-use T icons.
        statusIcon.setImageResource(if (data.isFit()) R.drawable.trade_normal_can_use_t else R.drawable.trade_normal_can_not_use_t)

    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_normal_t_system_intro
    }


    override fun getPopupWidth(): Int {
        // 0.8 times XPopupUtils.getWindowWidth(context), truncated: 1080 gives 864.
        return (XPopupUtils.getWindowWidth(context) * 0.8f).toInt()
    }

    companion object {
        /**
         * Sends exchangeId, securityId and TradeRobotManager.getDefaultBrokerType() as strategyId,
         * with showDialog = true passed to subscribeResult. A success whose data is null shows
         * nothing, and the opened dialog has no loginFilter, so its OK navigates directly.
         */
        fun queryStrategyDetail(
            context: Context,
            brokerId: Int,
            life: LifecycleProvider<FragmentEvent>,
            exchangeId: String,
            securityId: String
        ) {
            BrokerManager.getInstance()
                .getNormalApi(brokerId)
                .getStrategySecurityDetail(
                    mapOf(
                        "strategyId" to TradeRobotManager.getDefaultBrokerType(),
                        "exchangeId" to exchangeId,
                        "securityId" to securityId
                    )
                )
                .compose(ioMain(life))
                .subscribeResult(
                    onSuccess = {
                        it.data?.let {
                            XPopup.Builder(context).isDestroyOnDismiss(true)
                                .asCustom(TradeNormalTSystemInfoDialog(context, brokerId, it)).show()
                        }
                    },
                    context = context,
                    showDialog = true
                )
        }
    }

}
