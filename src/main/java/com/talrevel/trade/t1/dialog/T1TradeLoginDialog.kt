/*
 * A bottom popup where the user enters a broker trading account and password, picks an account
 * type and logs in through TradeRobotManager.brokerLogin. When login calls back, the popup
 * dismisses and the activity re-queries strategy follow info. onCreate binds the lateinit views,
 * wires the listeners, seeds the account type from brokerInfo.currentTLoginTradeType and pre-fills
 * the stored user id. One TextWatcher on both fields strips whitespace and enables the login
 * button. The save-account toggle writes its state straight back to brokerInfo.
 */
package com.talrevel.trade.t1.dialog

import android.content.Context
import android.support.annotation.ColorRes
import android.support.v4.content.ContextCompat
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.CycleInterpolator
import android.view.animation.Interpolator
import android.widget.EditText
import android.widget.TextView
import com.ch.xpopup.XPopup
import com.ch.xpopup.core.BottomPopupView
import com.talrevel.base.entity.KeyValuePairEx
import com.talrevel.base.util.CollectionUtils
import com.talrevel.base.util.ToastUtils2
import com.talrevel.base.network.RxSchedulers
import com.talrevel.trade.R
import com.talrevel.trade.co.logic.BrokerTradeSession
import com.talrevel.trade.t0.TradeRobotManager
import com.talrevel.trade.t0.dialog.TradeTSystemChooseTypeLoginDialog
import com.talrevel.trade.t1.activity.T1StrategyFollowActivity

