/*
 * Bottom-sheet login form for one broker session, collecting account, password and, once the
 * server asks for it, a verification code. A shared text watcher on all three inputs strips
 * whitespace and re-evaluates whether the login button is enabled. Login goes through
 * TradeNormalManager with an async callback: success posts a TradeNormalUserAccountEvent and
 * closes the sheet, while a failure carrying code info reveals the code row and loads the code
 * image. The remember-account toggle writes straight into the shared BrokerTradeSession rather
 * than waiting for a successful login.
 */
package com.talrevel.trade.normal.dialog

import android.content.Context
import android.support.constraint.Group
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.CycleInterpolator
import android.view.animation.Interpolator
import android.widget.EditText
import android.widget.TextView
import com.ch.xpopup.core.BottomPopupView
import com.talrevel.base.network.RxSchedulers
import com.talrevel.base.util.CollectionUtils
import com.talrevel.base.util.ToastUtils2
import com.talrevel.trade.R
import com.talrevel.trade.co.logic.BrokerTradeSession
import com.talrevel.trade.normal.TradeNormalManager
import com.talrevel.trade.normal.entity.TradeNormalCodeInfo
import com.talrevel.trade.normal.entity.TradeNormalUserAccountEvent
import com.talrevel.trade.normal.fragment.TradeNormalAccountWrapperFragment
import com.talrevel.trade.util.TradeUtil
import com.talrevel.trade.widget.VerifyCodeImageView
import org.greenrobot.eventbus.EventBus

/**
 * 券商登录form
 */
class TradeNormalLoginDialog(context: Context,private val brokerInfo: BrokerTradeSession,private val parentFragment: TradeNormalAccountWrapperFragment) : BottomPopupView(context) {
    override fun getImplLayoutId(): Int {
        return R.layout.trade_hx_dialog_login
    }

    private lateinit var codeIv: VerifyCodeImageView
    private lateinit var codeGroup: Group
    private lateinit var tradeCodeEditView: EditText
    private lateinit var dialogTitle: TextView
    private lateinit var tradeAccountEditView: EditText
    private lateinit var tradePasswordEditView: EditText
    private lateinit var saveAccountBtn: TextView
    /**
     * Seeded once from the session at construction; after that, this field and the session flag
     * are kept equal by the toggle click handler.
     */
    private var rememberAccount: Boolean = brokerInfo.tradeNormalUserAccountIsSave//是否保存账号
    private lateinit var loginBtn: View

    /**
     * One instance is shared by the account, password and code inputs, so editing any of them
     * re-checks all three fields for the button state.
     */
    private val textWatcher = object : TextWatcher {
        override fun afterTextChanged(editable: Editable) {
            val text = editable.toString()
            // The first whitespace character is removed. The delete fires this watcher again, so
            // removal repeats while the check still holds.
            if (CollectionUtils.containsSpace(text)) {
                val spaceIndex = text.indexOfFirst { Character.isWhitespace(it) }
                editable.delete(spaceIndex, spaceIndex + 1)
                ToastUtils2.showClearToast("不可输入空格")
            }
            updateLoginButton()
        }

        override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {

        }
    }

    /**
     * The code field only counts while the code row is visible. For example, with account "a",
     * password "b" and the row hidden, the button is enabled; once the row is shown with an empty
     * code, it is disabled.
     */
    private fun updateLoginButton() {
        loginBtn.isEnabled = !TextUtils.isEmpty(tradeAccountEditView.text) && !TextUtils.isEmpty(tradePasswordEditView.text)
                && (if (codeGroup.visibility==View.VISIBLE) tradeCodeEditView.text?.length?: 0>0 else true )
    }

    private fun shakeView(prompt: View) {
        val shake: Animation = AnimationUtils.loadAnimation(getContext(), R.anim.trade_shake)
        // CycleInterpolator(7f) runs the shake animation through seven back-and-forth cycles
        // within its duration.
        val interpolator: Interpolator = CycleInterpolator(7f)
        shake.setInterpolator(interpolator)
        prompt.startAnimation(shake)
    }

