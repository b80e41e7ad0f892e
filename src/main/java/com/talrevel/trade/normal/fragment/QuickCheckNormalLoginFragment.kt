/*
 * Shows a quick-login panel for the normal trading account of one broker, whose session is looked
 * up through getBrokerId(). initView binds the views, fills in the broker logo, name and masked
 * account, and ties both inputs to updateLoginButton. The login button and the fingerprint button
 * both lead to doLogin. On success, doLogin posts an account event, hides the keyboard and reports
 * 0 to the callback. On a failure that returns code info, it reveals the verification-code row.
 * The close button reports 3 and the hidden change-account button reports 2.
 */
package com.talrevel.trade.normal.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.talrevel.base.base.BaseFragment
import com.talrevel.base.network.RxSchedulers
import com.talrevel.base.ui.setInputTextBold
import com.talrevel.base.ui.isEmpty
import com.talrevel.base.util.CollectionUtils
import com.talrevel.base.util.ToastUtils2
import com.talrevel.trade.R
import com.talrevel.trade.co.logic.BrokerTradeSession
import com.talrevel.trade.co.logic.SoterManager
import com.talrevel.trade.co.logic.TradeBrokerManager
import com.talrevel.trade.inter.OnQuickTradeCallbackListener
import com.talrevel.trade.normal.TradeNormalManager
import com.talrevel.trade.normal.entity.TradeNormalUserAccountEvent
import com.talrevel.trade.normal.util.getBrokerId
import com.talrevel.trade.util.TradeUtil
import com.talrevel.trade.widget.VerifyCodeImageView
import com.xw.repo.XEditText
import org.greenrobot.eventbus.EventBus

/**
 * 文件描述：普通交易快速登入
 */
class QuickCheckNormalLoginFragment : BaseFragment(), OnQuickTradeCallbackListener {
    companion object Factory {
        /**
         * The id goes into the arguments under "broker_id", while the callback is set straight on
         * the new instance rather than stored in the bundle.
         */
        fun create(brokerId: Int, callBack: ((cancel: Int) -> Unit)): QuickCheckNormalLoginFragment {
            val fragment = QuickCheckNormalLoginFragment()
            val bundle = Bundle()
            bundle.putInt("broker_id", brokerId)
            fragment.arguments = bundle
            fragment.setCallback(callBack)
            return fragment
        }
    }

    /**
     * Receives result codes: 0 after a successful login, 2 from change-account and 3 from close.
     * While it is null, the ?. invocations do nothing.
     */
    private var callback: ((cancel: Int) -> Unit)? = null

    private lateinit var brokerLogo: ImageView
    private lateinit var brokerName: TextView
    private lateinit var accountValue: TextView
    private lateinit var fingerBtn: View
    private lateinit var etTradePassword: XEditText
    private lateinit var codeLayout: View
    private lateinit var codeIv: VerifyCodeImageView
    private lateinit var etCode: XEditText
    private lateinit var tradeLoginBtn: View
    private val layoutId: Int = R.layout.trade_quick_check_login
    /**
     * Resolved on first access, which happens in initView, so the session is fetched once per
     * fragment instance.
     */
    private val brokerInfo: BrokerTradeSession by lazy { TradeBrokerManager.getInstance().getBrokerSession(getBrokerId()) }
    /**
     * Lazy, so requireContext runs only when the fingerprint button is tapped, after the fragment
     * is attached.
     */
    private val soterManager: SoterManager by lazy { SoterManager(requireContext()) }
    /**
     * Example: with password "abc" and the code row hidden, the button is enabled; if the code row
     * is visible and the code is empty, it is disabled.
     */
    private fun updateLoginButton() {
        tradeLoginBtn.isEnabled = !etTradePassword.isEmpty() &&
                (!(codeLayout.visibility == View.VISIBLE) || !etCode.isEmpty())
    }

