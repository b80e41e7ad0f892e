/*
 * Shows a compact login sheet for one broker's Df trading account, where the user signs in by
 * typing a password (plus an image verification code when one is required) or by a biometric check
 * that reuses a saved password. newInstance stores the broker id and the result callback, and
 * initView binds the views and wires the handlers. Both login paths go through login, which calls
 * TradeDfManager.loginWithPermission. The host learns the outcome only through the callback: 0
 * after a successful login, 2 from the change-account button and 3 from the close button.
 */
package com.talrevel.trade.df.fragment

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
import com.talrevel.trade.co.logic.SoterManager
import com.talrevel.trade.co.logic.TradeBrokerManager
import com.talrevel.trade.df.TradeDfManager
import com.talrevel.trade.df.entity.TradeDfUserAccountEvent
import com.talrevel.trade.inter.OnQuickTradeCallbackListener
import com.talrevel.trade.normal.util.getBrokerId
import com.talrevel.trade.util.TradeUtil
import com.talrevel.trade.widget.VerifyCodeImageView
import com.xw.repo.XEditText
import org.greenrobot.eventbus.EventBus

class QuickCheckDfLoginFragment : BaseFragment(), OnQuickTradeCallbackListener {

    companion object {
        /**
         * The broker id is kept in the arguments Bundle under broker_id, while the result callback
         * is kept only in a plain field.
         */
        fun newInstance(brokerId: Int, callBack: (result: Int) -> Unit): QuickCheckDfLoginFragment {
            return QuickCheckDfLoginFragment().apply {
                arguments = Bundle().apply { putInt("broker_id", brokerId) }
                setCallback(callBack)
            }
        }
    }

    override fun getLayoutId() = R.layout.trade_quick_check_login

    /**
     * Resolved lazily on first use in initView, so every later read, including the one in login,
     * sees the same session object.
     */
    private val brokerInfo by lazy { TradeBrokerManager.getInstance().getBrokerSession(getBrokerId()) }
    private val soterManager by lazy { SoterManager(requireContext()) }

    private var callback: ((result: Int) -> Unit)? = null

    private lateinit var brokerLogo: ImageView
    private lateinit var brokerName: TextView
    private lateinit var acccountValue: TextView
    private lateinit var fingerBtn: View
    private lateinit var etTradePassword: XEditText
    private lateinit var codeIv: VerifyCodeImageView
    private lateinit var etCode: XEditText
    private lateinit var codeLayout: View
    private lateinit var tradeLoginBtn: View

