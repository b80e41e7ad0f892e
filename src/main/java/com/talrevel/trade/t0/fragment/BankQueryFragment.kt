/*
 * Shows a bank name and, when the "qryBalanceShowPwd" argument allows it, a password field, then
 * queries the bank balance through the broker robot API and shows the result in that same field.
 * initView reads the arguments from Factory.create, binds the views, wires the listeners and sets
 * the starting button state. Each edit of the field is copied into bankPassword, which controls
 * whether the button is enabled and is checked again before sending. A reply with a non-zero
 * error_no opens a one-button dialog with the server's error_info.
 */
package com.talrevel.trade.t0.fragment

import android.os.Bundle
import android.support.constraint.Group
import android.text.InputType
import android.text.TextUtils
import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.CycleInterpolator
import android.widget.EditText
import android.widget.TextView
import com.talrevel.base.base.BaseLazyLoadFragment
import com.talrevel.base.network.ioMain
import com.talrevel.base.ui.setInputTextBold
import com.talrevel.base.util.StringUtils2
import com.talrevel.base.util.ToastUtils2
import com.talrevel.trade.R
import com.talrevel.trade.co.logic.TradeBrokerManager as BrokerManager
import com.talrevel.trade.common.net.subscribeWithLoginCheck
import com.talrevel.trade.normal.util.getBrokerId
import com.talrevel.trade.t0.dialog.CustomDialogFragment

class BankQueryFragment : BaseLazyLoadFragment() {

    private lateinit var bankName: TextView

    private lateinit var bankPasswordEditView: EditText

    private lateinit var queryBtn: TextView
    private lateinit var passwordTip: TextView

    private lateinit var passwordGroup: Group

    /**
     * Copy of the password field's text, kept current by the listener set in setEvent; empty until
     * the user types.
     */
    private var bankPassword = ""

    private var strategyId: String? = ""

    private var bankNameValue: String? = ""

    /**
     * When false, the password row is hidden and a query can be sent without a password.
     */
    private var showPassword: Boolean = true

    private fun updateQueryButtonState() {
        // For example, showPassword true with bankPassword "" disables the button, while
        // showPassword false always enables it.
        queryBtn.isEnabled = !showPassword || !TextUtils.isEmpty(bankPassword)
    }

    private fun queryBankBalance() {
        // Repeats the button-state rule: it shakes the field and shows a toast asking for the bank
        // password instead of sending a request.
        if (showPassword && TextUtils.isEmpty(bankPassword)) {
            shakeView(bankPasswordEditView)
            ToastUtils2.showClearToast("请输入银行密码")
            return
        }
        val params = mapOf("StrategyToken" to BrokerManager.getInstance().getBrokerSession(getBrokerId())
            .getRobotLoginState(),
            "BankName" to bankNameValue,
            "BankPassWord" to if (bankPassword.isEmpty()) "" else StringUtils2.encrypt(bankPassword),
            "StrategyId" to strategyId)
        BrokerManager.getInstance().getBrokerRobotApi(getBrokerId())
            .transferBankAmount(params)
            .compose(ioMain(this))
            .subscribeWithLoginCheck({
                // On success the password row becomes a read-only balance display, and the query
                // button is removed, so the query can't be repeated from this view.
                if (it.error_no == 0) {
                    passwordTip.text = "银行余额"
                    passwordGroup.visibility = View.VISIBLE
                    bankPasswordEditView.setText(it.data?.fundBalance)
                    // Plain text input type unmasks the field, so the balance is shown in clear.
                    bankPasswordEditView.inputType = InputType.TYPE_CLASS_TEXT
                    bankPasswordEditView.isEnabled = false
                    queryBtn.visibility = View.GONE
                } else {
                    // context!! throws if the fragment is detached when the reply arrives.
                    val builder = CustomDialogFragment.Builder(context!!)
                    val dialog = CustomDialogFragment.newInstance(builder)
                    builder.withTitle("查询失败").withContent(it.error_info).withOneBtnText("确定")
                    dialog.show(childFragmentManager, "")
                }

            }, fragment = this, showDialog = true, checkLogin = true)
    }

    private fun shakeView(view: View) {
        val shakeAnimation = AnimationUtils.loadAnimation(context, R.anim.trade_shake)
        // CycleInterpolator(7f) repeats the animation curve seven times within its duration,
        // giving a back-and-forth shake.
        shakeAnimation.interpolator = CycleInterpolator(7f)
        view.startAnimation(shakeAnimation)
    }

    private fun setEvent() {
        bankPasswordEditView.setInputTextBold { s, _, _, _ ->
            bankPassword = s.toString()
            updateQueryButtonState()
        }
        queryBtn.setOnClickListener {
            queryBankBalance()
        }
    }

    override fun getLayoutId() = R.layout.trade_fragment_robot_bankquery

    override fun initView(view: View?) {
        if (view == null) return
        bankName = view.findViewById(R.id.bankName)
        bankPasswordEditView = view.findViewById(R.id.bankPasswordEditView)
        queryBtn = view.findViewById(R.id.queryBtn)
        passwordTip = view.findViewById(R.id.passwordTip)
        passwordGroup = view.findViewById(R.id.passwordGroup)
        // Keys match those written by Factory.create; a missing string leaves the value null.
        bankNameValue = arguments?.getString("bankName")
        strategyId = arguments?.getString("strategyId")
        // Bundle.getBoolean returns false for a missing key, so the true default applies only when
        // arguments is null.
        showPassword = arguments?.getBoolean("qryBalanceShowPwd") ?: true
        bankName.text = bankNameValue
        passwordGroup.visibility = if (showPassword) View.VISIBLE else View.GONE
        // Listeners are wired before the first updateQueryButtonState call, which sets the button
        // for the empty field.
        setEvent()
        updateQueryButtonState()
    }

    override fun onFragmentResume(firstResume: Boolean) {
        super.onFragmentResume(firstResume)
        // Runs requestData on each resume, not only the first.
        requestData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun requestData() {
    }

    companion object Factory {
        /** Creates the fragment with its arguments; its view is inflated lazily. */
        fun create(brokerId: Int, strategyId: String, bankName: String?, qryBalanceShowPwd: Boolean): BankQueryFragment {
            return BankQueryFragment().apply {
                arguments = Bundle().apply {
                    putInt("broker_id", brokerId)
                    putString("strategyId", strategyId)
                    putString("bankName", bankName)
                    putBoolean("qryBalanceShowPwd", qryBalanceShowPwd)
                }
                setInflateLazy(true)
            }
        }
    }
}
