/*
 * Verifies a new login device with an SMS code: the view asks the server for a code, shows the
 * masked phone number and runs a 60-second resend countdown on a label, then sends the typed code
 * to register the device. The reply to requestSmsCode is kept in smsCodeInfo, and the completed
 * code entry needs it to build its request. countDownTimer is built lazily and timerRunning
 * records that it exists, so onDestroyView cancels only a timer that was actually started. A
 * successful registration returns RESULT_OK with an "isSuccess" extra to the host activity and
 * finishes it.
 */
package com.talrevel.trade.normal.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.ch.xpopup.XPopup
import com.talrevel.base.base.BaseFragment
import com.talrevel.base.network.RxSchedulers
import com.talrevel.base.util.CollectionUtils
import com.talrevel.base.util.SpanBuilder
import com.talrevel.base.util.ToastUtils2
import com.talrevel.trade.R
import com.talrevel.trade.co.logic.TradeBrokerManager
import com.talrevel.trade.common.net.TradeSdkInfo
import com.talrevel.trade.common.net.subscribeResult
import com.talrevel.trade.normal.activity.TitleBarStyle
import com.talrevel.trade.normal.dialog.TradeConditionConfirmDialog
import com.talrevel.trade.normal.entity.SmsCodeInfo
import com.talrevel.trade.normal.util.getBrokerId
import com.talrevel.trade.util.ChannelUtil
import com.talrevel.trade.util.ComplexSpanUtils
import com.talrevel.trade.util.UnderlineClickableSpan
import com.talrevel.trade.widget.VerificationCodeView

class NormalNewDeviceVerifyFragment : BaseFragment(), TitleBarStyle {

    override fun getLayoutId(): Int =
        R.layout.normal_fragment_new_device_verify

    /**
     * Resend label. It is disabled while the countdown runs or the daily limit is reached, so taps
     * cannot start overlapping requests.
     */
    private lateinit var countDownLabel: TextView
    private lateinit var mobileIntroView: TextView
    /**
     * Reply of the latest SMS request. A successful reply with no data sets it back to null.
     */
    private var smsCodeInfo: SmsCodeInfo? = null
    /**
     * Set to true when the lazy timer is first read and never cleared.
     */
    private var timerRunning: Boolean = false
    /**
     * Sent as "accountId" in each SMS request. It holds whatever restoreArguments stored, or an
     * empty string.
     */
    private var accountId: String = ""

    // Creating the timer marks it as existing, so cancelCountDown only touches a created instance
    private val countDownTimer: CountDownTimer by lazy {
        timerRunning = true
        // Runs 60 seconds with a tick every second. Each tick rewrites the label text instead of
        // appending to it.
        object : CountDownTimer(60 * 1000, 1000) {
            /**
             * Enables the label again so the user can request a new code.
             */
            override fun onFinish() {
                countDownLabel.isEnabled = true
                ComplexSpanUtils.with(countDownLabel)
                    .append("重新获取")
                    .setForegroundColor(ContextCompat.getColor(requireContext(), R.color.trade_c_f93a9a))
                    .create()
            }

            /**
             * The integer division rounds down, so 1 is added to count from 60 to 1. For example,
             * 59 500 ms gives 59 + 1 = 60s and 400 ms gives 0 + 1 = 1s, so the label never shows
             * 0s.
             */
            override fun onTick(millisUntilFinished: Long) {
                ComplexSpanUtils.with(countDownLabel)
                    .append(String.format("%ds后", millisUntilFinished / 1000 + 1))
                    .setForegroundColor(ContextCompat.getColor(requireContext(), R.color.trade_c_f93a9a))
                    .append("重新获取")
                    .create()
            }
        }
    }

    /**
     * isLoading only controls the progress dialog. A tap on the label passes true; the automatic
     * first request passes false.
     */
    private fun requestSmsCode(isLoading: Boolean) {
        TradeBrokerManager.getInstance().getNormalApi(brokerId = getBrokerId())
            .refreshSmsCode(
                mapOf(
                    "accountId" to accountId,
                    "appId" to TradeSdkInfo.versionCode.toString(),
                    "deviceType" to 2,
                    "deviceId" to ChannelUtil.getDeviceId(context),
                )
            )
            .compose(RxSchedulers.ioMain(this))
            .subscribeResult(
                showDialog = isLoading,
                context = requireContext(),
                onSuccess = {
                    smsCodeInfo = it.data
                    it.data?.let { smsCodeInfo ->
                        if (!TextUtils.isEmpty(smsCodeInfo.maskMobile)) {
                            // The masked number is highlighted and bolded within the prompt. An
                            // empty mask leaves the prompt text as it was.
                            ComplexSpanUtils.with(mobileIntroView)
                                .append("请输入")
                                .append(smsCodeInfo.maskMobile)
                                .setForegroundColor(ContextCompat.getColor(requireContext(), R.color.trade_c_f93a9a))
                                .setBold()
                                .append("收到的手机验证码")
                                .create()
                        }
                        // Any non-zero limited value locks the label for the day. Otherwise the
                        // countdown starts, which also disables the label.
                        if (smsCodeInfo.limited != 0) {
                            countDownLabel.text = "今日获取已达上限"
                            countDownLabel.isEnabled = false
                        } else {
                            enableAndStartCountDown()
                        }
                    }
                },
                onFailure = {
                    val code = it?.code
                    // -201: daily SMS request limit reached
                    if (code != -201) {
                        // For any other failure, the reset prompt text and the enabled label let
                        // the user retry straight away.
                        ToastUtils2.showClearToast(it?.message)
                        mobileIntroView.text = "请输入收到的手机验证码"
                        countDownLabel.text = "重新获取"
                        countDownLabel.isEnabled = true
                    } else {
                        // Same locked state as a successful reply with a non-zero limited value.
                        countDownLabel.text = "今日获取已达上限"
                        countDownLabel.isEnabled = false
                    }
                }
            )
    }

