/*
 * Screen for moving money from a broker fund account to the linked bank. Account info is loaded
 * through the broker's robot API and cached in fundAccountInfo, which fills the bank name and
 * withdrawable amount views. Text-change callbacks copy the two inputs into transferAmount and
 * bankPassword, and these strings drive both the button state and the checks in transfer(). A
 * transfer sends the cached account ids with the encrypted password and reports the outcome in a
 * one-button dialog.
 */
package com.talrevel.trade.t0.fragment

import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.CycleInterpolator
import android.widget.EditText
import android.widget.TextView
import com.talrevel.base.base.BaseLazyLoadFragment
import com.talrevel.base.entity.BaseRobotData
import com.talrevel.base.network.ioMain
import com.talrevel.base.ui.setInputTextBold
import com.talrevel.base.util.StringUtils2
import com.talrevel.base.util.ToastUtils2
import com.talrevel.trade.R
import com.talrevel.trade.co.logic.TradeBrokerManager as BrokerManager
import com.talrevel.trade.common.net.subscribeWithLoginCheck
import com.talrevel.trade.normal.util.getBrokerId
import com.talrevel.trade.t0.dialog.CustomDialogFragment
import com.talrevel.trade.t0.entity.RobotData
import com.talrevel.trade.t0.entity.RobotFundAccountInfoBean

class BrokerToBankFragment : BaseLazyLoadFragment() {

    /**
     * Null until loadFundAccountInfo succeeds; transfer() reads its bank and fund account ids when
     * it builds the request.
     */
    private var fundAccountInfo: RobotFundAccountInfoBean? = null
    private lateinit var bankNameView: TextView
    private lateinit var transferMoneyEditView: EditText
    private lateinit var bankPasswordEditView: EditText
    private lateinit var transferBtn: TextView
    private lateinit var transferTipsView: TextView
    private lateinit var availableNumView: TextView

    /**
     * Mirror the two edit fields through the listeners set in setEvent, so validation reads these
     * strings rather than the views.
     */
    private var transferAmount = ""
    private var bankPassword = ""

    companion object {
        /**
         * Stores the id under "broker_id" and turns on lazy inflation before handing the fragment
         * back.
         */
        fun newInstance(brokerId: Int): BrokerToBankFragment {
            val args = Bundle()
            args.putInt("broker_id", brokerId)
            val fragment = BrokerToBankFragment()
            fragment.arguments = args
            fragment.setInflateLazy(true)
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.trade_fragment_robot_brokertobank
    }

    /**
     * All lateinit views must be bound before setEvent attaches listeners that use them; if
     * contentView is null, nothing is bound and no data is requested.
     */
    override fun initView(contentView: View?) {
        contentView?.let {
            bankNameView = it.findViewById(R.id.bankName)
            transferMoneyEditView = it.findViewById(R.id.transferMoneyNumEditView)
            bankPasswordEditView = it.findViewById(R.id.bankPasswordEditView)
            transferBtn = it.findViewById(R.id.transferBtn)
            transferTipsView = it.findViewById(R.id.transferTips)
            availableNumView = it.findViewById(R.id.availableNum)

            setEvent()
            requestData()
        }
    }

    /**
     * Reloads on every resume, so the bank name and withdrawable text are refreshed each time the
     * page comes back.
     */
    override fun onFragmentResume(isFirstResume: Boolean) {
        super.onFragmentResume(isFirstResume)
        requestData()
    }

    override fun requestData() {
        loadFundAccountInfo()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Needs both inputs, e.g. amount "100" with an empty password leaves the button disabled.
     */
    private fun updateTransferButton() {
        transferBtn.isEnabled = transferAmount.isNotEmpty() && bankPassword.isNotEmpty()
    }

    /**
     * The session's robot login state goes in as strategyToken; on success the bean is cached and
     * its two texts are shown.
     */
    private fun loadFundAccountInfo() {
        val observable = BrokerManager.getInstance().getBrokerRobotApi(getBrokerId())
                .strategyFundaccount(mapOf("strategyToken" to BrokerManager.getInstance().getBrokerSession(getBrokerId()).getRobotLoginState()))
                .compose(ioMain())
        observable.subscribeWithLoginCheck(onSuccess = { data: BaseRobotData<RobotFundAccountInfoBean> ->
            fundAccountInfo = data.data
            bankNameView.text = data.data?.bankName
            availableNumView.text = data.data?.withdrawableText
        }, fragment = this)
    }

    private fun shakeView(view: View) {
        val anim = AnimationUtils.loadAnimation(context, R.anim.trade_shake)
        // The cycle count sets how many back-and-forth passes the shake makes within the
        // animation's duration.
        val interpolator = CycleInterpolator(7f)
        anim.interpolator = interpolator
        view.startAnimation(anim)
    }

    /**
     * The amount is checked before the password, so when both are empty only the amount field
     * shakes and the request is not sent.
     */
    private fun transfer() {
        if (transferAmount.isEmpty()) {
            shakeView(transferMoneyEditView)
            ToastUtils2.showClearToast("请输入转账金额")
            return
        }
        if (bankPassword.isEmpty()) {
            shakeView(bankPasswordEditView)
            ToastUtils2.showClearToast("请输入银行密码")
            return
        }

        val api = BrokerManager.getInstance().getBrokerRobotApi(getBrokerId())
        // Only the password and the bank account id pass through StringUtils2.encrypt; the amount
        // and the other ids go as they are.
        val params = mapOf(
                "StrategyToken" to BrokerManager.getInstance().getBrokerSession(getBrokerId()).getRobotLoginState(),
                "Amount" to transferAmount,
                "TradePassWord" to StringUtils2.encrypt(bankPassword),
                "BankAccountId" to StringUtils2.encrypt(fundAccountInfo?.bankAccountId),
                "bankIdStr" to fundAccountInfo?.bankId,
                "FundAccountId" to fundAccountInfo?.fundAccountId)
        val observable = api.transferBrokertobank(params)
                .compose(ioMain(this))
        observable.subscribeWithLoginCheck(onSuccess = { it: BaseRobotData<RobotData> ->
            if (it.error_no == 0 && it.data?.result == 0) {
                // Clearing the fields fires their listeners, which empties the cached strings and
                // disables the button again.
                transferMoneyEditView.setText("")
                bankPasswordEditView.setText("")

                // context!! throws if the fragment is no longer attached when the response
                // arrives.
                val builder = CustomDialogFragment.Builder(context!!)
                val dialog = CustomDialogFragment.newInstance(builder)
                builder.withTitle("").withContent("转账成功").withOneBtnText("确定")
                dialog.show(childFragmentManager, "")
            } else {
                val builder = CustomDialogFragment.Builder(context!!)
                val dialog = CustomDialogFragment.newInstance(builder)
                builder.withTitle("转账失败").withContent(it.error_info).withOneBtnText("确定")
                dialog.show(childFragmentManager, "")
            }
        }, fragment = this)
    }

    private fun setEvent() {
        // Each text change stores the new text, then recomputes the button state.
        transferMoneyEditView.setInputTextBold { s: CharSequence?,
                                                    start: Int,
                                                    before: Int,
                                                    count: Int ->
            transferAmount = s.toString()
            updateTransferButton()
        }

        bankPasswordEditView.setInputTextBold { s: CharSequence?,
                                                   start: Int,
                                                   before: Int,
                                                   count: Int ->
            bankPassword = s.toString()
            updateTransferButton()
        }

        // A click runs transfer(), which repeats the empty-input checks.
        transferBtn.setOnClickListener {
            transfer()
        }
    }

}
