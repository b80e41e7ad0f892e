/*
 * Lets the user move money from a linked bank account into the broker account, and shows the bank
 * balance. newInstance puts the bank info into the fragment arguments and marks the fragment for
 * lazy inflation. initView reads that info to fill in the bank name, the notice text and the
 * password row, and onFirstVisible then attaches listeners and loads the balance. Text watchers
 * copy the fields into amountText and bankPassword, validateAndTransfer checks them, and
 * submitTransfer sends the request. After a successful transfer the fields are cleared and the
 * balance is reloaded with timeCheckSkipped set.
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
import com.talrevel.base.network.ioMain
import com.talrevel.base.ui.setInputTextBold
import com.talrevel.base.util.DialogManager
import com.talrevel.base.util.StringUtils2
import com.talrevel.base.util.ToastUtils2
import com.talrevel.trade.R
import com.talrevel.trade.co.entity.ResWrapper
import com.talrevel.trade.co.logic.TradeBrokerManager
import com.talrevel.trade.common.net.subscribeResult
import com.talrevel.trade.df.net.TradeDfAPI
import com.talrevel.trade.normal.entity.TradeBankAccountEntity
import com.talrevel.trade.normal.util.getBrokerId
import com.talrevel.trade.util.TradeUtil

class TradeDfBankToBrokerFragment : BaseLazyLoadFragment() {

    private var bankNameView: TextView? = null
    private var amountEdit: EditText? = null
    private var passwordEdit: EditText? = null
    private var transferButton: TextView? = null
    private var transferTipsView: TextView? = null
    private var availableMoneyView: TextView? = null
    private var availableMoneyTipView: TextView? = null

    /**
     * newInstance serializes this into the arguments and initView reads it back. Most steps read
     * its data, and submitTransfer force-unwraps both the wrapper and its data.
     */
    var bankInfo: ResWrapper<TradeBankAccountEntity>? = null

    /**
     * Only a successful transfer sets this. Once it is true, requestData shows the balance even
     * when the response says it is outside queryable time.
     */
    var timeCheckSkipped = false
    private var amountText = ""
    private var bankPassword = ""
    private var bankName: String? = ""

    override fun getLayoutId(): Int = R.layout.fragment_trade_banktobroker

    override fun initView(view: View?) {
        bankNameView = view?.findViewById(R.id.bankName)
        amountEdit = view?.findViewById(R.id.transferMoneyNumEditView)
        passwordEdit = view?.findViewById(R.id.bankPasswordEditView)
        transferButton = view?.findViewById(R.id.transferBtn)
        transferTipsView = view?.findViewById(R.id.transferTips)
        availableMoneyView = view?.findViewById(R.id.avaliableMoney)
        availableMoneyTipView = view?.findViewById(R.id.avaliableMoneyTip)
        // This is an unchecked cast. If the argument is missing, the bank name text becomes null
        // and the password row is hidden, because the flag is compared with true.
        bankInfo = arguments?.getSerializable("bankInfo") as ResWrapper<TradeBankAccountEntity>?
        bankName = bankInfo?.data?.bankName
        bankNameView?.text = bankName
        transferTipsView?.text = bankInfo?.bankTransferFundNoticeText
        view?.findViewById<View>(R.id.passwordGroup)?.visibility =
            if (bankInfo?.data?.bankToBrokerShowPwd == true) View.VISIBLE else View.GONE
    }

    override fun onFirstVisible() {
        super.onFirstVisible()
        setEvent()
        requestData()
    }

    private fun setEvent() {
        // Each watcher mirrors its field into a property, and validateAndTransfer checks those
        // properties for emptiness.
        amountEdit?.setInputTextBold { s, _, _, _ ->
            amountText = s.toString()
            refreshInputState()
        }
        passwordEdit?.setInputTextBold { s, _, _, _ ->
            bankPassword = s.toString()
            refreshInputState()
        }
        transferButton?.setOnClickListener {
            if (TradeUtil.isRepeatedClick(it)) return@setOnClickListener
            validateAndTransfer()
        }
    }

    private fun refreshInputState() {
    }

    /**
     * The checks run in order: empty amount, then a missing password (only when the password row
     * is shown), then an unparsable amount. Each failure shakes the offending field, shows a toast
     * and stops.
     */
    private fun validateAndTransfer() {
        if (TextUtils.isEmpty(amountText)) {
            shakeView(amountEdit!!)
            ToastUtils2.showInfoToast("请输入转账金额")
            return
        }
        if (bankInfo?.data?.bankToBrokerShowPwd == true && TextUtils.isEmpty(bankPassword)) {
            shakeView(passwordEdit!!)
            ToastUtils2.showInfoToast("请输入银行密码")
            return
        }

        // A value such as "12.5" parses to 12.5, while "." or "-" gives null and is rejected like
        // an empty amount.
        val amount = amountEdit?.text.toString().toDoubleOrNull()
        if (amount == null) {
            shakeView(amountEdit!!)
            ToastUtils2.showInfoToast("请输入转账金额")
            return
        }
        // If bankInfo has no data, no request is sent and no message is shown.
        if (bankInfo?.data != null) {
            val data = bankInfo?.data
            // Example: with a balance of 100.0, entering 150 opens a confirm dialog and submits
            // only if its OK button is pressed, while entering 80 submits at once.
            if (data != null && amount > data.balance) {
                DialogManager.showSingleConfirmMsg(context!!, "您输入的转账金额大于实际可转金额，确定继续转账吗？") {
                    if (it?.id == R.id.base_ok_btn) {
                        submitTransfer()
                    }
                }
                return
            }
            submitTransfer()
        }
    }

    private fun submitTransfer() {
        val dfApi: TradeDfAPI = TradeBrokerManager.getInstance().getDfApi(getBrokerId())
        var bankPwd = ""
        // An empty field sends an empty bankPwd. Otherwise the encrypted text is sent, or an empty
        // string if encrypt returns null.
        if (!passwordEdit?.text.isNullOrEmpty()) {
            bankPwd = StringUtils2.encrypt(passwordEdit?.text.toString()) ?: ""
        }

        // The amount is parsed again from the field, which validateAndTransfer has already shown
        // to be a number.
        val request = mapOf(
            "foundAccountId" to bankInfo!!.data!!.fundAccountId,
            "currency" to 0,
            "departmentId" to (bankInfo?.data?.departmentId ?: ""),
            "bankIdStr" to bankInfo!!.data!!.bankIdStr,
            "bankAccountId" to bankInfo!!.data!!.bankAccountId,
            "direction" to 2,
            "bankPwd" to bankPwd,
            "amount" to amountEdit?.text.toString().toDouble()
        )

        dfApi.transfer(request).compose(ioMain(this))
            .subscribeResult(
                onSuccess = {
                    amountEdit?.setText("")
                    passwordEdit?.setText("")
                    timeCheckSkipped = true
                    requestData()
                    (activity as BaseActivity).hideIputKeyboard(activity as BaseActivity)
                    DialogManager.showNormalMessage(context!!, "转账成功", null)
                },
                onFailure = {
                    DialogManager.showNormalMessage(context!!, it?.message, null)
                },
                fragment = this,
                tag = "tag_3"
            )
    }

    override fun requestData() {
        super.requestData()
        val dfApi = TradeBrokerManager.getInstance().getDfApi(getBrokerId())
        // The same tag is used here as for the transfer request.
        dfApi.getBankBalance("").compose(ioMain(this))
            .subscribeResult(
                onSuccess = {
                    if (!it.isQueryableTime && !timeCheckSkipped) {
                        // Before any transfer has succeeded, a response outside queryable time
                        // shows this notice and leaves the previous balance text unchanged.
                        DialogManager.showNormalMessage(context!!, "请在交易时间查询", null)
                    } else {
                        refreshBalanceState()
                        availableMoneyView?.text = it.balance.toString()
                    }
                },
                fragment = this,
                showToast = false,
                showDialog = true,
                tag = "tag_3"
            )
    }

    private fun refreshBalanceState() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun shakeView(view: View) {
        val shakeAnim = AnimationUtils.loadAnimation(activity, R.anim.trade_shake)
        // The interpolator makes the animation swing back and forth 7 times within its duration.
        shakeAnim.interpolator = CycleInterpolator(7f)
        view.startAnimation(shakeAnim)
    }

    companion object {
        fun newInstance(brokerId: Int, tradeBankInfo: ResWrapper<TradeBankAccountEntity>?): TradeDfBankToBrokerFragment {
            val fragment = TradeDfBankToBrokerFragment()
            val bundle = Bundle().apply {
                putSerializable("bankInfo", tradeBankInfo)
                putInt("broker_id", brokerId)
            }
            fragment.arguments = bundle
            // Listeners and the first balance load are set up in onFirstVisible, not in initView.
            fragment.setInflateLazy(true)
            return fragment
        }
    }
}