    override fun initView(view: View?) {
        if (view == null) {
            return
        }
        brokerLogo = view.findViewById(R.id.brokerLogo)
        brokerName = view.findViewById(R.id.brokerName)
        acccountValue = view.findViewById(R.id.acccountValue)
        fingerBtn = view.findViewById(R.id.fingerBtn)
        etTradePassword = view.findViewById(R.id.etTradePassword)
        codeIv = view.findViewById(R.id.codeIv)
        etCode = view.findViewById(R.id.etCode)
        codeLayout = view.findViewById(R.id.codeLayout)
        tradeLoginBtn = view.findViewById(R.id.ok_btn)

        TradeUtil.loadImage(requireContext(), brokerLogo, brokerInfo.broker.logoUrl)
        var name = brokerInfo.broker.brokerName
        // If the name contains 证券, that substring is replaced with 两融; otherwise 两融 is appended,
        // so a name without it, such as X, becomes X两融.
        name = if (name.contains("证券")) {
            name.replace("证券", "两融")
        } else {
            "${name}两融"
        }
        brokerName.text = name
        // Both inputs re-run updateLoginButton on every text change, so the button's enabled state
        // follows the current field contents.
        etTradePassword.setInputTextBold { _, _, _, _ -> updateLoginButton() }
        etCode.setInputTextBold { _, _, _, _ -> updateLoginButton() }
        view.findViewById<View>(R.id.dfTagIcon).visibility = View.VISIBLE
        codeIv.brokerId = brokerInfo.broker.brokerId
        acccountValue.text = String.format("(%s)", TradeUtil.maskAccountId(brokerInfo.tradeDfUserId))
        // The password is checked first, and the code is checked only while the code row is
        // visible, so a hidden code field never blocks a login.
        tradeLoginBtn.setOnClickListener {
            val password = etTradePassword.textEx
            if (password.isBlank()) {
                ToastUtils2.showClearToast("请输入密码")
                return@setOnClickListener
            }
            if (codeLayout.visibility == View.VISIBLE) {
                val code = etCode.textEx
                if (code.isBlank()) {
                    ToastUtils2.showClearToast("请输入验证码")
                    return@setOnClickListener
                }
            }
            // The code field's text is passed inside login whether or not the code row is shown.
            login(etTradePassword.textEx, false)
        }

        // Biometric login is offered only when an account and a saved password exist
        fingerBtn.visibility = View.GONE
        val account = brokerInfo.tradeDfUserId
        if (!account.isNullOrEmpty()) {
            val password = brokerInfo.extractDfPassword()
            if (!password.isNullOrEmpty()) {
                fingerBtn.visibility = View.VISIBLE
                fingerBtn.setOnClickListener { clickedView ->
                    val result = soterManager.authenticate("tag_3", true) {
                        if (!it) {
                            return@authenticate
                        }
                        // Ignores a rapid second trigger from the same button so that two logins
                        // are not started.
                        if (TradeUtil.isRepeatedClick(clickedView)) {
                            return@authenticate
                        }
                        login(password, true)

                    }
                    when (result) {
                        // When authenticate returns false, the stored password is cleared and the
                        // button is hidden, so biometric login is not offered again in this view.
                        false -> {
                            brokerInfo.tradeDfUserPassword = ""
                            fingerBtn.visibility = View.GONE
                        }
                        true -> {
                        }
                    }
                }
            }
        }

        view.findViewById<View>(R.id.changeAccountBtn).setOnClickListener {
            // Hands control back to the host with code 2; the fragment itself does nothing
            // further.
            callback?.invoke(2)
        }
        view.findViewById<TextView>(R.id.titleView).isActivated = true
        view.findViewById<View>(R.id.close_dialog_btn).setOnClickListener {
            callback?.invoke(3)
        }
    }

    private fun updateLoginButton() {
        var enable = true
        // The button is enabled only when the password is non-empty and, if the code row is
        // visible, the code is non-empty too.
        enable = enable && !etTradePassword.isEmpty()
        if (codeLayout.visibility == View.VISIBLE) {
            enable = enable && !etCode.isEmpty()
        }
        tradeLoginBtn.isEnabled = enable
    }

    override fun setCallback(callBack: (result: Int) -> Unit) {
        this.callback = callBack
    }

    /**
     * On success the account event is posted, the keyboard is hidden and the host receives 0. A
     * failure that carries code data reveals the code row and loads the challenge into codeIv. A
     * failure without code data changes nothing here.
     */
    private fun login(password: String, byBiometric: Boolean) {
        TradeDfManager.loginWithPermission(
            requireContext(),
            RxSchedulers.ioMain(context),
            brokerInfo,
            brokerInfo.tradeDfUserId,
            password,
            byBiometric,
            etCode.textEx,
            codeIv.codeKey
        ) { success, codeInfo ->
            if (success) {
                // Publishes TradeDfUserAccountEvent(true) so that subscribers can react to the
                // newly logged-in account.
                EventBus.getDefault().post(TradeDfUserAccountEvent(true))
                CollectionUtils.hideKeyboard(activity)
                callback?.invoke(0)
            } else if (codeInfo != null) {
                codeLayout.visibility = View.VISIBLE
                codeIv.setData(codeInfo)
            }
        }
    }

    /**
     * Only delegates to the superclass; no views or listeners are released here.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