    private fun applySaveAccountState() {
        saveAccountBtn.isActivated = rememberAccount
    }

    /**
     * Empty fields are checked in order, account first, and only the first empty one shakes. The
     * code field is not checked here; it is passed as typed, possibly empty, together with the key
     * held by the code image.
     */
    private fun attemptLogin() {
        if (TextUtils.isEmpty(tradeAccountEditView.text)) {
            shakeView(tradeAccountEditView)
            return
        }
        if (TextUtils.isEmpty(tradePasswordEditView.text)) {
            shakeView(tradePasswordEditView)
            return
        }
        CollectionUtils.hideKeyboard(getContext(), tradePasswordEditView)
        TradeNormalManager.requestPhonePermissionAndLogin(
            getContext(),
            RxSchedulers.ioMain(getContext()),
            brokerInfo,
            tradeAccountEditView.text.toString(),
            tradePasswordEditView.text.toString(),
            false, tradeCodeEditView.text.toString(), codeIv.codeKey, { success: Boolean, info: TradeNormalCodeInfo? ->
                if (success) {
                    EventBus.getDefault().post(TradeNormalUserAccountEvent(true))
                    dismiss()
                } else {
                    // A failure without code info changes nothing in the form. With info present,
                    // the button is re-evaluated right after the row appears, so it becomes
                    // disabled until a code is typed.
                    if (info != null) {
                        codeGroup.visibility = View.VISIBLE
                        updateLoginButton()
                        codeIv.setData(info)
                    }
                }
            })
    }

    /**
     * The keyboard is hidden after the parent dismissal starts, so closing via the close button or
     * after a successful login both drop the keyboard.
     */
    override fun dismiss() {
        super.dismiss()
        CollectionUtils.hideKeyboard(getContext(), tradeAccountEditView)
    }

    override fun onCreate() {
        super.onCreate()

        findViewById<View>(R.id.closeBtn).setOnClickListener { dismiss() }
        codeIv = findViewById(R.id.codeIv)
        codeGroup = findViewById(R.id.codeGroup)
        tradeCodeEditView = findViewById(R.id.tradeCodeEditView)
        dialogTitle = findViewById(R.id.dialogTitle)
        tradeAccountEditView = findViewById(R.id.tradeAccountEditView)
        tradePasswordEditView = findViewById(R.id.tradePasswordEditView)
        saveAccountBtn = findViewById(R.id.saveAccountBtn)
        tradeAccountEditView.addTextChangedListener(textWatcher)
        tradePasswordEditView.addTextChangedListener(textWatcher)
        tradeCodeEditView.addTextChangedListener(textWatcher)
        // This must be bound before the saved account is filled in below, because setText fires
        // the watcher, which reads loginBtn.
        loginBtn = findViewById(R.id.loginBtn)
        saveAccountBtn.setOnClickListener {
            rememberAccount = !rememberAccount
            // Flipping the toggle persists to the session immediately, whether or not a login
            // follows.
            brokerInfo.tradeNormalUserAccountIsSave = rememberAccount
            applySaveAccountState()
        }
        dialogTitle.text = String.format(getContext().getString(R.string.trade_broker_change), brokerInfo.broker.brokerName )
        loginBtn.setOnClickListener { attemptLogin() }
        codeIv.brokerId = brokerInfo.broker.brokerId
        val savedAccountId = brokerInfo.tradeNormalUserId
        if (!TextUtils.isEmpty(savedAccountId)) {
            tradeAccountEditView.setText(savedAccountId)
        }

        TradeUtil.loadImage(getContext(), findViewById(R.id.robotIv), brokerInfo.broker.logoUrl)
        // Called last so the toggle's activated look matches the value taken from the session at
        // construction.
        applySaveAccountState()
    }
}
