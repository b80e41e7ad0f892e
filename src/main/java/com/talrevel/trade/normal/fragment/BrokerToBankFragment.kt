/*
 * A form that sends a transfer request between the trading fund account and the linked bank
 * account, using an amount and a fund password the user enters. create stores the bank info in the
 * arguments, and initView reads it back to fill the bank name, tip and available-amount labels.
 * Input listeners are attached once, on first visibility. Every resume refetches the bank info
 * through requestData, which replaces bankInfo, so the balance check in validateAndTransfer always
 * uses the latest fetched withdrawable value. A successful transfer clears the inputs and fetches
 * again.
 */
package com.talrevel.trade.normal.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.CycleInterpolator
import android.widget.EditText
import android.widget.TextView
import com.talrevel.base.base.BaseActivity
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

class BrokerToBankFragment : BaseLazyLoadFragment() {

    companion object Factory {
        /**
         * bankInfo may be null; in that case the labels stay empty until requestData fills them,
         * and no transfer can be sent before then.
         */
        fun create(brokerId: Int,tradeBankInfo: ResWrapper<TradeBankAccountEntity>?): BrokerToBankFragment {
            val args = Bundle()
            val fragment = BrokerToBankFragment()
            args.putSerializable("bankInfo", tradeBankInfo)
            args.putInt("broker_id", brokerId)

            fragment.arguments = args
            fragment.setInflateLazy(true)
            return fragment
        }
    }


    private var bankNameView: TextView? = null// 开户银行显示框
    private var amountEdit: EditText? = null// 输入要转账的金额框
    private var passwordEdit: EditText? = null// 输入银行密码

    private var transferButton: TextView? = null// 转账按钮
    private var tipsView: TextView? = null// 显示转账的小贴士
    private var availableView: TextView? = null// 显示能转账的金额
    private var transferAllView: TextView? = null// 输入金额框——全部转账按钮

    // 银行账户信息
    var bankInfo: ResWrapper<TradeBankAccountEntity>? = null

    // 输入要转账的金额
    private var amount = ""
    // 输入银行密码
    private var password = ""
    // 银行名称
    private var bankName:String? = ""

    override fun getLayoutId(): Int = R.layout.fragment_trade_brokertobank

    /**
     * CycleInterpolator(7f) repeats the animation's motion over seven cycles within its duration,
     * giving a quick back-and-forth shake.
     */
    private fun shakeView(view: View) {
        val shake = AnimationUtils.loadAnimation(activity, R.anim.trade_shake)
        val interpolator = CycleInterpolator(7f)
        shake.interpolator = interpolator
        view.startAnimation(shake)
    }

    /**
     * Requires bankInfo.data to be non-null and the amount text to parse as a Double.
     * validateAndTransfer checks both before it calls this method.
     */
    private fun submitTransfer() {
        TradeBrokerManager.getInstance().getNormalApi(getBrokerId()).transfer(
            mapOf(
                "foundAccountId" to bankInfo!!.data!!.fundAccountId,
                "currency" to 0,
                "bankIdStr" to bankInfo!!.data!!.bankIdStr,
                "bankAccountId" to StringUtils2.nullToEmpty(bankInfo!!.data!!.bankAccountId),
                "direction" to 1,
                "accountPwd" to StringUtils2.nullToEmpty(passwordEdit?.text.toString()),
                "amount" to amountEdit?.text.toString().toDouble()
            )
        )
            .compose(ioMain(this))
            .subscribeResult({
                // The inputs are cleared and the data is refetched before the dialog appears, so
                // the available amount shown reflects the completed transfer.
                amountEdit?.setText("")
                passwordEdit?.setText("")
                (activity as BaseActivity).hideIputKeyboard(activity as BaseActivity)
                requestData()

                DialogManager.showNormalMessage(
                    context!!, "转账成功", null
                )

            }, {
                // On failure the typed amount and password are kept, so the user can correct them
                // and retry.
                DialogManager.showNormalMessage(
                    context!!, it?.message, null
                )
            }, fragment = this, showToast = false
            )

    }

