/*
 * Shows the broker trade-account login form for T1 strategy following. It has account and password
 * fields, an account-type picker and a remember-account toggle. onViewReady wires the listeners,
 * fills defaults from the broker session for getBrokerId() and fetches the broker status, which is
 * kept in robotEntity. Login sends the typed credentials and the selected type's value to
 * TradeRobotManager.brokerLogin, and its callback asks a hosting T1StrategyFollowActivity to query
 * follow info. selectedAccountType is an index into accountTypeData, shared by the defaults, the
 * type dialog and login.
 */
package com.talrevel.trade.t1.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.CycleInterpolator
import com.ch.xpopup.XPopup
import com.talrevel.base.base.BaseFragment
import com.talrevel.base.entity.KeyValuePairEx
import com.talrevel.base.network.ioMain
import com.talrevel.base.util.CollectionUtils
import com.talrevel.base.util.ToastUtils2
import com.talrevel.trade.R
import com.talrevel.trade.co.dialog.TradeCommonMessageDialog
import com.talrevel.trade.co.logic.BrokerTradeSession as BrokerExInfo
import com.talrevel.trade.co.logic.TradeBrokerManager
import com.talrevel.trade.common.net.subscribeWithLoginCheck
import com.talrevel.trade.normal.util.getBrokerId
import com.talrevel.trade.t0.TradeRobotManager
import com.talrevel.trade.t0.dialog.TradeTSystemChooseTypeLoginDialog
import com.talrevel.trade.t0.entity.RobotEntity
import com.talrevel.trade.t1.activity.T1StrategyFollowActivity
import com.talrevel.trade.util.TradeUtil
import kotlinx.android.synthetic.main.t1_fragment_strategy_follow_login.*

class T1StrategyFollowLoginFragment : BaseFragment() {
    private val layoutId: Int = R.layout.t1_fragment_strategy_follow_login

    // Login types for the session's broker; selectedAccountType must always be a valid index into
    // this list.
    private val accountTypeData: List<KeyValuePairEx<Int>> by lazy {
        var loginTypeList = TradeRobotManager.getLoginTypeList(brokerInfo.broker)
        loginTypeList
    }
    
    // Looked up once, on first access, for the broker returned by getBrokerId().
    private val brokerInfo: BrokerExInfo by lazy {
        TradeBrokerManager.getInstance().getBrokerSession(getBrokerId())
    }

    // The initializer reads brokerInfo while the fragment is being constructed, so the lazy
    // session lookup runs then. The toggle writes every change back to the session.
    private var rememberAccount: Boolean = brokerInfo.tradeTUserAccountIsSave  //是否记住账号
    private var selectedAccountType = 0 //账号类型
    private var accountTypeDialog:TradeTSystemChooseTypeLoginDialog? = null
    
    // Null until the broker status fetch delivers data; read by both the login notice and the
    // prompt.
    private var robotEntity: RobotEntity? = null

    override fun getLayoutId(): Int = layoutId

    override fun initView(view: View?) {

    }

    override fun onViewReady(view: View?, savedInstanceState: Bundle?) {
        tradeAccountEditView.addTextChangedListener(inputWatcher)
        tradePasswordEditView.addTextChangedListener(inputWatcher)

        saveAccountBtn.setOnClickListener{
            if (TradeUtil.isRepeatedClick(it)) {
                return@setOnClickListener
            }

            rememberAccount = !rememberAccount
            brokerInfo.tradeTUserAccountIsSave = rememberAccount
            refreshSaveButton()
        }

        loginBtn.setOnClickListener {
            if (TradeUtil.isRepeatedClick(it)) {
                return@setOnClickListener
            }

            // login is handed over as a callback, so showNoticeIfType3 decides from the current
            // robotEntity when it runs.
            TradeCommonMessageDialog.showNoticeIfType3(
                context!!,
                robotEntity
            ) { login() }
        }

        accountTypeLayout.setOnClickListener {
            if (TradeUtil.isRepeatedClick(it)) {
                return@setOnClickListener
            }
            
            showAccountTypeDialog()
        }

        // Runs after the watchers are attached, so filling in a saved account id also re-evaluates
        // the login button.
        initDefaults()

        // Dialog and toast are turned off, so a failed fetch is silent and robotEntity stays null.
        TradeCommonMessageDialog.fetchBrokerStatus()
            .compose(ioMain(this))
            .subscribeWithLoginCheck({
                robotEntity = it.data
                TradeCommonMessageDialog.showPrompt(context!!, robotEntity)
            }, showDialog = false, showToast = false)
    }