    /**
     * Reading countDownTimer creates it through the lazy block, so the flag check avoids creating
     * a timer just to cancel it.
     */
    private fun cancelCountDown() {
        if (timerRunning) {
            countDownTimer.cancel()
        }
    }

    /**
     * The label is disabled before the timer starts and is enabled again only in onFinish.
     */
    private fun enableAndStartCountDown() {
        countDownLabel.isEnabled = false
        countDownTimer.start()
    }

    /**
     * Binds the views, wires the three user actions, then requests the first code without a
     * dialog.
     */
    override fun initView(rootView: View?) {
        rootView?.let {
            countDownLabel = it.findViewById(R.id.countDownLable)
            mobileIntroView = it.findViewById(R.id.mobileIntro)
            // Opens a confirm dialog offering to call support. Both the underlined number and the
            // dialog action dial the same number.
            it.findViewById<View>(R.id.mobileNotHere).setOnClickListener {
                XPopup.Builder(context)
                    .isDestroyOnDismiss(true)
                    .asCustom(
                        TradeConditionConfirmDialog(context!!).apply {
                            closeShow = false
                            title = "联系客服"
                            contentBuilder = (SpanBuilder.getBuilder("手机不在身边需要联系客服，是否拨打客服电话：")
                                .append("400-000-0000")
                                .setForegroundColor(
                                    ContextCompat.getColor(
                                        requireContext(),
                                        R.color.t0_NC13
                                    )
                                )
                                .setClickSpan(
                                    UnderlineClickableSpan {
                                        CollectionUtils.callPhone(context, "400-000-0000")
                                    }
                                )
                                .setUnderline()
                                .create())
                            action = {
                                CollectionUtils.callPhone(context, "400-000-0000")
                                true
                            }
                        }
                    ).show()

            }
            // Fires when the code entry is complete and sends the code together with the id and
            // key from the last SMS reply.
            it.findViewById<VerificationCodeView>(R.id.passwordEditView).setOnInputFinishListener(object : VerificationCodeView.OnInputFinishListener {
                override fun onInputFinish(result: String?) {
                    // Until an SMS request has succeeded with data, a completed entry is ignored.
                    val smsCodeInfo = smsCodeInfo ?: return
                    TradeBrokerManager.getInstance().getNormalApi(brokerId = this@NormalNewDeviceVerifyFragment.getBrokerId())
                        .registerLoginDevice(
                            mapOf(
                                "smsCode" to result,
                                "smsCodeId" to smsCodeInfo.smsCodeId,
                                "smsCodeKey" to smsCodeInfo.smsCodeKey,
                            )
                        )
                        .compose(RxSchedulers.ioMain(this@NormalNewDeviceVerifyFragment))
                        .subscribeResult(
                            showDialog = true,
                            context = requireContext(),
                            onSuccess = {
                                this@NormalNewDeviceVerifyFragment.activity?.let { activity ->
                                    val intent = Intent()
                                    // The extra and RESULT_OK are set only when an activity is
                                    // attached. finish is then called on that same activity.
                                    intent.putExtra("isSuccess", true)
                                    activity.setResult(Activity.RESULT_OK, intent)
                                }
                                this@NormalNewDeviceVerifyFragment.activity?.finish()
                            }
                        )
                }
            })

            // Manual resend shows the progress dialog. The disabled state stops this handler while
            // the countdown runs.
            countDownLabel.setOnClickListener {
                requestSmsCode(true)
            }
            // The first code is requested as soon as the view is set up, before any user action.
            requestSmsCode(false)
        }
    }

    /**
     * Reads "bundle_account". A null bundle or a missing key leaves accountId empty.
     */
    override fun restoreArguments(savedInstanceState: Bundle?) {
        accountId = savedInstanceState?.getString("bundle_account", "") ?: ""
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops the ticks after the view is gone. onTick and onFinish write to countDownLabel and
        // call requireContext, which throws once the fragment is detached.
        cancelCountDown()
    }

}
