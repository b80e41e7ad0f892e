/*
 * Shows a bank account's name and lets the user query its balance, sending the bank password
 * encrypted when one is typed. initView reads the arguments set by newInstance, fills in the bank
 * name, and shows the password group only when qryBalanceShowPwd is true. On first visibility,
 * setEvent wires the password field and the query button, and requestNotice loads the notice text
 * by calling the balance endpoint with an empty password. Each button tap runs requestBalance,
 * which updates the balance and notice text, or shows a dialog when querying is outside its
 * allowed time.
 */
package com.talrevel.trade.normal.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.CycleInterpolator
import android.widget.EditText
import android.widget.TextView
import com.talrevel.base.base.BaseLazyLoadFragment
import com.talrevel.base.network.ioMain
import com.talrevel.base.ui.setInputTextBold
import com.talrevel.base.util.DialogManager
import com.talrevel.base.util.StringUtils2
import com.talrevel.base.util.ToastUtils2
import com.talrevel.trade.R
import com.talrevel.trade.co.entity.ResWrapper
import com.talrevel.trade.co.logic.TradeBrokerManager
import com.talrevel.trade.common.net.subscribeResult
import com.talrevel.trade.normal.entity.TradeBankAccountEntity
import com.talrevel.trade.normal.util.getBrokerId
import com.talrevel.trade.util.TradeUtil

class BankQueryFragment : BaseLazyLoadFragment() {

    private val layoutId = R.layout.fragment_trade_bankquery

    private var bankNameView: TextView? = null
    private var passwordEdit: EditText? = null
    private var queryButton: TextView? = null
    private var passwordTipView: TextView? = null
    private var balanceText: TextView? = null
    private var transferTipsView: TextView? = null

    //传入的银行账户信息
    var bankInfo: ResWrapper<TradeBankAccountEntity>? = null

    /**
     * Kept in step with the password field by the listener in setEvent; an empty string means no
     * password is sent.
     */
    private var password: String = ""
    private var bankName: String? = ""

    companion object {

        /**
         * The wrapper is stored under "bankInfo" and the broker id under "broker_id";
         * setInflateLazy(true) is handed to the lazy-load base class.
         */
        fun newInstance(brokerId: Int, tradeBankInfo: ResWrapper<TradeBankAccountEntity>?): BankQueryFragment {
            val args = Bundle()
            val fragment = BankQueryFragment()
            args.putSerializable("bankInfo", tradeBankInfo)
            args.putInt("broker_id", brokerId)
            fragment.arguments = args
            fragment.setInflateLazy(true)
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return layoutId
    }

    /**
     * Listeners are attached here rather than in initView, so the views found by initView must
     * already be set when this runs.
     */
    override fun onFirstVisible() {
        super.onFirstVisible()
        setEvent()
        requestNotice()
    }

    override fun initView(root: View?) {
        bankNameView = root?.findViewById(R.id.bankName)
        passwordEdit = root?.findViewById(R.id.bankPasswordEditView)
        queryButton = root?.findViewById(R.id.queryBtn)
        passwordTipView = root?.findViewById(R.id.passwordTip)
        balanceText = root?.findViewById(R.id.banlanceText)
        transferTipsView = root?.findViewById(R.id.transferTips)
        // Unchecked cast; with no argument, bankInfo stays null, the bank name is blank and the
        // password group is hidden.
        bankInfo = arguments?.getSerializable("bankInfo") as ResWrapper<TradeBankAccountEntity>?
        bankName = bankInfo?.data?.bankName
        bankNameView?.text = bankName
        root?.findViewById<View>(R.id.passwordGroup)?.visibility = if (bankInfo?.data?.qryBalanceShowPwd == true) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     *     设置事件
     */
    private fun setEvent() {
        passwordEdit?.setInputTextBold { text, _, _, _ ->
            password = text.toString()
            onPasswordChanged()
        }
        queryButton?.setOnClickListener {
            // Drops the tap when TradeUtil reports it as a repeat, so quick double taps do not
            // start two balance requests.
            if (TradeUtil.isRepeatedClick(it)) {
                return@setOnClickListener
            }
            requestBalance()
        }
    }

    private fun onPasswordChanged() {}

    private fun requestBalance() {
        // A password is demanded only when qryBalanceShowPwd is true; otherwise the query goes
        // ahead even with an empty password.
        if (bankInfo?.data?.qryBalanceShowPwd == true && TextUtils.isEmpty(password)) {
            shakeView(passwordEdit!!)
            ToastUtils2.showInfoToast("请输入银行密码")
            return
        }

        val api = TradeBrokerManager.getInstance().getNormalApi(getBrokerId())
        // An empty password is sent as an empty string instead of being encrypted, the same value
        // requestNotice sends.
        val encodePass = if (TextUtils.isEmpty(password)) "" else StringUtils2.encrypt(password)
        val netWorkRequest = api.getBankBalance(encodePass)
            .compose(ioMain(this))

        netWorkRequest.subscribeResult({ wrapper ->
            if (!wrapper.isQueryableTime) {
                DialogManager.showNormalMessage(context!!, "请在交易时间查询", null).show()
            } else {
                balanceText?.text = "${wrapper.balance}"
                transferTipsView?.text = "${wrapper.noticeText}"
            }
        }, { err ->
            //错误
            DialogManager.showNormalMessage(context!!, err?.message, null)
        }, fragment = this, showToast = false)
    }

    private fun requestNotice() {
        val api = TradeBrokerManager.getInstance().getNormalApi(getBrokerId())
        // Same endpoint with an empty password; only noticeText from the reply is used here.
        val netWorkRequest = api.getBankBalance("")
            .compose(ioMain(this))

        netWorkRequest.subscribeResult({ wrapper ->
            transferTipsView?.text = "${wrapper.noticeText}"
        }, { err ->
            val wrapper = err?.tag
            if (wrapper is ResWrapper<*>) {
                transferTipsView?.text = "${wrapper.noticeText}"
            }
        }, fragment = this, showDialog = false, showToast = false)
    }

    /**
     * 抖动效果
     */
    private fun shakeView(view: View) {
        val shake = AnimationUtils.loadAnimation(activity, R.anim.trade_shake)
        // CycleInterpolator(7f) makes the trade_shake motion repeat seven cycles over the
        // animation's duration.
        shake.interpolator = CycleInterpolator(7f)
        view.startAnimation(shake)
    }
}