    // Shared by both fields. It strips whitespace and recomputes whether login is enabled.
    private val inputWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            val input: String = s.toString()
            val containsSpace: Boolean = CollectionUtils.containsSpace(input)
            if (containsSpace) {//包含空格终止
                // The first whitespace character is removed. Editing the Editable re-enters
                // afterTextChanged, so this repeats until no space remains.
                val spaceIndex = input.indexOfFirst { Character.isWhitespace(it) }
                s.delete(spaceIndex, spaceIndex + 1)
                ToastUtils2.showClearToast("不可输入空格")
            }

            // Also runs in each nested call caused by deleting a space, so the final state decides
            // the button.
            updateLoginButton()
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

        }
    }

    private fun initDefaults() {
        // The session's stored type is used directly as the list index. For example, 1 selects the
        // second login type.
        this.selectedAccountType = brokerInfo.currentTLoginTradeType
        val accountTypeOption = accountTypeData[selectedAccountType]
        setAccountType(selectedAccountType, accountTypeOption)

        // The saved user id is keyed by the option's value, not its index, and it prefills the
        // field only when non-empty.
        val accountId =
            TradeRobotManager.getBrokerUserId(brokerInfo, accountTypeOption.value!!)
        if (accountId != null && accountId.isNotEmpty()) {
            tradeAccountEditView.setText(accountId)
        }

        refreshSaveButton()
    }

    private fun shakeView(view: View) {
        val animation = AnimationUtils.loadAnimation(context, R.anim.trade_shake)
        // Makes the shake oscillate 7 times over the animation's duration.
        val cycleInterpolator = CycleInterpolator(7f)
        animation.interpolator = cycleInterpolator
        view.startAnimation(animation)
    }

    private fun updateLoginButton() {
        // Enabled only when both fields are non-empty. Spaces are stripped first, so a space-only
        // entry never counts.
        loginBtn.isEnabled =
            (!TextUtils.isEmpty(tradeAccountEditView.text)
                    && !TextUtils.isEmpty(tradePasswordEditView.text))
    }

    private fun setAccountType(index: Int, option: KeyValuePairEx<Int>) {
        selectedAccountType = index
        accountType.text = option.key
    }

    // Both states use the same background; only the icon and text colour differ.
    private fun refreshSaveButton() {
        if (rememberAccount) {
            saveAccountBtn.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.trade_t0_account_icon_save_yes,
                0,
                0,
                0
            )
            saveAccountBtn.setBackgroundResource(R.drawable.trade_shape_arc_f7f8fa_14 )
            saveAccountBtn.setTextColor(getColor(R.color.t0_NC13))
        } else {
            saveAccountBtn.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.trade_t0_account_icon_save_no,
                0,
                0,
                0
            )
            saveAccountBtn.setTextColor(getColor(R.color.t0_login_normal_color))
            saveAccountBtn.setBackgroundResource(R.drawable.trade_shape_arc_f7f8fa_14 )
        }
    }

    private fun showAccountTypeDialog() {
        // The dialog is reused after the first opening, and it is re-synced to the current index
        // before each show.
        if (accountTypeDialog != null){
            accountTypeDialog?.setSelectOptions(selectedAccountType)
            accountTypeDialog?.show()
            return  
        }
        // Created only on the first opening, with setAccountType as its selection callback. With
        // no context, nothing is shown.
        context?.let { context ->
            accountTypeDialog = TradeTSystemChooseTypeLoginDialog(context,
                brokerInfo,
                accountTypeData) { i, option -> setAccountType(i, option)
            }
            accountTypeDialog?.setSelectOptions(selectedAccountType)
            XPopup.Builder(context)
                .asCustom(accountTypeDialog)
                .show()
        }

    }

    private fun login() {
        // Rechecked here because login may run later through the notice callback. The account
        // field is checked first, and only the first empty field shakes.
        if (TextUtils.isEmpty(tradeAccountEditView.text)) {
            shakeView(tradeAccountEditView)
            return
        }
        if (TextUtils.isEmpty(tradePasswordEditView.text)) {
            shakeView(tradePasswordEditView)
            return
        }

        // The selected option's value is the login type; a null value throws here.
        val loginType = accountTypeData[selectedAccountType].value!!

        CollectionUtils.hideKeyboard(context, tradePasswordEditView)

        TradeRobotManager.brokerLogin(context!!,
            ioMain(this@T1StrategyFollowLoginFragment),
            brokerInfo,
            tradeAccountEditView.text.toString(),
            tradePasswordEditView.text.toString(),
            loginType
        ) {
            // 登录T1策略跟投
            val host = activity
            // Any other host gets no refresh after the login callback.
            if (host is T1StrategyFollowActivity){
                host.queryStrategyFollowInfo()
            }
            
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
