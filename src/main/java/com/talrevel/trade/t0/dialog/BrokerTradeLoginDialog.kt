/*
 * Shows a bottom popup that signs a user into a broker trading session in one of two modes. In
 * normal mode the user picks a login type, enters an account and password, and
 * TradeRobotManager.brokerLogin performs the login. In verify mode the account and type are fixed
 * by the caller, and basicLogin only checks the password. On success it stores a temporary token
 * on the shared BrokerTradeSession and reports true through action. The session object is read and
 * written throughout, for the saved-account flag, the current login type and the token.
 */
package com.talrevel.trade.t0.dialog

import android.app.Activity
import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.CycleInterpolator
import android.widget.EditText
import android.widget.TextView
import com.ch.xpopup.XPopup
import com.ch.xpopup.core.BottomPopupView
import com.talrevel.base.entity.BaseRobotData
import com.talrevel.base.entity.KeyValuePairEx
import com.talrevel.base.network.ioMain
import com.talrevel.base.util.CollectionUtils
import com.talrevel.base.util.StringUtils2
import com.talrevel.base.util.ToastUtils2
import com.talrevel.trade.R
import com.talrevel.trade.co.logic.BrokerTradeSession
import com.talrevel.trade.co.logic.TradeBrokerManager as BrokerManager
import com.talrevel.trade.common.net.TradeSdkInfo
import com.talrevel.trade.common.net.subscribeWithLoginCheck
import com.talrevel.trade.t0.TradeRobotManager
import com.talrevel.trade.t0.TradeRobotManager.RobotTradeLoginType
import com.talrevel.trade.t0.activity.BrokerTradeLoginActivity
import com.talrevel.trade.t0.entity.RobotAccountChangeEvent
import com.talrevel.trade.t0.entity.RobotData
import com.talrevel.trade.util.TradeUtil
import org.greenrobot.eventbus.EventBus

