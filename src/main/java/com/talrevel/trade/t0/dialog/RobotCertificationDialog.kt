/*
 * A centred popup that guides the user through three steps in a fixed order: real-name
 * certification, risk assessment and protocol signing. Only after all three does it run
 * commitCallback. The current state lives in mCertificationInfo. refreshViews turns that state
 * into status labels, tag colours, the clickable agreement list and the main button caption, and
 * setData swaps the state and renders it again. onCreate binds every lateinit view, so
 * refreshViews and setData must not run before it.
 */
package com.talrevel.trade.t0.dialog

import android.content.Context
import android.support.v4.content.ContextCompat
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import com.allen.library.SuperButton
import com.ch.xpopup.core.CenterPopupView
import com.ch.xpopup.util.XPopupUtils
import com.talrevel.base.ui.runActionAfterTimes
import com.talrevel.base.util.SpanBuilder
import com.talrevel.base.util.ToastUtils2
import com.talrevel.trade.R
import com.talrevel.trade.t0.entity.RobotCertificationInfo
import com.talrevel.trade.util.TradeUtil
import com.talrevel.trade.util.UnderlineClickableSpan

class RobotCertificationDialog(
    context: Context,
    private var mCertificationInfo: RobotCertificationInfo,
    private val commitCallback: () -> Unit
) : CenterPopupView(context) {

    private lateinit var extraCondition: TextView
    private lateinit var extraConditionIv: ImageButton
    private lateinit var agreementCBIv: ImageView
    private lateinit var bottom_hint_text: TextView
    private lateinit var realNameCB: TextView
    private lateinit var tagRealName: SuperButton
    private lateinit var riskCB: TextView
    private lateinit var tagRisk: SuperButton
    private lateinit var agreementCB: TextView
    private lateinit var cancle_btn: SuperButton
    private lateinit var ok_btn: SuperButton

    override fun getImplLayoutId(): Int {
        return R.layout.trade_dialog_t0_certification
    }

    /**
     * Returns a null or empty certUrl unchanged. Otherwise it adds an isEvaluation flag (1 when
     * the risk test is done, 0 when not), joined with "&" if the URL already has a query and with
     * "?" if it does not. For example, "cert/page" with isRisk false becomes
     * "cert/page?isEvaluation=0", and "cert/page?a=1" with isRisk true becomes
     * "cert/page?a=1&isEvaluation=1".
     */
    private fun getCertUrl(): String? {
        var certUrl = mCertificationInfo.certUrl
        return if (certUrl.isNullOrEmpty()) {
            certUrl
        } else {
            certUrl += if (certUrl.contains("?")) "&" else "?"
            "${certUrl}isEvaluation=${if (mCertificationInfo.isRisk) 1 else 0}"
        }
    }

    /**
     * Both the maximum width and the popup width are 80% of the window, so a 1080 px window gives
     * 864 px.
     */
    override fun getMaxWidth(): Int = (XPopupUtils.getWindowWidth(context) * 0.8f).toInt()
    override fun getPopupWidth(): Int = (XPopupUtils.getWindowWidth(context) * 0.8f).toInt()

    override fun onCreate() {
        super.onCreate()
        extraCondition = findViewById(R.id.extraCondition)
        extraConditionIv = findViewById(R.id.extraConditionIv)
        agreementCBIv = findViewById(R.id.agreementCBIv)
        bottom_hint_text = findViewById(R.id.bottom_hint_text)
        realNameCB = findViewById(R.id.realNameCB)
        tagRealName = findViewById(R.id.tagRealName)
        riskCB = findViewById(R.id.riskCB)
        tagRisk = findViewById(R.id.tagRisk)
        agreementCB = findViewById(R.id.agreementCB)
        cancle_btn = findViewById(R.id.cancle_btn)
        ok_btn = findViewById(R.id.ok_btn)

        cancle_btn.setOnClickListener {
            dismiss()
        }

        // The checks run in step order, and each one stops at the first unfinished step by opening
        // its web page. A user therefore cannot reach the risk or signing page from here before
        // the earlier steps are done.
        ok_btn.runActionAfterTimes {
            if (!mCertificationInfo.isCert) {
                TradeUtil.openWebPage(context, getCertUrl(), "实名认证")
                return@runActionAfterTimes
            }
            if (!mCertificationInfo.isRisk) {
                TradeUtil.openWebPage(context, mCertificationInfo.riskUrl, "风险测评")
                return@runActionAfterTimes
            }
            if (!mCertificationInfo.isSign) {
                TradeUtil.openWebPage(context, mCertificationInfo.protocolSignUrl, "协议签署与确定")
                return@runActionAfterTimes
            }
            // The icon's activated state acts as the checkbox for the optional broker condition.
            // This check applies only when that condition is shown.
            if(mCertificationInfo.showBrokerCondition && !extraConditionIv.isActivated){
                ToastUtils2.showInfoToast("请勾选${mCertificationInfo.brokerConditionText}")
                return@runActionAfterTimes
            }
            commitCallback()

        }
        // The signing page opens only once real-name certification is done, whatever the risk
        // state.
        agreementCBIv.setOnClickListener {
            if (!mCertificationInfo.isCert) {
                ToastUtils2.showInfoToast("请先实名认证")
                return@setOnClickListener
            }
            TradeUtil.openWebPage(context, mCertificationInfo.protocolSignUrl, "协议签署与确定")
        }
        // The status text and its tag both lead to the same action, which does nothing once the
        // user is already certified.
        realNameCB.runActionAfterTimes {
            openRealNameCert()
        }
        tagRealName.runActionAfterTimes {
            openRealNameCert()
        }
        riskCB.runActionAfterTimes {
            openRiskTest()
        }
        tagRisk.runActionAfterTimes {
            openRiskTest()
        }
        // Without a link movement method, the click spans that refreshViews builds into
        // agreementCB would not react to taps.
        agreementCB.movementMethod = LinkMovementMethod.getInstance()
        refreshViews()

        // The broker condition is wired only here, so a later setData call does not show, hide or
        // reset it. Tapping the icon is forwarded to the label, and the label's click flips the
        // icon's activated state.
        if(mCertificationInfo.showBrokerCondition){
            extraConditionIv.visibility = View.VISIBLE
            extraCondition.visibility = View.VISIBLE
            extraConditionIv.setOnClickListener {
                extraCondition.performClick()
            }
            extraCondition.setOnClickListener {
                extraConditionIv.isActivated = !extraConditionIv.isActivated
            }
            extraConditionIv.isActivated = mCertificationInfo.isBrokerCondition
            extraCondition.text = mCertificationInfo.brokerConditionText
        }

    }

    private fun openRealNameCert() {
        if (!mCertificationInfo.isCert) {
            TradeUtil.openWebPage(context, getCertUrl(), "实名认证")
        }
    }

    /**
     * Blocks the risk test until certification is done. Once the risk test is finished, this does
     * nothing.
     */
    private fun openRiskTest() {
        if (!mCertificationInfo.isCert) {
            ToastUtils2.showInfoToast("请先实名认证")
            return
        }
        if (!mCertificationInfo.isRisk) {
            TradeUtil.openWebPage(context, mCertificationInfo.riskUrl, "风险测评")
        }
    }

    /**
     * When protocolItems is null or empty, the existing agreement text is left unchanged.
     */
    private fun refreshViews() {
        mCertificationInfo.protocolItems?.apply {
            if (isNotEmpty()) {
                var builder: SpanBuilder? = null
                // The first item with a name creates the builder and later ones are appended to
                // it. Each click span opens that item's own URL. Items with no name are skipped,
                // and if every item is skipped the text becomes empty.
                forEach { agreement ->
                    if (!agreement.name.isNullOrEmpty()) {
                        val agreementName = String.format("《%s》", agreement.name)
                        val current = if (builder == null) {
                            builder = SpanBuilder.create(agreementName)
                            builder!!
                        } else {
                            builder!!.append(agreementName)
                        }
                        current.setClickSpan(UnderlineClickableSpan {
                            TradeUtil.openWebPage(context!!, agreement.url, agreement.name)
                        })
                    }
                }
                agreementCB.text = builder?.build() ?: ""
            }
        }
        bottom_hint_text.text = mCertificationInfo.remark
        // the confirm text is shown once every step is done
        var isAllReady: Boolean
        if (mCertificationInfo.isCert) {
            tagRealName.text = "已认证"
            applyTagStyle(tagRealName, true)
            realNameCB.isActivated = true
            isAllReady = true
        } else {
            isAllReady = false
            realNameCB.isActivated = false
            tagRealName.text = "未认证"
            applyTagStyle(tagRealName, false)
        }
        if (mCertificationInfo.isRisk) {
            riskCB.isActivated = true
            applyTagStyle(tagRisk, true)
            // The signing state is checked only here, because an unfinished risk step already
            // forces false.
            isAllReady = isAllReady && mCertificationInfo.isSign
        } else {
            isAllReady = false
            riskCB.isActivated = false
            applyTagStyle(tagRisk, false)
        }
        // An empty or null risk result shows the "not assessed" placeholder instead.
        riskCB.text =
            String.format("风测结果：%s", if(mCertificationInfo.riskResult.isNullOrEmpty()) "未风测" else mCertificationInfo.riskResult)
        // The risk tag's text comes only from riskCopyWriting, and the tag is hidden when there is
        // none. Its colour still follows isRisk.
        if (mCertificationInfo.riskCopyWriting.isNullOrEmpty()) {
            tagRisk.visibility = View.GONE
        } else {
            tagRisk.visibility = View.VISIBLE
            tagRisk.text = mCertificationInfo.riskCopyWriting
        }
        agreementCBIv.isActivated = mCertificationInfo.isSign

        // The caption switches between "confirm use" and "start certification", matching whether
        // the confirm button will call commitCallback or open a step page.
        ok_btn.text = if (isAllReady) "确认使用" else "开始认证"
    }

    /**
     * 设置显示数据
     */
    fun setData(data: RobotCertificationInfo) {
        // The new state is rendered at once, but the broker condition views keep their onCreate
        // setup.
        mCertificationInfo = data
        refreshViews()
    }

    /**
     * Uses the same colour resource for the tag's outline and its text: one resource when the step
     * is done and the other when it is not.
     */
    private fun applyTagStyle(button: SuperButton, isOk: Boolean) {
        val color = ContextCompat.getColor(
            button.context, if(isOk) R.color.trade_c_1caa3d else R.color.trade_c_f93a9a)
        button.setShapeStrokeColor(color).setUseShape()
        button.setTextColor(color)
    }
}
