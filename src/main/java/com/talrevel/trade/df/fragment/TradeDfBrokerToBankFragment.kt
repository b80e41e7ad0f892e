/*
 * Shows the bank account bound to a broker account and sends a transfer from the broker side to
 * that bank, with the amount and fund password typed by the user. The arguments carry the starting
 * bank data, and initView shows it straight away. Each resume calls requestData, which swaps
 * bankInfo for fresh server data. Listeners set up on first visibility copy both edits into
 * amountText and passwordText, which colour the button and gate validateInput. A valid tap then
 * runs doTransfer, which clears the form and fetches the bank data again.
 */
package com.talrevel.trade.df.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.CycleInterpolator
import android.widget.EditText
import android.widget.TextView
import com.talrevel.base.base.BaseActivity
import com.talrevel.base.base.BaseLazyLoadFragment
import com.talrevel.base.network.RxSchedulers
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

class TradeDfBrokerToBankFragment : BaseLazyLoadFragment() {

    companion object {
        /**
         * The bank data is stored as a Serializable under "bankInfo" and the broker id under
         * "broker_id". setInflateLazy(true) is set before the fragment is ever attached.
         */
        fun newInstance(brokerId: Int, tradeBankInfo: ResWrapper<TradeBankAccountEntity>?) =
            TradeDfBrokerToBankFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("bankInfo", tradeBankInfo)
                    putInt("broker_id", brokerId)
                }
                setInflateLazy(true)
            }
    }

    /**
     * Returned by getLayoutId; initView looks up every view in it by id.
     */
    private val layoutId: Int = R.layout.fragment_trade_brokertobank

    //银行名称
    private var bankNameView: TextView? = null
    //转账金额
    private var amountEdit: EditText? = null
    //资金密码
    private var passwordEdit: EditText? = null
    //转账按钮
    private var transferButton: TextView? = null
    //转账说明
    private var tipsView: TextView? = null
    //可转金额
    private var availableNumView: TextView? = null
    //全部转出
    private var transferAllView: TextView? = null
    //记录金额
    private var amountText: String = ""
    //记录密码
    private var passwordText: String = ""

    private var bankName: String? = ""

    /**
     * First read from the arguments in initView, then replaced by each successful requestData.
     * validateInput checks data.withdrawable from it, and doTransfer reads the account ids from
     * it.
     */
    var bankInfo: ResWrapper<TradeBankAccountEntity>? = null

    /**
     * 设置按钮背景
     */
    private fun updateTransferButton() {
        // Only the colour changes; the button still takes clicks when gray, and validateInput says
        // what is missing.
        if (!TextUtils.isEmpty(amountText) && !TextUtils.isEmpty(passwordText)) {
            transferButton?.setBackgroundResource(R.drawable.trade_shape_button_red)
        } else {
            transferButton?.setBackgroundResource(R.drawable.trade_shape_button_gray_n)
        }
    }

    /**
     * 动画抖动
     */
    private fun shakeView(view: View) {
        val animation = AnimationUtils.loadAnimation(activity, R.anim.trade_shake)
        // The interpolator runs the shake curve through seven cycles within the length of the
        // loaded animation.
        val interpolator = CycleInterpolator(7f)
        animation.interpolator = interpolator
        view.startAnimation(animation)
    }

    private fun doTransfer() {
        // Currency 0 and direction 1 are always sent. The password goes out encrypted, or as ""
        // when encrypt returns null, and a missing departmentId becomes "". The amount is parsed
        // again from the edit, since validateInput has already checked that it parses.
        TradeBrokerManager.getInstance()
            .getDfApi(this@TradeDfBrokerToBankFragment.getBrokerId())
            .transfer(mapOf<String, Any>(
                "foundAccountId" to bankInfo!!.data!!.fundAccountId,
                "currency" to 0,
                "departmentId" to (bankInfo?.data?.departmentId ?: ""),
                "bankIdStr" to bankInfo!!.data!!.bankIdStr,
                "bankAccountId" to bankInfo!!.data!!.bankAccountId,
                "direction" to 1,
                "accountPwd" to (StringUtils2.encrypt(passwordEdit?.text.toString()) ?: ""),
                "amount" to amountEdit?.text.toString().toDouble()
            )).compose(
                RxSchedulers.ioMain(this@TradeDfBrokerToBankFragment)
            ).subscribeResult(
                onSuccess = {
                    amountEdit?.setText("")
                    passwordEdit?.setText("")
                    (activity as BaseActivity).hideIputKeyboard(activity as BaseActivity)
                    requestData()
                    DialogManager.showNormalMessage(context!!, "转账成功", null)
                },
                onFailure = {
                    DialogManager.showNormalMessage(context!!, it?.message, null)
                },
                fragment = this@TradeDfBrokerToBankFragment,
                tag = "tag_3"
            )
    }

    /**
     * 输入检测
     */
    private fun validateInput() {
        when {
            //转账金额
            TextUtils.isEmpty(amountText) -> {
                shakeView(amountEdit!!)
                ToastUtils2.showInfoToast("请输入转账金额")
            }
            TextUtils.isEmpty(passwordText) -> {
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
                // When bankInfo or its data is null, the tap does nothing and shows no message.
                // With 500 entered and 300 withdrawable, a confirm dialog opens and doTransfer
                // runs only if base_ok_btn is pressed. With 200 entered, the transfer goes ahead
                // at once.
                if (bankInfo != null && bankInfo?.data != null) {
                    if (value > bankInfo?.data?.withdrawable!!) {
                        DialogManager.showSingleConfirmMsg(context!!, "您输入的转账金额大于实际可转金额，确定继续转账吗？") { view ->
                            if (view?.id == R.id.base_ok_btn) {
                                doTransfer()
                            }
                        }
                    } else {
                        doTransfer()
                    }
                }
            }
        }
    }

    private fun setEvent() {
        // The callback keeps amountText equal to the edit's text, so clearing the edit after a
        // transfer also empties it and turns the button gray.
        amountEdit?.setInputTextBold { s: CharSequence?, _: Int, _: Int, _: Int ->
            amountText = s.toString()
            updateTransferButton()
        }
        passwordEdit?.setInputTextBold { s: CharSequence?, _: Int, _: Int, _: Int ->
            passwordText = s.toString()
            updateTransferButton()
        }

        // Taps that TradeUtil.isRepeatedClick flags are dropped, so quick double taps do not start
        // two transfers.
        transferButton?.setOnClickListener { v ->
            if (TradeUtil.isRepeatedClick(v)) {
                return@setOnClickListener
            }
            validateInput()
        }

        transferAllView?.setOnClickListener { v ->
            if (TradeUtil.isRepeatedClick(v)) {
                return@setOnClickListener
            }
            // Setting the text fires the amount callback, so amountText and the button colour
            // update just as they do for typed input.
            amountEdit?.setText(bankInfo?.data?.withdrawableText.toString())
        }
    }

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun initView(rootView: View?) {
        bankNameView = rootView?.findViewById(R.id.bankName)
        amountEdit = rootView?.findViewById(R.id.transferMoneyNumEditView)
        passwordEdit = rootView?.findViewById(R.id.bankPasswordEditView)
        transferButton = rootView?.findViewById(R.id.transferBtn)
        tipsView = rootView?.findViewById(R.id.transferTips)
        availableNumView = rootView?.findViewById(R.id.availableNum)
        transferAllView = rootView?.findViewById(R.id.transferAllText)
        // The argument values fill the views before the first requestData returns.
        bankInfo = arguments?.getSerializable("bankInfo") as ResWrapper<TradeBankAccountEntity>?
        bankName = bankInfo?.data?.bankName
        bankNameView?.text = bankName
        tipsView?.text = bankInfo?.noticeText
        availableNumView?.text = bankInfo?.data?.withdrawableText.toString()
    }

    override fun onFirstVisible() {
        super.onFirstVisible()
        // setEvent runs only here, so each listener is registered once for the fragment.
        setEvent()
    }

    override fun onFragmentResume(firstResume: Boolean) {
        super.onFragmentResume(firstResume)
        // The fetch runs on every resume, the first one too, so the withdrawable amount is current
        // when the user comes back.
        requestData()
    }

    /**
     * The notice and available-amount texts are refreshed here, and bankInfo takes the fetched value
     * that validateInput compares against.
     */
    override fun requestData() {
        // Runs with showDialog = false. Only a failure shows a message, using the error's text.
        TradeBrokerManager.getInstance().getDfApi(this@TradeDfBrokerToBankFragment.getBrokerId()).getBankInfo()
            .compose<ResWrapper<TradeBankAccountEntity>>(RxSchedulers.ioMain(this@TradeDfBrokerToBankFragment))
            .subscribeResult(
                onSuccess = {
                    bankInfo = it
                    tipsView?.text = it.noticeText
                    availableNumView?.text = it.data?.withdrawableText.toString()
                },
                onFailure = {
                    DialogManager.showNormalMessage(context!!, it?.message, null)
                },
                fragment = this@TradeDfBrokerToBankFragment,
                showDialog = false,
                tag = "tag_3"
            )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
