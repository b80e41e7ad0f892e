/*
 * Runs the login form for a normal trade account: the input watchers keep the login button's
 * enabled state in step with the account, password and verify-code fields, and a click passes the
 * typed values to TradeNormalManager together with the current verify code and codeKey. The broker
 * status fetched in initView sets robotEntity, which gates the login click through a notice
 * dialog. A failed login that returns code info reveals the verify-code row. A successful one
 * clears the fields, may offer biometric setup once, and posts an account event.
 */
package com.talrevel.trade.normal.fragment

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.talrevel.base.network.ioMain
import com.talrevel.base.ui.setInputTextBold
import com.talrevel.base.ui.isEmpty
import com.talrevel.base.util.CollectionUtils
import com.talrevel.base.util.ToastUtils2
import com.talrevel.trade.R
import com.talrevel.trade.co.dialog.TradeCommonMessageDialog
import com.talrevel.trade.co.fragment.BaseSoterLoginFragment
import com.talrevel.trade.co.logic.BrokerTradeSession
import com.talrevel.trade.co.logic.TradeBrokerManager
import com.talrevel.trade.co.logic.TradeFingerprintManager
import com.talrevel.trade.common.net.subscribeWithLoginCheck
import com.talrevel.trade.normal.TradeNormalManager
import com.talrevel.trade.normal.entity.TradeNormalUserAccountEvent
import com.talrevel.trade.normal.util.getBrokerId
import com.talrevel.trade.t0.entity.RobotEntity
import com.talrevel.trade.util.TradeUtil
import com.talrevel.trade.widget.VerifyCodeImageView
import com.xw.repo.XEditText
import org.greenrobot.eventbus.EventBus

/**
 * 普通交易账户登录
 */
class TradeNormalLoginFragment : BaseSoterLoginFragment(), View.OnClickListener {


    override fun getLayoutId(): Int = R.layout.fragment_trade_huaxin_login

    override fun getInputView(): EditText = tradeAccountEdit

    override fun getContainerView(): View = saveAccountButton

    override fun getSoterButton(): TextView = otherLoginButton

    private lateinit var otherLoginButton: TextView
    private lateinit var tradeAccountEdit: XEditText
    private lateinit var saveAccountButton: View
    private lateinit var tradePasswordEdit: XEditText
    private lateinit var tradeLoginButton: View
    private lateinit var tradeOpenAccountButton: View
    private lateinit var verifyCodeLayout: View
    private lateinit var brokerIconView: ImageView
    /**
     * Stays null until fetchBrokerStatus succeeds, so a login click before then passes null to
     * showNoticeIfType3.
     */
    private var robotEntity: RobotEntity? = null

    private lateinit var verifyCodeLine: View

    private lateinit var codeImageView: VerifyCodeImageView

    private lateinit var verifyCodeEdit: XEditText

    override fun initView(mRoot: View?) {
        mRoot ?: return
        otherLoginButton = mRoot.findViewById(R.id.other_login_btn)
        verifyCodeLine = mRoot.findViewById(R.id.verifyCodeLine)
        verifyCodeLayout = mRoot.findViewById(R.id.verifyCodeLayout)
        codeImageView = mRoot.findViewById(R.id.code_iv)
        verifyCodeEdit = mRoot.findViewById(R.id.etVerifyCode)
        tradeAccountEdit = mRoot.findViewById(R.id.etTradeAccount)
        saveAccountButton = mRoot.findViewById(R.id.saveTradeAccountBtn)
        tradePasswordEdit = mRoot.findViewById(R.id.etTradePassword)
        tradeLoginButton = mRoot.findViewById(R.id.tradeLoginBtn)
        tradeOpenAccountButton = mRoot.findViewById(R.id.tradeOpenAccountBtn)
        brokerIconView = mRoot.findViewById(R.id.brokerIconIv)

        saveAccountButton.setOnClickListener(this)
        tradeLoginButton.setOnClickListener(this)
        tradeOpenAccountButton.setOnClickListener(this)

        // Account edits refresh the clear icon and the button state, while password and
        // verify-code edits only refresh the button.
        tradeAccountEdit.setInputTextBold { _, _, _, _ ->
            refreshClearVisibility()
            updateLoginButton()
        }
        tradePasswordEdit.setInputTextBold { _, _, _, _ ->
            updateLoginButton()
        }

        verifyCodeEdit.setInputTextBold { p0, p1, p2, p3 -> updateLoginButton() }

        // context!! throws if the fragment is not attached when the view is built.
        TradeUtil.loadImage(context!!, brokerIconView, brokerInfo.broker.logoBigUrl)
        // The broker id is set here, before any later setData call loads a verify-code image.
        codeImageView.brokerId = getBrokerId()
        updateSoterButton(true)
        // With showDialog and showToast false, a failed status fetch shows no dialog or toast, and
        // robotEntity stays null.
        TradeCommonMessageDialog.DialogLauncher
                .fetchBrokerStatus(getBrokerId())
                .compose(ioMain(this))
                .subscribeWithLoginCheck(onSuccess = {
                    robotEntity = it.data
                    TradeCommonMessageDialog.showPrompt(context!!, robotEntity)
                }, showDialog = false, showToast = false)


    }