class T1TradeLoginDialog(
    context: Context,
    private val brokerInfo: BrokerTradeSession,
    private val activity: T1StrategyFollowActivity
) : BottomPopupView(context) {

    override fun getImplLayoutId(): Int {
        return R.layout.t1_dialog_trade_login
    }

    /**
     * Loaded on first use, which is onCreate. It is indexed by selectedAccountType, so that index
     * must stay inside the list.
     */
    private val accountTypeData: List<KeyValuePairEx<Int>> by lazy {
        TradeRobotManager.getLoginTypeList(brokerInfo.broker)
    }

    private lateinit var accountEditText: EditText
    private lateinit var passwordEditText: EditText
    private lateinit var loginButton: View
    private lateinit var saveAccountButton: TextView
    private lateinit var accountTypeText: TextView
    private lateinit var accountTypeLayout: View

    private fun getColorCompat(@ColorRes colorId: Int): Int {
        return ContextCompat.getColor(context, colorId)
    }

    /**
     * Enabled only when both fields hold text. The TextWatcher calls this after every edit, so the
     * button follows the fields as they change.
     */
    private fun updateLoginButtonState() {
        loginButton.isEnabled = !TextUtils.isEmpty(accountEditText.text)
                && !TextUtils.isEmpty(passwordEditText.text)
    }

    private fun setAccountType(pos: Int, value: KeyValuePairEx<Int>) {
        selectedAccountType = pos
        accountTypeText.setText(value.key)
    }

    /**
     * Checks the account field first, then the password. It shakes the first empty one and stops
     * there, so only one field shakes per tap.
     */
    private fun doLogin() {
        val accountEditText = accountEditText
        if (TextUtils.isEmpty(accountEditText.text)) {
            shakeView(accountEditText)
            return
        }
        val passwordEditText = passwordEditText
        if (TextUtils.isEmpty(passwordEditText.text)) {
            shakeView(passwordEditText)
            return
        }
        // The selected pair's value is the key passed to brokerLogin and must be non-null here.
        val key = accountTypeData[selectedAccountType].value!!
        CollectionUtils.hideKeyboard(context, passwordEditText)
        val disposable = RxSchedulers.ioMain<com.talrevel.base.entity.BaseRobotData<com.talrevel.trade.t0.entity.RobotData>>(activity)
        TradeRobotManager.brokerLogin(
            context,
            disposable,
            brokerInfo,
            accountEditText.text.toString(),
            passwordEditText.text.toString(),
            key
        ) { _ ->
            dismiss()
            // This runs only from the login callback, after dismiss() has been called.
            activity.queryStrategyFollowInfo(true)
        }
    }

    private var selectedAccountType = 0

    /**
     * Also hides the keyboard, so this needs accountEditText to be bound, which happens only in
     * onCreate.
     */
    override fun dismiss() {
        super.dismiss()

        CollectionUtils.hideKeyboard(context, accountEditText)
    }

    override fun onCreate() {
        super.onCreate()

        val accountTypeText: TextView = findViewById(R.id.accountType)
        this.accountTypeText = accountTypeText

        accountEditText = findViewById(R.id.tradeAccountEditView)
        passwordEditText = findViewById(R.id.tradePasswordEditView)

        this.saveAccountButton = findViewById(R.id.saveAccountBtn)

        accountEditText.addTextChangedListener(textWatcher)
        passwordEditText.addTextChangedListener(textWatcher)

        loginButton = findViewById(R.id.loginBtn)
        accountTypeLayout = findViewById(R.id.accountTypeLayout)

        val closeBtn: View = findViewById(R.id.closeBtn)
        closeBtn.setOnClickListener {
            dismiss()
        }

        saveAccountButton.setOnClickListener {
            saveAccountChecked = !saveAccountChecked
            brokerInfo.tradeTUserAccountIsSave = saveAccountChecked
            updateSaveAccountButton()
        }
        loginButton.setOnClickListener {
            doLogin()
        }

        accountTypeLayout.setOnClickListener {
            showAccountTypeDialog();
        }

        // The stored login type is used directly as a list index, so it must be a valid position
        // in accountTypeData.
        val currentTLoginTradeType = brokerInfo.currentTLoginTradeType
        this.selectedAccountType = currentTLoginTradeType
        val keyValuePairEx = accountTypeData[currentTLoginTradeType]
        setAccountType(selectedAccountType, keyValuePairEx)

        // The saved user id is looked up by the type's value and filled in only when it is
        // non-empty. The watcher is already attached, so this setText also updates the login
        // button.
        val userAccount =
            TradeRobotManager.getBrokerUserId(brokerInfo, keyValuePairEx.value!!)
        if (userAccount != null && userAccount.isNotEmpty()) {
            accountEditText.setText(userAccount)
        }

        updateSaveAccountButton();
    }

    /**
     * Built once on first use. Later taps reuse the same popup, refreshing its selection and
     * calling show() on it instead of going through XPopup.Builder.
     */
    private var accountTypeDialog: TradeTSystemChooseTypeLoginDialog? = null

    private fun showAccountTypeDialog() {
        if (accountTypeDialog != null) {
            accountTypeDialog?.setSelectOptions(selectedAccountType)
            accountTypeDialog?.show()
            return
        }
        accountTypeDialog = TradeTSystemChooseTypeLoginDialog(
            context, brokerInfo, accountTypeData
        ) { index, value ->
            setAccountType(index, value)
        }
        accountTypeDialog?.setSelectOptions(selectedAccountType);

        XPopup.Builder(context)
            .asCustom(accountTypeDialog)
            .show()
    }

    /**
     * Both branches set the same background. Only the icon and the text color show the saved
     * state.
     */
    private fun updateSaveAccountButton() {
        if (saveAccountChecked) {
            saveAccountButton.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.trade_t0_account_icon_save_yes, 0, 0, 0
            )
            saveAccountButton.setBackgroundResource(R.drawable.trade_shape_arc_f7f8fa_14)
            saveAccountButton.setTextColor(
                getColorCompat(R.color.t0_NC13)
            )
        } else {
            saveAccountButton.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.trade_t0_account_icon_save_no, 0, 0, 0
            )
            saveAccountButton.setTextColor(
                getColorCompat(R.color.t0_login_normal_color)
            )
            saveAccountButton.setBackgroundResource(R.drawable.trade_shape_arc_f7f8fa_14)
        }
    }

    /**
     * Initialized when the popup is constructed and kept in step with
     * brokerInfo.tradeTUserAccountIsSave by the save button's click listener.
     */
    private var saveAccountChecked = brokerInfo.tradeTUserAccountIsSave
    private val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(text: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {}
        // Each pass deletes only the first whitespace character. Editing the Editable here fires
        // the watcher again, so pasting "a b c" becomes "ab c" and then "abc", with the toast
        // shown on each pass.
        override fun afterTextChanged(text: Editable) {
            val input = text.toString()
            if (CollectionUtils.containsSpace(input)) {
                val spaceIndex = input.indexOfFirst { Character.isWhitespace(it) }
                text.delete(spaceIndex, spaceIndex + 1)
                ToastUtils2.showClearToast("不可输入空格")
            }
            updateLoginButtonState()
        }
    }

    /**
     * 晃动View
     */
    private fun shakeView(view: View) {
        // CycleInterpolator(7f) repeats the trade_shake motion seven times within that animation's
        // duration, giving a back-and-forth shake.
        val cycleInterpolator: Interpolator = CycleInterpolator(7f)
        val loadAnimation = AnimationUtils.loadAnimation(context, R.anim.trade_shake)
        loadAnimation.interpolator = cycleInterpolator
        view.startAnimation(loadAnimation)
    }
}
