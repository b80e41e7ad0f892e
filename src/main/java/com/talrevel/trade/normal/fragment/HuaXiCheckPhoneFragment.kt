/*
 * Checks a phone number by SMS code for the current broker. The user enters a phone number and
 * requests a code, and the returned SmsCodeInfo is kept. Submitting the phone, the code and that
 * info's smsCodeKey then gets a token, which is saved into the broker session. How success is
 * reported depends on an argument read in restoreArguments: either the hosting activity finishes
 * with a result, or an EventBus event is posted. Both buttons' enabled state is recomputed
 * whenever either field's text changes.
 */
package com.talrevel.trade.normal.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.talrevel.base.base.BaseFragment
import com.talrevel.base.network.ioMain
import com.talrevel.base.ui.CountDownButton
import com.talrevel.base.ui.debounceTextChanges
import com.talrevel.base.ui.runActionAfterTimes
import com.talrevel.base.util.ToastUtils2
import com.talrevel.trade.R
import com.talrevel.trade.co.logic.TradeBrokerManager as BrokerManager
import com.talrevel.trade.common.net.TradeSdkInfo
import com.talrevel.trade.common.net.subscribeResult
import com.talrevel.trade.normal.entity.SmsCodeInfo
import com.talrevel.trade.normal.entity.TradeNormalPhoneVerifyEvent
import com.talrevel.trade.normal.util.getBrokerId
import com.talrevel.trade.util.ChannelUtil
import com.xw.repo.XEditText
import org.greenrobot.eventbus.EventBus

class HuaXiCheckPhoneFragment : BaseFragment() {

    private val layoutId = R.layout.fragment_huaxi_check_phone

    private lateinit var etPhone: XEditText
    private lateinit var etCode: XEditText
    private lateinit var getCodeBtn: CountDownButton
    private lateinit var verifyBtn: TextView

    /**
     * Set by the code request: it holds the response data on success and is cleared on failure.
     * Its smsCodeKey is sent with verification, and while it is null the verify button stays
     * disabled after the next text change.
     */
    private var smsCodeInfo: SmsCodeInfo? = null

    /**
     * Read from the "isStartActivityForResult" argument; it decides whether a successful check
     * finishes the activity with a result or posts an event.
     */
    private var isStartForResult: Boolean = false

    private fun bindViews(view: View) {
        etPhone = view.findViewById(R.id.etPhone)
        etCode = view.findViewById(R.id.etCode)
        getCodeBtn = view.findViewById(R.id.getCodeBtn)
        verifyBtn = view.findViewById(R.id.verifyBtn)
    }

    override fun getLayoutId(): Int = layoutId

    override fun initView(view: View?) {
        view ?: return
        bindViews(view)

        // Both fields' debounced listeners share this, so the buttons refresh only after typing.
        // For example, a filled phone with an empty code enables only the code button. A change to
        // smsCodeInfo alone does not rerun it.
        val onTextChange = {
            getCodeBtn.isEnabled = etPhone.textEx.isNotEmpty()
            verifyBtn.isEnabled = etPhone.textEx.isNotEmpty() && etCode.textEx.isNotEmpty() && smsCodeInfo != null
        }

        etPhone.debounceTextChanges { onTextChange() }
        etCode.debounceTextChanges { onTextChange() }

        // A code is requested only when a phone number is entered; deviceType 2 and smsType 1 are
        // sent as fixed values. showToast is false, so the handlers below choose which messages to
        // show.
        getCodeBtn.runActionAfterTimes {
            if (etPhone.textEx.isNotEmpty()) {
                BrokerManager.getInstance()
                    .getNormalApi(getBrokerId()).refreshSmsCode(
                        mapOf(
                            "appId" to TradeSdkInfo.versionCode.toString(),
                            "deviceType" to 2,
                            "deviceId" to ChannelUtil.getDeviceId(context),
                            "mobile" to etPhone.textEx,
                            "smsType" to 1
                        )
                    )
                    .compose(ioMain(this))
                    .subscribeResult(
                        onSuccess = {
                            smsCodeInfo = it.data
                            it.data?.run {
                                // A limited value of 0 starts the countdown. Any other value shows
                                // the same toast as the -201 failure and starts no countdown,
                                // while smsCodeInfo is still kept.
                                if (this.limited == 0) {
                                    getCodeBtn.startCountDown()
                                } else {
                                    ToastUtils2.showClearToast("今日获取已达上限")
                                }
                            }
                        },
                        onFailure = {
                            smsCodeInfo = null
                            when (it?.code) {
                                // daily SMS code limit reached
                                -201 -> {
                                    ToastUtils2.showClearToast("今日获取已达上限")
                                }
                                else -> {
                                    // Any other failure code shows the server's message, which may
                                    // be null.
                                    ToastUtils2.showClearToast(it?.message)
                                }
                            }
                        },
                        context = requireContext(),
                        showToast = false
                    )
            }
        }




        // smsCodeInfo is not checked here, so if no code was fetched, the smsCodeKey entry is sent
        // as null.
        verifyBtn.runActionAfterTimes {
            if (etPhone.textEx.isNotEmpty() && etCode.textEx.isNotEmpty()) {
                BrokerManager.getInstance()
                    .getNormalApi(getBrokerId())
                    .loginSmsVerify(
                        mapOf(
                            "mobile" to etPhone.textEx,
                            "code" to etCode.textEx,
                            "smsCodeKey" to smsCodeInfo?.smsCodeKey
                        )
                    )
                    .compose(ioMain(this))
                    .subscribeResult(
                        onSuccess = {
                            BrokerManager.getInstance().getBrokerSession(getBrokerId())
                                .setPhoneCheckTokenNullable(it.data)
                            if (isStartForResult) {
                                // The RESULT_OK result with the "isCheck" extra set to true tells
                                // the caller that the phone was verified.
                                activity?.run {
                                    val intent = Intent()
                                    intent.putExtra("isCheck", true)
                                    setResult(Activity.RESULT_OK, intent)
                                }
                                activity?.finish()
                            } else {
                                // When the screen was not started for a result, it stays open and
                                // listeners of TradeNormalPhoneVerifyEvent handle the next step.
                                EventBus.getDefault().post(TradeNormalPhoneVerifyEvent())
                            }
                        },
                        context = requireContext()
                    )
            }
        }
    }

    override fun restoreArguments(args: Bundle?) {
        super.restoreArguments(args)
        // A missing arguments bundle and a missing key both give false.
        isStartForResult = args?.getBoolean("isStartActivityForResult", false) ?: false
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
