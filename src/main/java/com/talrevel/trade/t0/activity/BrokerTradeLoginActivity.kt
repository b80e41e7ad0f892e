/*
 * Login screen for one broker's trading account: the broker id in the intent selects a broker
 * session, and that session supplies the list of login account types. initView binds the views,
 * wires the listeners, restores the account-type choice, then starts two requests. One loads login
 * tips into loginInfo, which the customer-service buttons depend on; the other loads broker status
 * into robotEntity, which gates the login notice. Logging in checks both fields, calls
 * TradeRobotManager.brokerLogin, then either opens a strategy screen or returns a result,
 * depending on onlyLogin. targetLoginType must already be set by handleArguments when initView
 * runs restoreAccountTypeSelection.
 */
package com.talrevel.trade.t0.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.CycleInterpolator
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.ch.xpopup.XPopup
import com.talrevel.base.base.BaseActivity
import com.talrevel.base.entity.KeyValuePairEx
import com.talrevel.base.util.CollectionUtils
import com.talrevel.base.util.StatusBarUtil
import com.talrevel.base.network.ioMainAct
import com.talrevel.base.ui.setInputTextBold
import com.talrevel.base.ui.setClick
import com.talrevel.trade.R
import com.talrevel.trade.co.dialog.TradeCommonMessageDialog
import com.talrevel.trade.co.logic.BrokerTradeSession
import com.talrevel.trade.co.logic.TradeBrokerManager
import com.talrevel.trade.common.net.TradeSdkInfo
import com.talrevel.trade.common.net.subscribeWithLoginCheck
import com.talrevel.trade.df.dialog.TradeCustomerDialog
import com.talrevel.trade.normal.util.getBrokerId
import com.talrevel.trade.normal.util.putBrokerId
import com.talrevel.trade.t0.TradeRobotManager
import com.talrevel.trade.t0.dialog.TradeTSystemChooseTypeLoginDialog
import com.talrevel.trade.t0.entity.RobotEntity
import com.talrevel.trade.t0.entity.RobotLoginInfo
import com.talrevel.trade.util.TradeUtil

class BrokerTradeLoginActivity : BaseActivity() {
    companion object {
        /**
         * Extra key for the index of the login type to preselect; handleArguments reads it with a
         * default of -1.
         */
        const val BUNDLE_TARGET_LOGIN_TYPE = "target_login_type"
        fun start(context: Context, brokerId: Int) {
            context.startActivity(Intent(context, BrokerTradeLoginActivity::class.java).putBrokerId(brokerId))
        }
    }

    /**
     * Resolved on first access, which happens inside initView; getBrokerId reads the id that start
     * put into the intent.
     */
    private val brokerInfoLazy: BrokerTradeSession by lazy {
        TradeBrokerManager.getInstance().getBrokerSession(getBrokerId())
    }
    /**
     * Each entry's key is the label shown in accountTypeView and its value is the login type;
     * selectedAccountTypeIndex indexes into this list.
     */
    private val accountTypeDataLazy by lazy {
        TradeRobotManager.getLoginTypeList(brokerInfoLazy.broker)
    }

    /**
     * When true, a successful login returns RESULT_OK to the caller instead of opening a strategy
     * screen.
     */
    private var onlyLogin = false
    /**
     * Null until fetchBrokerStatus returns; the login click passes it to showNoticeIfType3.
     */
    var robotEntity: RobotEntity? = null
    /**
     * Filled by requestData; until then the customer-service buttons do nothing, because their
     * null-or-empty checks treat a null loginInfo as empty.
     */
    var loginInfo: RobotLoginInfo? = null
    /**
     * Null only when no arguments bundle was given; otherwise -1 if the extra is absent.
     */
    private var targetLoginType: Int? = null //目标账户类型下标，-1 表示未指定

    /**
     * Built on the first open and reused afterwards.
     */
    private var accountTypeDialog: TradeTSystemChooseTypeLoginDialog? = null
    private var selectedAccountTypeIndex = 0

