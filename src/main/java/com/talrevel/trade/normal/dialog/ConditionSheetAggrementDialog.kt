/*
 * Shows a centered agreement popup and keeps its confirm button disabled until a per-second
 * countdown finishes. initPopupContent binds the views and fills the scrollable body from
 * tipsInfo, so it must run before onShow uses submitButton. Each onShow disables the button,
 * starts the countdown and installs the click handler. The click sends an agreement-status request
 * for brokerId and closes the popup. onDismiss stops the countdown subscription.
 */
package com.talrevel.trade.normal.dialog

import android.content.Context
import android.text.method.ScrollingMovementMethod
import android.widget.TextView
import com.allen.library.SuperButton
import com.ch.xpopup.core.CenterPopupView
import com.ch.xpopup.util.XPopupUtils
import com.talrevel.base.network.RxSchedulers
import com.talrevel.trade.R
import com.talrevel.trade.co.entity.OrdersTipOutput
import com.talrevel.trade.co.logic.TradeBrokerManager as BrokerManager
import com.talrevel.trade.common.net.subscribeResult
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * 条件单协议弹框，倒计时结束后才可点击确认
 */
class ConditionSheetAggrementDialog(context: Context, private val tipsInfo: OrdersTipOutput, private val brokerId: Int) :
    CenterPopupView(context) {
    private lateinit var titleView: TextView
    private lateinit var contentView: TextView
    private lateinit var submitButton: SuperButton

    /**
     * Holds the countdown subscription so onDismiss can stop it; without that, ticks would keep
     * changing the button after the popup closes.
     */
    private var disposable: Disposable? = null
    override fun onDismiss() {
        super.onDismiss()
        if (disposable != null && !disposable!!.isDisposed) {
            disposable?.dispose()
        }
    }

    override fun onShow() {
        super.onShow()
        submitButton.isEnabled = false
        // A non-positive countdownSeconds falls back to 6, so 0 gives 6 and 3 stays 3.
        val countdownSeconds = if (tipsInfo.countdownSeconds <= 0L) 6L else tipsInfo.countdownSeconds.toLong()
        // Emits 0 through countdownSeconds, the first at once and then one per second; with 6 that
        // is 7 values over 6 seconds, followed by completion.
        disposable = Flowable.intervalRange(0, countdownSeconds + 1, 0L, 1L, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    // it counts up, so the label shows the remaining seconds: 6, 5, ..., 0.
                    submitButton.text = String.format("我已阅读(%ds)", countdownSeconds - it)
                },
                {
                    // On error the completion block never runs, so the button stays disabled.
                    it.printStackTrace()
                },
                {
                    submitButton.text = "我已阅读"
                    submitButton.isEnabled = true

                }
            )
        submitButton.setOnClickListener {
            // The request's result is discarded by the empty handler, and dismiss() runs without
            // waiting for it.
            BrokerManager.getInstance().getNormalApi(brokerId).setUserSmartAgreementStatus()
                .compose(RxSchedulers.ioMain(context))
                .subscribeResult({})
            dismiss()
        }
    }

    override fun initPopupContent() {
        super.initPopupContent()
        titleView = findViewById(R.id.agg_title)
        contentView = findViewById(R.id.agg_content)
        submitButton = findViewById(R.id.sumbit_btn)
        contentView.movementMethod = ScrollingMovementMethod.getInstance()
        // Null or empty agreementText leaves the layout's own text in place.
        if (tipsInfo.agreementText.isNullOrEmpty().not()) {
            contentView.text = tipsInfo.agreementText
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.trade_dialog_condition_sheet_aggrement
    }

    /**
     * Caps the popup height at 80% of the window height.
     */
    override fun getMaxHeight(): Int {
        return (XPopupUtils.getWindowHeight(context) * 0.8f).toInt()
    }
}
