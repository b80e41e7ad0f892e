/*
 * Runs the broker account and password login screen on top of a base login fragment that also
 * offers biometric login. initView binds the views and attaches input watchers that enable or
 * disable the login button. It also loads the broker logo and fetches the broker status, which is
 * kept for later prompts. A login click may first show a notice, then calls loginWithAccount,
 * which hands the credentials to TradeDfManager. On success the inputs are cleared, a one-time
 * biometric setup may run, and the parent fragment or activity is notified; on failure with data,
 * the verify-code row is shown.
 */
package com.talrevel.trade.df.fragment

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.talrevel.base.network.ioMain
import com.talrevel.base.ui.setInputTextBold
import com.talrevel.base.ui.hideKeyboard
import com.talrevel.base.ui.isEmpty
import com.talrevel.base.util.CollectionUtils
import com.talrevel.trade.R
import com.talrevel.trade.co.dialog.TradeCommonMessageDialog
import com.talrevel.trade.co.fragment.BaseSoterLoginFragment
import com.talrevel.trade.co.logic.BrokerTradeSession
import com.talrevel.trade.co.logic.TradeFingerprintManager
import com.talrevel.trade.common.net.subscribeWithLoginCheck
import com.talrevel.trade.df.TradeDfManager
import com.talrevel.trade.df.listener.DfBackListener
import com.talrevel.trade.normal.util.getBrokerId
import com.talrevel.trade.t0.entity.RobotEntity
import com.talrevel.trade.util.TradeHxLoginNotifyListener
import com.talrevel.trade.util.TradeUtil
import com.talrevel.trade.widget.VerifyCodeImageView
import com.xw.repo.XEditText

/**
 * 融资融券登录
 */
class TradeDfLoginFragment : BaseSoterLoginFragment(), View.OnClickListener {

    private lateinit var saveTradeAccountBtn: View
    private lateinit var tradeLoginBtn: View
    private lateinit var tradeOpenAccountBtn: View
    private lateinit var wrapperTitleLayout: View
    private lateinit var etVerifyCode: XEditText
    private lateinit var verifyCodeLine: View
    private lateinit var verifyCodeLayout: View
    private lateinit var codeIv: VerifyCodeImageView
    private lateinit var brokerIconIv: ImageView
    private lateinit var otherLoginBtn: TextView
    private lateinit var etTradeAccount: XEditText
    private lateinit var etTradePassword: XEditText
    /**
     * Set from BUNDLE_TYPE in restoreArguments; initView shows the title bar with its back button
     * only when this is 1.
     */
    private var loginType = 0
    /**
     * Stays null until the broker status request returns, so a login click before then passes null
     * to showNoticeIfType3.
     */
    private var robotEntity: RobotEntity? = null
    
    override fun getLayoutId() = R.layout.fragment_trade_df_login

    /**
     * 刷新登录按钮状态
     */
    private fun updateLoginButtonState() {
        // Enabled only when account and password are filled and, if the verify-code row is
        // visible, the code too; e.g. with the row hidden and both fields filled, the button is
        // enabled.
        tradeLoginBtn.isEnabled = !etTradeAccount.isEmpty()
                && !etTradePassword.isEmpty()
                && (verifyCodeLayout.visibility != View.VISIBLE || !etVerifyCode.isEmpty())
    }

    /**
     * 通知登录成功
     */
    private fun notifyLoginSuccess() {
        val parent = this.parentFragment
        val act = this.activity
        // The parent fragment is checked first and the activity only as a fallback; if neither
        // implements the listener, nothing is notified.
        if (parent != null && parent is TradeHxLoginNotifyListener) {
            parent.onLoginSuccess()
        } else if (act != null && act is TradeHxLoginNotifyListener) {
            act.onLoginSuccess()
        }
    }