    private lateinit var brokerTitleView: TextView
    private lateinit var brokerLogoView: ImageView
    private lateinit var titleNameView: TextView
    private lateinit var tradeAccountEditView: EditText
    private lateinit var accountTypeView: TextView
    private lateinit var tipsView: TextView
    private lateinit var openAccountButton: TextView
    private lateinit var lrTradeButton: TextView
    private lateinit var tradePasswordEditView: EditText
    private lateinit var saveAccountButton: TextView
    private lateinit var loginButton: View
    private lateinit var accountTypeLayout: View
    private lateinit var wechatButton: View
    private lateinit var onlineCustomerView: View
    /**
     * Mirrors brokerInfoLazy.tradeTUserAccountIsSave, and every toggle writes it back there.
     */
    private var saveAccountChecked = false

    override fun getLayoutId(): Int = R.layout.robot_broker_trade_login

    override fun initView(savedInstanceState: Bundle?) {
        brokerTitleView = findViewById(R.id.broker_title)
        brokerLogoView = findViewById(R.id.broker_logo)
        titleNameView = findViewById(R.id.tvTitle)
        tradeAccountEditView = findViewById(R.id.tradeAccountEditView)
        accountTypeView = findViewById(R.id.accountType)
        tipsView = findViewById(R.id.tvTips)
        val tips = getString(R.string.trade_t0_login_tips)
        // Puts this broker's name in place of a fixed name in the string resource; requestData
        // later replaces the whole text with openAccountTimeTip.
        tipsView.text = tips.replace("华鑫证券", brokerInfoLazy.broker.brokerName)
        openAccountButton = findViewById(R.id.kaihuBtn)
        lrTradeButton = findViewById(R.id.lr_trade_btn)
        tradePasswordEditView = findViewById(R.id.tradePasswordEditView)
        saveAccountButton = findViewById(R.id.saveAccountBtn)
        loginButton = findViewById(R.id.loginBtn)
        accountTypeLayout = findViewById(R.id.accountTypeLayout)
        titleNameView.text = getString(R.string.trade_robot_little_s)
        wechatButton = findViewById(R.id.wechat_btn)
        onlineCustomerView = findViewById(R.id.online_customer)

        findViewById<View>(R.id.titleBackImg).setOnClickListener {
            finish()
        }

        onlineCustomerView.setClick {
            //点击在线客服
            if (!loginInfo?.cusServiceUrl.isNullOrEmpty()) {
                TradeUtil.openWebPage(this@BrokerTradeLoginActivity, loginInfo?.getCustomerUrl(0, false), "在线客服")
            }
        }
        //点击客服微信
        wechatButton.setClick {
            // The !! calls below are covered by these checks, but getMiniPath(0) is tested here
            // while the button's visibility depends on miniProgramsPath.
            if (!loginInfo?.miniProgramsName.isNullOrEmpty() && !loginInfo?.getMiniPath(0).isNullOrEmpty()) {
                TradeUtil.launchMiniProgram(this@BrokerTradeLoginActivity, loginInfo?.miniProgramsName!!, loginInfo?.getMiniPath(0)!!)
            }
        }

        findViewById<View>(R.id.phone_btn).setClick {
            //点击客服热线
            if (!loginInfo?.cusServiceTel.isNullOrEmpty()) {
                XPopup.Builder(this)
                    .asCustom(TradeCustomerDialog(this).apply {
                        title = "客服热线"
                        // Dashes become spaces only for display; the dial action still gets the
                        // original number.
                        content = loginInfo?.cusServiceTel!!.replace("-", " ")
                        cancelText = "取消"
                        sureText = "拨打"
                        sureUnit = {
                            CollectionUtils.callPhone(context, loginInfo?.cusServiceTel)
                        }
                    })
                    .show()
            }
        }
        // Must be loaded before restoreAccountTypeSelection, which draws the save icon from this
        // flag.
        saveAccountChecked = brokerInfoLazy.tradeTUserAccountIsSave

        setEvent()
        // Can fill the account field with a saved account for the chosen type, so the listeners
        // from setEvent are in place before this runs.
        restoreAccountTypeSelection()
        requestData()
        TradeCommonMessageDialog.fetchBrokerStatus()
            .compose(ioMainAct(this))
            .subscribeWithLoginCheck({ entity ->
                robotEntity = entity.data
                TradeCommonMessageDialog.showPrompt(this, this.robotEntity)
            }, null, null, null, null, false, false)
        TradeUtil.loadImage(this, brokerLogoView, brokerInfoLazy.broker.logoUrl)
        brokerTitleView.text = brokerInfoLazy.broker.brokerName
    }