    /**
     * The password comes from the input or from the stored session, and byBiometric says which.
     * The code and codeKey are passed even while the code row is hidden.
     */
    private fun doLogin(password: String, byBiometric: Boolean) {
        TradeNormalManager.requestPhonePermissionAndLogin(
            context = requireContext(),
            transformer = RxSchedulers.ioMain(context),
            brokerInfo = brokerInfo,
            account = brokerInfo.tradeNormalUserId,
            password = password,
            byBiometric = byBiometric,
            code = etCode.textEx,
            codeKey = codeIv.codeKey,
        ) { success, codeInfo ->
            if (success) {
                EventBus.getDefault().post(TradeNormalUserAccountEvent(true))
                CollectionUtils.hideKeyboard(activity)
                callback?.invoke(0)
            } else {
                // Once shown, the code row is never hidden again here, so later logins need a
                // code. The button state is recomputed on the next text change.
                if (codeInfo != null) {
                    codeLayout.visibility = View.VISIBLE
                    codeIv.setData(codeInfo)
                }
            }
        }
    }

    private fun onInputChanged() {
        updateLoginButton()
    }

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun initView(rootView: View?) {

        rootView?.run {
            brokerLogo = findViewById(R.id.brokerLogo)
            brokerName = findViewById(R.id.brokerName)
            accountValue = findViewById(R.id.acccountValue)
            fingerBtn = findViewById(R.id.fingerBtn)
            etTradePassword = findViewById(R.id.etTradePassword)
            codeIv = findViewById(R.id.codeIv)
            etCode = findViewById(R.id.etCode)
            codeLayout = findViewById(R.id.codeLayout)
            tradeLoginBtn = findViewById(R.id.ok_btn)

            TradeUtil.loadImage(requireContext(), brokerLogo, brokerInfo.broker.logoUrl)
            brokerName.text = brokerInfo.broker.brokerName
            etTradePassword.setInputTextBold { _, _, _, _ -> onInputChanged() }
            etCode.setInputTextBold { _, _, _, _ -> onInputChanged() }
            codeIv.brokerId = brokerInfo.broker.brokerId
            // Wraps the masked id in parentheses, for example "(masked)".
            val account = String.format("(%s)", TradeUtil.maskAccountId(brokerInfo.tradeNormalUserId))
            accountValue.text = account
            // Clicking rechecks with isBlank and toasts instead of logging in, so whitespace-only
            // input is also rejected here.
            tradeLoginBtn.setOnClickListener {
                if (etTradePassword.textEx.isBlank()) {
                    ToastUtils2.showClearToast("请输入密码")
                } else if (codeLayout.visibility == View.VISIBLE && etCode.textEx.isBlank()) {
                    ToastUtils2.showClearToast("请输入验证码")
                } else doLogin(etTradePassword.textEx, false)
            }
            // Hidden by default; shown only when the session has a user id and a stored password.
            fingerBtn.visibility = View.GONE
            if (!brokerInfo.tradeNormalUserId.isNullOrEmpty()) {
                val password = brokerInfo.extractNormalPassword()
                if (!password.isNullOrEmpty()) {
                    fingerBtn.visibility = View.VISIBLE
                    fingerBtn.setOnClickListener {
                        // If authenticate returns false, the stored password is cleared and the
                        // button hidden. A successful match is still ignored when isRepeatedClick
                        // flags the tapped view.
                        if (!soterManager.authenticate("tag_1", true) { success ->
                                if (success) {
                                    if (TradeUtil.isRepeatedClick(it)) {
                                        return@authenticate
                                    }
                                    doLogin(password, true)
                                }
                            }
                        ) {
                            brokerInfo.tradeNormalUserPassword = ""
                            fingerBtn.visibility = View.GONE
                        }
                    }
                }
            }

            // Hidden, yet it keeps a listener that reports 2.
            rootView.findViewById<View>(R.id.changeAccountBtn).run {
                visibility = View.GONE
                setOnClickListener {
                    callback?.invoke(2)
                }
            }
            rootView.findViewById<TextView>(R.id.titleView).run {
                this.isActivated = true
                // Fixed title text meaning "normal trading".
                this.text =  "普通交易"
            }

            rootView.findViewById<View>(R.id.close_dialog_btn).run {
                setOnClickListener {
                    callback?.invoke(3)
                }
            }
            // The tag icon is always hidden on this panel.
            rootView.findViewById<TextView>(R.id.dfTagIcon).run {
                visibility = View.GONE
            }
        }
    }

    /**
     * Must be called before any button is tapped, which create does, or results are dropped.
     */
    override fun setCallback(callBack: (cancel: Int) -> Unit) {
        callback = callBack
    }
}