    // <editor-fold defaultstate="collapsed" desc="页面控件">
    override fun initView(view: View?) {
        if (view == null) return
        otherLoginBtn = view.findViewById(R.id.other_login_btn)
        etVerifyCode = view.findViewById(R.id.etVerifyCode)
        verifyCodeLine = view.findViewById(R.id.verifyCodeLine)
        verifyCodeLayout = view.findViewById(R.id.verifyCodeLayout)
        codeIv = view.findViewById(R.id.code_iv)
        wrapperTitleLayout = view.findViewById(R.id.wrapper_title_layout)
        etTradeAccount = view.findViewById(R.id.etTradeAccount)
        saveTradeAccountBtn = view.findViewById(R.id.saveTradeAccountBtn)
        etTradePassword = view.findViewById(R.id.etTradePassword)
        tradeLoginBtn = view.findViewById(R.id.tradeLoginBtn)
        tradeOpenAccountBtn = view.findViewById(R.id.tradeOpenAccountBtn)
        brokerIconIv = view.findViewById(R.id.brokerIconIv)

        saveTradeAccountBtn.setOnClickListener(this)
        tradeLoginBtn.setOnClickListener(this)
        tradeOpenAccountBtn.setOnClickListener(this)
        // The account watcher also refreshes the clear icon, and all three watchers recheck the
        // button state on every change.
        etTradeAccount.setInputTextBold { _, _, _, _ ->
            refreshClearVisibility()
            updateLoginButtonState()
        }
        etTradePassword.setInputTextBold { _, _, _, _ ->
            updateLoginButtonState()
        }
        etVerifyCode.setInputTextBold { _, _, _, _ ->
            updateLoginButtonState()
        }


        TradeUtil.loadImage(context!!, brokerIconIv, brokerInfo.broker.logoBigUrl)

        // 更新密码登录标识
        updateSoterButton(true)

        // The fetched status is stored in robotEntity and shown as a prompt right away; the same
        // value is reused by the login click.
        TradeCommonMessageDialog.fetchBrokerStatus(getBrokerId())
                .compose(ioMain(this))
                .subscribeWithLoginCheck({ res ->
                    robotEntity = res.data

                    TradeCommonMessageDialog.showPrompt(context!!, robotEntity)
                }, null, null, null, null, false, false)

        codeIv.brokerId = getBrokerId()
        if (loginType == 1) {
            wrapperTitleLayout.visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.wrapper_title_tv).text = brokerInfo.broker.brokerName
            // Back reports "2" to the parent only when it implements DfBackListener; otherwise the
            // click does nothing.
            view.findViewById<View>(R.id.wrapper_back_btn).setOnClickListener {
                val backListener = parentFragment as? DfBackListener
                backListener?.onPopResult("2")
            }
        }
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="按钮点击事件">
    override fun onClick(v: View?) {
        // Ignores rapid repeat clicks so a login request is not sent twice.
        if (TradeUtil.isRepeatedClick(v)) return
        when (v?.id) {
            R.id.saveTradeAccountBtn -> {
                // Toggles the checkbox-like state and stores it as the save-account choice, which
                // hasSavedAccount reads back.
                saveTradeAccountBtn.isActivated = !saveTradeAccountBtn.isActivated
                brokerInfo.tradeDfUserAccountIsSave = saveTradeAccountBtn.isActivated
            }
            R.id.tradeLoginBtn -> {
                CollectionUtils.hideKeyboard(context, etTradePassword)
                context!!.let {
                    // Login runs only inside the notice callback; false marks it as a password
                    // login, not a biometric one.
                    TradeCommonMessageDialog.showNoticeIfType3(it, robotEntity) {
                        loginWithAccount(etTradeAccount.textEx, etTradePassword.textEx, false)
                    }
                }
            }
            R.id.tradeOpenAccountBtn -> {
                TradeUtil.openWebPage(context!!, brokerInfo.broker.bookUrl, "融资融券预约开户", 1)
            }
        }
    }

    override fun onDestroyView() {
        // Hides the keyboard before super tears down the view, while the input still exists.
        etTradeAccount.hideKeyboard()
        super.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            // Refreshes the biometric button each time the fragment is shown again, passing false
            // where initView passes true.
            updateSoterButton(false)
        }
    }
    // </editor-fold>

    //------------------------------------------------以下为需要重载的方法-----------------------------------------------------------------
    override fun getInputView(): EditText {
        return etTradeAccount
    }

    override fun getContainerView(): View {
        return saveTradeAccountBtn
    }

    override fun getSoterButton(): TextView {
        return otherLoginBtn
    }

    /**
     * The saved account and password come from this screen's own session fields, and the password
     * may be null.
     */
    override fun getSavedAccount(brokerInfo: BrokerTradeSession): String {
        return brokerInfo.tradeDfUserId
    }

    override fun getSavedPassword(brokerInfo: BrokerTradeSession): String? {
        return brokerInfo.extractDfPassword()
    }

    override fun hasSavedAccount(brokerInfo: BrokerTradeSession): Boolean {
        return brokerInfo.tradeDfUserAccountIsSave
    }

    override fun restoreArguments(args: Bundle?) {
        args?.let {
            loginType = it.getInt("BUNDLE_TYPE")
        }
    }

    override fun getAccountTag(): String {
        // Keys this screen's fingerprint state; loginWithAccount uses the same tag to check and
        // set up biometrics.
        return "tag_3"
    }

    /**
     * 用户名密码登录
     */
    override fun loginWithAccount(account: String, password: String, byBio: Boolean) {
        // Sends the entered verify code with the key of the code image currently shown, so the two
        // stay paired.
        TradeDfManager.loginWithPermission(context!!, ioMain(this),
                brokerInfo, account, password, byBio, etVerifyCode.textEx, codeIv.codeKey) { success, data ->
            if (success) {
                // Inputs are cleared only after a successful login.
                etTradeAccount.setText("")
                etTradePassword.setText("")
                etVerifyCode.setText("")
                // Biometric setup is offered at most once: the flag is set before authenticating.
                // It is skipped if fingerprint login is already on for this tag.
                if (!brokerInfo.dfBiometricSetPopu && !TradeFingerprintManager.getInstance().isFingerprintOpened(getAccountTag())) {
                    brokerInfo.dfBiometricSetPopu = true
                    soterManager.authenticate(getAccountTag(), false) { success ->
                        if(success) {
                            // The password is stored encrypted only when authentication succeeds;
                            // the screen reports login success either way.
                            brokerInfo.encryptDfPassword(password)
                        }
                        notifyLoginSuccess()
                    }
                } else {
                    notifyLoginSuccess()
                }
            } else {
                // A failure without data leaves the screen as it was. With data, the code row is
                // shown, the button now also needs a code, and codeIv loads the new code.
                if (data != null) {
                    verifyCodeLayout.visibility = View.VISIBLE
                    verifyCodeLine.visibility = View.VISIBLE
                    updateLoginButtonState()
                    codeIv.setData(data)
                }
            }
        }
    }


}