    override fun onStatusBarColor() {
        StatusBarUtil.setTransparentStatusBar(this)
        StatusBarUtil.setStatusBarLightMode(this)
    }

    override fun handleArguments(args: Bundle?) {
        // Uses a literal key instead of a constant; a missing bundle or missing key leaves
        // onlyLogin false.
        onlyLogin = args?.getBoolean("BUNDLE_IS_ONLY_LOGIN", false) ?: false
        targetLoginType = args?.getInt(BUNDLE_TARGET_LOGIN_TYPE, -1)
    }

    override fun requestData() {
        // The tips endpoint receives the SDK version code as a string.
        TradeBrokerManager.getInstance().getBrokerRobotApi(getBrokerId()).loginTips(TradeSdkInfo.getVersionCode().toString())
            .compose(ioMainAct(this))
            .subscribeWithLoginCheck({ result ->
                loginInfo = result.data
                if (result.error_no == 0) {
                    tipsView.text = result.data?.openAccountTimeTip
                    openAccountButton.setOnClickListener {
                        if (TradeUtil.isRepeatedClick(it)) return@setOnClickListener
                        TradeBrokerManager.getInstance()
                            .openAccountPage(getBrokerId(), this@BrokerTradeLoginActivity)
                    }
                    lrTradeButton.setOnClickListener {
                        // 点击两融预约
                        if (TradeUtil.isRepeatedClick(it)) return@setOnClickListener
                        TradeUtil.openWebPage(
                            this@BrokerTradeLoginActivity,
                            result.data?.creditLink,
                            "两融预约"
                        )
                    }
                    // Shown only when both the mini program name and path are present.
                    wechatButton.visibility =
                        if (!result.data?.miniProgramsName.isNullOrEmpty() && !result.data?.miniProgramsPath.isNullOrEmpty()) View.VISIBLE else View.GONE
                }

            }, null, null, this, null, false, false)
    }

    fun setEvent() {
        tradeAccountEditView.setInputTextBold { _, _, _, _ ->
            updateLoginButtonState()
        }
        tradePasswordEditView.setInputTextBold { _, _, _, _ ->
            updateLoginButtonState()
        }
        saveAccountButton.setOnClickListener {
            saveAccountChecked = !saveAccountChecked
            brokerInfoLazy.tradeTUserAccountIsSave = saveAccountChecked
            updateSaveAccountIcon()
        }
        loginButton.setOnClickListener {
            if (TradeUtil.isRepeatedClick(it)) return@setOnClickListener
            // tradeLogin runs through showNoticeIfType3 as a callback, using whatever broker
            // status has arrived by then.
            TradeCommonMessageDialog.showNoticeIfType3(this, robotEntity) {
                tradeLogin()
            }
        }
        accountTypeLayout.setOnClickListener {
            if (TradeUtil.isRepeatedClick(it)) return@setOnClickListener
            showAccountTypeDialog()
        }
    }

    /**
     * Enabled only when both fields hold text; tradeLogin checks again and shakes the empty field.
     */
    private fun updateLoginButtonState() {
        loginButton.isEnabled =
            tradeAccountEditView.text.isNotEmpty() && tradePasswordEditView.text.isNotEmpty()
    }

    private fun showAccountTypeDialog() {
        // The first open creates the dialog and shows it through XPopup; later opens reuse it,
        // re-preselecting the current index each time.
        if (accountTypeDialog == null) {
            accountTypeDialog = TradeTSystemChooseTypeLoginDialog(this, brokerInfoLazy, accountTypeDataLazy) { index, option ->
                onAccountTypeSelected(index, option)
            }
            accountTypeDialog?.setSelectOptions(selectedAccountTypeIndex)
            XPopup.Builder(this).asCustom(accountTypeDialog).show()
        } else {
            accountTypeDialog?.setSelectOptions(selectedAccountTypeIndex)
            accountTypeDialog?.show()
        }
    }