    override fun hasSavedAccount(brokerInfo: BrokerTradeSession): Boolean = brokerInfo.tradeNormalUserAccountIsSave

    override fun getSavedAccount(brokerInfo: BrokerTradeSession): String = brokerInfo.tradeNormalUserId

    override fun getSavedPassword(brokerInfo: BrokerTradeSession): String? = brokerInfo.extractNormalPassword()

    /**
     * This tag keys the fingerprint manager lookups and soter authentication, so changing it
     * detaches this form from biometric state already stored under it.
     */
    override fun getAccountTag(): String = "tag_1"

    override fun onClick(p0: View?) {
        // Repeated clicks, as TradeUtil.isRepeatedClick judges them, are dropped before any branch
        // runs.
        if (TradeUtil.isRepeatedClick(p0)) return
        when (p0?.id) {
            R.id.saveTradeAccountBtn -> {
                // The button's activated state is the save flag, and each tap flips it and writes
                // it to brokerInfo.
                saveAccountButton.isActivated = !saveAccountButton.isActivated
                brokerInfo.tradeNormalUserAccountIsSave = saveAccountButton.isActivated
            }
            R.id.tradeLoginBtn -> {
                CollectionUtils.hideKeyboard(context, tradePasswordEdit)
                // The login runs inside the dialog callback, so the account and password are read
                // when that callback fires, not at the moment of the tap.
                TradeCommonMessageDialog.showNoticeIfType3(context!!, robotEntity) {
                    val account = tradeAccountEdit.textEx
                    val password = tradePasswordEdit.textEx
                    loginWithAccount(account, password, false)
                }
            }
            R.id.tradeOpenAccountBtn -> TradeBrokerManager.getInstance().openAccountPage(getBrokerId(), context)
        }

    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Each time the fragment is shown again, the soter button is refreshed with false, unlike
        // the true passed during initView.
        if (hidden.not()) {
            updateSoterButton(false)
        }
    }

    /**
     * The verify code is required only while its row is visible: with the row hidden, account "a"
     * and password "p" enable the button, but with the row shown and an empty code it stays
     * disabled.
     */
    private fun updateLoginButton() {
        // 刷新登录按钮
        tradeLoginButton.isEnabled = tradeAccountEdit.isEmpty().not() && tradePasswordEdit.isEmpty().not() && (verifyCodeLayout.visibility != View.VISIBLE || verifyCodeEdit.isEmpty().not())
    }

    override fun loginWithAccount(account: String, password: String, byBio: Boolean) {
        TradeNormalManager.requestPhonePermissionAndLogin(
                context!!,
                ioMain(this),
                brokerInfo,
                account,
                password,
                byBio,
                verifyCodeEdit.textEx,
                codeImageView.codeKey,
                { success, codeInfo ->
                    if (success) {
                        if (byBio) {
                            // An opened flag of 1 shows the fingerprint success text, and any
                            // other value shows the face text.
                            ToastUtils2.showSuccessToast(if (TradeFingerprintManager.getInstance().getOpenedFlag(getAccountTag()) == 1) "指纹登录成功" else "面容登录成功")
                        }
                        // All three inputs are cleared only after a successful login.
                        tradeAccountEdit.setText("")
                        tradePasswordEdit.setText("")
                        verifyCodeEdit.setText("")
                        // 首次登录且未开启生物识别时，引导开启
                        if (!brokerInfo.normalBiometricSetPopu && !TradeFingerprintManager.getInstance().isFingerprintOpened(getAccountTag())) {
                            // The flag is set before authenticate runs, so the setup prompt
                            // appears at most once, even if the user declines.
                            brokerInfo.normalBiometricSetPopu = true
                            soterManager.authenticate(getAccountTag(), false) { opened ->
                                if (opened) {
                                    // The password is stored encrypted only when biometrics were
                                    // opened, but navigation follows either way.
                                    brokerInfo.encryptNormalPassword(password)
                                }
                                postAccountEventAndNavigate()
                            }
                        } else {
                            postAccountEventAndNavigate()
                        }
                    } else {
                        // A failure with null codeInfo leaves the form unchanged.
                        codeInfo?.let {
                            verifyCodeLayout.visibility = View.VISIBLE
                            verifyCodeLine.visibility = View.VISIBLE

                            // The button is recomputed after the row becomes visible, so it stays
                            // disabled until a code is typed.
                            updateLoginButton()
                            codeImageView.setData(it)
                        }
                    }
                }
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    private fun postAccountEventAndNavigate() {
        // The smart-order tip is shown only when the parent is a TradeNormalAccountWrapperFragment
        // whose isOnlyLogin is false, and the event is posted in every case.
        EventBus.getDefault().post(TradeNormalUserAccountEvent(true))
        (parentFragment as? TradeNormalAccountWrapperFragment)?.let {
            if (it.isOnlyLogin.not()) {
                TradeUtil.showSmartOrderTip(getBrokerId(), context)
            }
        }

    }
}