class BrokerTradeLoginDialog(
    context: Context,
    private val brokerInfo: BrokerTradeSession,
    private val isVerifyPassword: Boolean = false,
    private val verifyLoginType: Int? = null,
    private val verifyBrokerUserId: String? = null,
    var action: ((isSuccess: Boolean) -> Unit)? = null
) : BottomPopupView(context) {

    // In verify mode only the login type being verified is offered
    private val data1: List<KeyValuePairEx<Int>> by lazy {
        // Verify mode offers exactly one entry: the normal type when verifyLoginType equals
        // NORMAL_LOGIN, and the DF_LOGIN type otherwise, including when it is null.
        if (isVerifyPassword) {
            if (verifyLoginType != null && verifyLoginType == RobotTradeLoginType.NORMAL_LOGIN.value) {
                arrayListOf(KeyValuePairEx("普通登录", RobotTradeLoginType.NORMAL_LOGIN.value))
            } else {
                arrayListOf(KeyValuePairEx("两融登录", RobotTradeLoginType.DF_LOGIN.value))
            }
        } else {
            TradeRobotManager.getLoginTypeList(brokerInfo.broker)
        }
    }

    private lateinit var tradeAccountEditView: EditText
    private lateinit var tradePasswordEditView: EditText
    private lateinit var loginBtn: View
    private lateinit var saveAccountBtn: TextView
    /**
     * Starts from the session's stored flag. The toggle in onCreate writes each change straight
     * back to the session.
     */
    private var saveAccountChecked: Boolean = brokerInfo.tradeTUserAccountIsSave
    private var selectedAccountTypeIndex = 0
    private lateinit var accountType: TextView
    private lateinit var accountTypeLayout: View

    private var selectOptionsDialog: TradeTSystemChooseTypeLoginDialog? = null

    /**
     * Prefills the account field with the stored user id for the current login type. An existing
     * value is replaced only when a non-empty id is found. selectedAccountTypeIndex must already
     * be set, as onCreate does before calling this.
     */
    private fun getAccountData() {
        val tradeLoginType = if (isVerifyPassword) {
            verifyLoginType
        } else {
            data1[selectedAccountTypeIndex].value
        }
        val userId = tradeLoginType?.let { TradeRobotManager.getBrokerUserId(brokerInfo, it) }
        if (!TextUtils.isEmpty(userId)) {
            tradeAccountEditView.setText(userId)
        }
        updateSaveAccountIcon()
    }

    override fun dismiss() {
        super.dismiss()
        // Runs after the popup is dismissed, so the keyboard is hidden whichever path closes the
        // dialog.
        CollectionUtils.hideKeyboard(context, tradeAccountEditView)
    }

    override fun getImplLayoutId() = R.layout.trade_dialog_broker_login_layout

    override fun onCreate() {
        super.onCreate()
        findViewById<View>(R.id.closeBtn).setOnClickListener {
            dismiss()
        }
        accountType = findViewById(R.id.accountType)
        tradeAccountEditView = findViewById(R.id.tradeAccountEditView)
        tradePasswordEditView = findViewById(R.id.tradePasswordEditView)
        saveAccountBtn = findViewById(R.id.saveAccountBtn)
        // Both fields share one watcher, so any edit in either field re-evaluates whether the
        // login button is enabled.
        tradeAccountEditView.addTextChangedListener(textWatcher)
        tradePasswordEditView.addTextChangedListener(textWatcher)
        loginBtn = findViewById(R.id.loginBtn)
        accountTypeLayout = findViewById(R.id.accountTypeLayout)
        saveAccountBtn.setOnClickListener {
            saveAccountChecked = !saveAccountChecked
            brokerInfo.tradeTUserAccountIsSave = saveAccountChecked
            updateSaveAccountIcon()
        }
        // With more than one type, a current type of NORMAL_LOGIN preselects index 1 and any other
        // type preselects 0. For example, a two-entry list with currentTLoginTradeType ==
        // NORMAL_LOGIN starts on index 1. A single-entry list always uses 0.
        selectedAccountTypeIndex = if (data1.size > 1) {
            if (brokerInfo.currentTLoginTradeType == RobotTradeLoginType.NORMAL_LOGIN.value) {
                1
            } else {
                0
            }
        } else {
            0
        }
        accountType.text = if (isVerifyPassword) {
            if (verifyLoginType == RobotTradeLoginType.NORMAL_LOGIN.value) "普通登录" else "两融登录"
        } else {
            data1[selectedAccountTypeIndex].key
        }
        loginBtn.setOnClickListener {
            if (isVerifyPassword) {
                loginWithPassword()
            } else {
                loginWithAccount()
            }
        }
        accountTypeLayout.setOnClickListener {
            showAccountTypeDialog()
        }
        val dialogTitle = findViewById<TextView>(R.id.dialogTitle)
        val logoutBtn = findViewById<View>(R.id.logoutBtn)
        // Clears the session's login state and opens the broker login screen. It finishes the host
        // only when the context is an Activity.
        logoutBtn.setOnClickListener {
            TradeRobotManager.resetLoginState(brokerInfo)
            BrokerTradeLoginActivity.start(context, brokerInfo.broker.brokerId)
            (context as? Activity)?.finish()
        }
        if (isVerifyPassword) {
            // Runs after the watchers and loginBtn are set up, because setText fires
            // afterTextChanged, which reads loginBtn.
            tradeAccountEditView.setText(verifyBrokerUserId)
            TradeUtil.makeReadOnly(tradeAccountEditView)
            saveAccountBtn.visibility = View.GONE
            logoutBtn.visibility = View.GONE
            dialogTitle.text = String.format(
                "%s  |  验证密码",
                brokerInfo.broker.brokerName
            )
        } else {
            getAccountData()
            dialogTitle.text =
                String.format(context.getString(R.string.trade_broker_change), brokerInfo.broker.brokerName)
        }
        TradeUtil.loadImage(context, findViewById(R.id.broker_logo), brokerInfo.broker.logoUrl)
    }

    /**
     * Verify-mode login sends verifyBrokerUserId, not the field text, and falls back to DF_LOGIN
     * when verifyLoginType is null. The password is passed through StringUtils2.encrypt before
     * sending.
     */
    private fun loginWithPassword() {
        if (TextUtils.isEmpty(tradePasswordEditView.text)) {
            shakeView(tradePasswordEditView)
            return
        }
        CollectionUtils.hideKeyboard(context, tradePasswordEditView)
        val tradeRobotApi = BrokerManager.getInstance().getBrokerRobotApi(brokerInfo.broker.brokerId)
        tradeRobotApi.basicLogin(
            mapOf(
                "Account" to verifyBrokerUserId.orEmpty(),
                "LoginTradeType" to (verifyLoginType ?: RobotTradeLoginType.DF_LOGIN.value),
                "AppId" to TradeSdkInfo.versionCode.toString(),
                "appUserId" to TradeSdkInfo.userId,
                "PassWord" to StringUtils2.encrypt(tradePasswordEditView.text.toString()).orEmpty(),
                "EncryptMobile" to TradeSdkInfo.authHash,
                "EncryptMethod" to TradeSdkInfo.encryptFlag,
                "AppType" to TradeSdkInfo.appPackage.orEmpty()
            )
        ).compose(ioMain(context)).subscribeWithLoginCheck({ data: BaseRobotData<RobotData> ->
            val tempToken = data.data?.basicToken
            // Success requires both error_no 0 and a non-empty basicToken. In any other case this
            // handler only shows error_info and leaves the popup open, so action is never called
            // with false here.
            if (data.error_no == 0 && !tempToken.isNullOrEmpty()) {
                brokerInfo.tempToken = tempToken
                dismiss()
                action?.invoke(true)
            } else {
                ToastUtils2.showClearToast(data.error_info)
            }
        }, context = context, showDialog = true)
    }

    /**
     * The account is checked before the password, so when both are empty only the account field
     * shakes.
     */
    private fun loginWithAccount() {
        if (TextUtils.isEmpty(tradeAccountEditView.text)) {
            shakeView(tradeAccountEditView)
            return
        }
        if (TextUtils.isEmpty(tradePasswordEditView.text)) {
            shakeView(tradePasswordEditView)
            return
        }
        val loginType = data1[selectedAccountTypeIndex].value!!
        CollectionUtils.hideKeyboard(context, tradePasswordEditView)
        TradeRobotManager.brokerLogin(
            context,
            ioMain(context),
            brokerInfo,
            tradeAccountEditView.text.toString(),
            tradePasswordEditView.text.toString(),
            loginType
        ) {
            // This block runs only when brokerLogin invokes its completion callback. It navigates,
            // notifies listeners of the account change through EventBus, and then closes the
            // popup.
            TradeRobotManager.handleBrokerJump(context, brokerInfo)
            EventBus.getDefault().post(RobotAccountChangeEvent())
            dismiss()
        }
    }

    /**
     * Created during construction, so it already exists when onCreate attaches it.
     */
    private val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(editable: Editable) {
            val editString = editable.toString()
            if (CollectionUtils.containsSpace(editString)) {
                // Removes the first whitespace character. The delete re-enters this watcher, which
                // then checks the shortened text again.
                val spaceIndex = editString.indexOfFirst { Character.isWhitespace(it) }
                // Deletes a single character. For example, typing "ab c" removes index 2 and gives
                // "abc". The re-entered call then finds no space and shows no further toast, so
                // one toast appears for each space removed.
                editable.delete(spaceIndex, spaceIndex + 1)
                ToastUtils2.showClearToast("不可输入空格")
            }
            updateLoginButtonState()
        }
    }

    private fun updateLoginButtonState() {
        val accountEmpty = TextUtils.isEmpty(tradeAccountEditView.text)
        val passwordEmpty = TextUtils.isEmpty(tradePasswordEditView.text)
        // The button stays enabled only while both fields are non-empty.
        loginBtn.isEnabled = !accountEmpty && !passwordEmpty
    }

    private fun shakeView(targetView: View) =
        targetView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.trade_shake).apply {
            // Repeats the shake animation seven cycles within its duration.
            interpolator = CycleInterpolator(7F)
        })

    private fun updateSaveAccountIcon() {
        saveAccountBtn.isActivated = saveAccountChecked
    }

    private fun showAccountTypeDialog() {
        // Reuses the same chooser instance and resyncs it to the current index, so the selection
        // made last time is shown.
        if (selectOptionsDialog != null) {
            selectOptionsDialog!!.setSelectOptions(selectedAccountTypeIndex)
            selectOptionsDialog!!.show()
            return
        }
        selectOptionsDialog = TradeTSystemChooseTypeLoginDialog(context, brokerInfo, data1) { t, _ ->
            selectedAccountTypeIndex = t
            accountType.text = data1[t].key
            data1[t].value?.let {
                val acc = TradeRobotManager.getBrokerUserId(brokerInfo, it)
                if (!acc.isNullOrEmpty()) {
                    tradeAccountEditView.setText(acc)
                }
            }
        }
        selectOptionsDialog?.let {
            it.setSelectOptions(selectedAccountTypeIndex)
            // Only the first opening goes through the XPopup builder. Later openings call show on
            // the stored instance.
            val popupView = XPopup.Builder(context)
                .asCustom(it)
            popupView.show()
        }
    }
}