    /**
     * The option's value is the login type used to look up the account saved for that type. Typed
     * text is only overwritten when such an account exists. A null value throws at the !!.
     */
    private fun onAccountTypeSelected(index: Int, option: KeyValuePairEx<Int>) {
        selectedAccountTypeIndex = index
        accountTypeView.text = option.key
        val type = option.value!!
        //自动读取该类型历史登录账号
        val account = TradeRobotManager.getBrokerUserId(brokerInfoLazy, type)
        if (!account.isNullOrEmpty()) {
            tradeAccountEditView.setText(account)
        }
    }

    private fun restoreAccountTypeSelection() {
        // The target index is clamped to the list. For example, with 2 types a target of 1 stays 1
        // (2 > 1), while a target of 5 becomes 0. Here onAccountTypeSelected sets
        // selectedAccountTypeIndex.
        if (targetLoginType != null && targetLoginType != -1) {
            targetLoginType = if (accountTypeDataLazy.count() > targetLoginType!!) targetLoginType else 0
            onAccountTypeSelected(targetLoginType!!, accountTypeDataLazy[targetLoginType!!])
        } else {
            // Without a target, index 0 is chosen when fewer than two types exist or the session's
            // current login type is NORMAL_LOGIN; otherwise index 1. For example, 3 types and a
            // non-normal current type gives 1.
            selectedAccountTypeIndex = if (accountTypeDataLazy.size < 2 || brokerInfoLazy.currentTLoginTradeType == TradeRobotManager.RobotTradeLoginType.NORMAL_LOGIN.value)
                0 else 1
            onAccountTypeSelected(selectedAccountTypeIndex, accountTypeDataLazy[selectedAccountTypeIndex])
        }
        // Syncs the save icon with the flag loaded from the session.
        updateSaveAccountIcon()
    }

    private fun updateSaveAccountIcon() {
        if (saveAccountChecked) {
            saveAccountButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.trade_t0_account_icon_save_yes, 0, 0, 0)
        } else {
            saveAccountButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.trade_t0_account_icon_save_no, 0, 0, 0)
        }
    }

    private fun shakeView(view: View) {
        val shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.trade_shake)
        // CycleInterpolator(7f) repeats the shake seven times within the animation's duration.
        shakeAnimation.interpolator = CycleInterpolator(7f)
        view.startAnimation(shakeAnimation)
    }

    fun tradeLogin() {
        // The account is checked first, so when both fields are empty only the account field
        // shakes.
        if (TextUtils.isEmpty(tradeAccountEditView.text)) {
            shakeView(tradeAccountEditView)
            return
        }
        if (TextUtils.isEmpty(tradePasswordEditView.text)) {
            shakeView(tradePasswordEditView)
            return
        }

        // The login type comes from the current selection, and its null value throws at the !!.
        val tradeSubLoginType = accountTypeDataLazy[selectedAccountTypeIndex].value!!
        CollectionUtils.hideKeyboard(this, tradePasswordEditView)

        // The trailing lambda gets an Int from brokerLogin; 1 opens AuthorizeStrategyActivity and
        // any other value opens StrategyDetailsActivity with the default broker type.
        TradeRobotManager.brokerLogin(this, ioMainAct(this), brokerInfoLazy, tradeAccountEditView.text.toString(),
            tradePasswordEditView.text.toString(), tradeSubLoginType) {
            // Records which broker was logged into last.
            TradeRobotManager.lastLoginBrokerId = getBrokerId()
            if (!onlyLogin) {
                if (it == 1) {
                    AuthorizeStrategyActivity.start(this, getBrokerId())
                } else {
                    StrategyDetailsActivity.start(this, getBrokerId(), TradeRobotManager.getDefaultBrokerType())
                }
                finish()
            } else {
                // Lets a caller that started this screen for a result know that the login
                // succeeded.
                setResult(Activity.RESULT_OK, Intent().putExtra("isLogin", true))
                finish()
            }

        }
    }
}
