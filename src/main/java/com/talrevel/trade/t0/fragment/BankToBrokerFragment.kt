/*
 * Moves money from a linked bank account into the broker's fund account. Each time the fragment
 * resumes it fetches the account info, which decides whether the bank password field is shown and
 * required. The two edit texts keep transferAmount and bankPassword in step and re-evaluate the
 * transfer button. Pressing the button checks the inputs again, posts the transfer with the
 * password and bank account id encrypted, and reports the outcome in a dialog.
 */
package com.talrevel.trade.t0.fragment

import android.os.Bundle
import android.support.constraint.Group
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
import com.talrevel.trade.t0.entity.RobotFundAccountInfoBean

class BankToBrokerFragment : BaseLazyLoadFragment() {
    private var transferAmount = ""
    private var bankPassword = ""
    /**
     * Null until loadBankInfo succeeds, so the password is treated as not required before then.
     */
    private var bankInfo: RobotFundAccountInfoBean? = null
    private lateinit var bankName: TextView
    private lateinit var passwordGroup: Group
    private lateinit var transferMoneyNumEditView: EditText
    private lateinit var bankPasswordEditView: EditText
    private lateinit var transferBtn: TextView
    private lateinit var transferTips: TextView

    private val layoutId = R.layout.trade_fragment_robot_banktobroker

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun initView(contentView: View?) {
        contentView?.run {
            passwordGroup = findViewById(R.id.passwordGroup)
            bankName = findViewById(R.id.bankName)
            transferMoneyNumEditView = findViewById(R.id.transferMoneyNumEditView)
            bankPasswordEditView = findViewById(R.id.bankPasswordEditView)
            transferBtn = findViewById(R.id.transferBtn)
            transferTips = findViewById(R.id.transferTips)
            // Listeners are attached only after every view above is bound, because the callbacks
            // touch the lateinit fields.
            setEvent()
        }
    }

    private fun setEvent() {
        // The callback's first argument is the current text, so transferAmount always holds the
        // field's latest contents.
        transferMoneyNumEditView.setInputTextBold { s, _, _, _ ->
            transferAmount = s.toString()
            updateTransferButton()
        }
        bankPasswordEditView.setInputTextBold { s, _, _, _ ->
            bankPassword = s.toString()
            updateTransferButton()
        }
        transferBtn.setOnClickListener {
            submitTransfer()
        }
    }

    /**
     * Enabled needs a non-empty amount and, only when bankToBrokerShowPwd is true, a non-empty
     * password. For example, amount "100" with an empty password is enabled when bankInfo is null
     * or the flag is false, and disabled when the flag is true. The state is recomputed only from
     * the text callbacks.
     */
    private fun updateTransferButton() {
        transferBtn.isEnabled =
            !TextUtils.isEmpty(transferAmount) && !(bankInfo?.bankToBrokerShowPwd == true && TextUtils.isEmpty(bankPassword))
    }


    /**
     * Runs on every resume, not only the first, so the bank info is refreshed each time the page
     * comes back.
     */
    override fun onFragmentResume(isFirst: Boolean) {
        super.onFragmentResume(isFirst)
        requestData()
    }

    override fun requestData() {
        loadBankInfo()
    }

    private fun loadBankInfo() {
        BrokerManager.getInstance().getBrokerRobotApi(getBrokerId())
            .strategyFundaccount(mapOf("strategyToken" to BrokerManager.getInstance().getBrokerSession(getBrokerId()).getRobotLoginState()))
            .compose(ioMain()).subscribeWithLoginCheck({
                bankInfo = it.data
                bankName.text = it.data?.bankName
                // Hiding the group with GONE removes the password row from the layout along with
                // its input.
                passwordGroup.visibility = if (bankInfo?.bankToBrokerShowPwd == true) View.VISIBLE else View.GONE
            }, fragment = this)
    }

    private fun shakeView(view: View) {
        val shakeAnim = AnimationUtils.loadAnimation(context, R.anim.trade_shake)
        // A CycleInterpolator of 7 repeats the shake curve seven times within the animation's
        // duration.
        shakeAnim.interpolator = CycleInterpolator(7f)
        view.startAnimation(shakeAnim)
    }

    /**
     * Repeats the button's rules so a click still gets feedback. The first empty required field is
     * shaken and a toast is shown before returning.
     */
    private fun submitTransfer() {
        if (transferAmount.isEmpty()) {
            shakeView(transferMoneyNumEditView)
            ToastUtils2.showClearToast("请输入转账金额")
            return
        }
        if (bankInfo?.bankToBrokerShowPwd == true && bankPassword.isEmpty()) {
            shakeView(bankPasswordEditView)
            ToastUtils2.showClearToast("请输入银行密码")
            return
        }
        // The password is encrypted only when entered; otherwise an empty string is sent.
        BrokerManager.getInstance().getBrokerRobotApi(getBrokerId()).transferBanktobroker(
            mapOf(
                "StrategyToken" to BrokerManager.getInstance().getBrokerSession(getBrokerId()).getRobotLoginState(),
                "Amount" to transferAmount,
                "TransferPassWord" to (if (bankPassword.isEmpty()) "" else StringUtils2.encrypt(bankPassword)),
                "BankAccountId" to StringUtils2.encrypt(bankInfo?.bankAccountId),
                "bankIdStr" to bankInfo?.bankId,
                "FundAccountId" to bankInfo?.fundAccountId
            )
        ).compose(ioMain(this)).subscribeWithLoginCheck({
            // Success needs both a zero error_no and a zero data.result. Any other combination,
            // including a null data, shows the failure dialog with error_info.
            if (it.error_no == 0 && it.data?.result == 0) {
                transferMoneyNumEditView.setText("")
                bankPasswordEditView.setText("")
                // context!! throws if the fragment is no longer attached when the response
                // arrives.
                val builder = CustomDialogFragment.Builder(context!!)
                val dialog = CustomDialogFragment.newInstance(builder)
                builder.withTitle("")
                    .withContent("转账成功")
                    .withButtonTexts("", "确定")
                dialog.show(childFragmentManager, "")
            } else {
                val builder = CustomDialogFragment.Builder(context!!)
                val dialog = CustomDialogFragment.newInstance(builder)
                builder.withTitle("转账失败")
                    .withContent(it.error_info)
                    .withButtonTexts("", "确定")
                dialog.show(childFragmentManager, "")
            }
        }, fragment = this, showDialog = true, showToast = true)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * The broker id goes into the arguments under "broker_id". setInflateLazy(true) is applied
         * to each new instance.
         */
        fun newInstance(brokerId: Int): BankToBrokerFragment {
            return BankToBrokerFragment().apply {
                arguments = Bundle().apply {
                    putInt("broker_id", brokerId)
                }
                setInflateLazy(true)
            }
        }
    }
}