    private fun validateAndTransfer() {
        when {
            TextUtils.isEmpty(amount) -> {
                // 摇晃提示
                shakeView(amountEdit!!)
                ToastUtils2.showInfoToast("请输入转账金额")
            }

            TextUtils.isEmpty(password) -> {
                // 摇晃提示
                shakeView(passwordEdit!!)
                ToastUtils2.showInfoToast("请输入资金密码")
            }

            else -> {
                val value = amountEdit?.text.toString().toDoubleOrNull()
                if (value == null) {
                    shakeView(amountEdit!!)
                    ToastUtils2.showInfoToast("请输入转账金额")
                    return
                }
                // 没有银行账户信息时不发起转账
                if(bankInfo!=null && bankInfo!!.data!=null){
                    // This compares against the withdrawable value in bankInfo, which requestData
                    // replaces with each fetched value.
                    if(bankInfo!!.data!!.withdrawable < value){
                        DialogManager.showSingleConfirmMsg(
                            context!!,"您输入的转账金额大于实际可转金额，确定继续转账吗？",{
                                // The callback receives the clicked view. A null view, or any
                                // button other than the OK button, leaves the transfer unsent.
                                if(it==null) return@showSingleConfirmMsg

                                if (it.id == R.id.base_ok_btn) {
                                    // 点击确定按钮
                                    submitTransfer()
                                }
                            }
                        )
                    }else{
                        submitTransfer()
                    }
                }
            }
        }
    }

    private fun setEvent() {


        // Both listeners keep amount and password in step with the boxes, so validateAndTransfer
        // can test emptiness without reading the views.
        amountEdit?.setInputTextBold { s, _, _, _ ->
            amount = s.toString()
            refreshInputState()
        }
        passwordEdit?.setInputTextBold { s, _, _, _ ->
            password = s.toString()
            refreshInputState()
        }


        transferButton?.setOnClickListener {

            // Guards against rapid double taps, each of which could otherwise start its own
            // transfer request.
            if (TradeUtil.isRepeatedClick(it)) {
                return@setOnClickListener
            }
            validateAndTransfer()
        }
        transferAllView?.setOnClickListener {

            if (TradeUtil.isRepeatedClick(it)) {
                return@setOnClickListener
            }
            // Fills the amount box with the available figure exactly as displayed. The request
            // later parses this text as a Double.
            amountEdit?.setText(bankInfo?.data?.withdrawableText ?: "")
        }
    }

    private fun refreshInputState() {
    }

    override fun initView(findViewById: View?) {
        bankNameView = findViewById?.findViewById(R.id.bankName)
        amountEdit = findViewById?.findViewById(R.id.transferMoneyNumEditView)
        passwordEdit = findViewById?.findViewById(R.id.bankPasswordEditView)
        transferButton = findViewById?.findViewById(R.id.transferBtn)
        tipsView = findViewById?.findViewById(R.id.transferTips)
        availableView = findViewById?.findViewById(R.id.availableNum)
        transferAllView = findViewById?.findViewById(R.id.transferAllText)

        // The cast is unchecked; the stored value comes from create, which always puts a
        // ResWrapper of TradeBankAccountEntity, or null.
        bankInfo =arguments?.getSerializable("bankInfo")as ResWrapper<TradeBankAccountEntity>?
        bankName = bankInfo?.data?.bankName
        bankNameView?.text = bankName
        tipsView?.text = bankInfo?.noticeText
        availableView?.text = bankInfo?.data?.withdrawableText.toString()
    }


    /**
     * setEvent runs only on the first visibility, so each listener is registered once.
     */
    override fun onFirstVisible() {
        super.onFirstVisible()
        setEvent()
    }

    override fun onFragmentResume(firstResume: Boolean) {
        super.onFragmentResume(firstResume)
        requestData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * On success the whole wrapper replaces bankInfo. On failure the previous bankInfo and labels
     * stay, and the error message appears in a dialog.
     */
    override fun requestData() {
        TradeBrokerManager.getInstance().getNormalApi(getBrokerId()).getBankInfo()
            .compose(ioMain(this))
            .subscribeResult({
                bankInfo = it
                tipsView?.text = it.noticeText
                availableView?.text = it.data?.withdrawableText.toString()
            }, {
                DialogManager.showNormalMessage(context!!, it?.message, null)
            }, fragment = this, showDialog = false, showToast = false)
    }
}
