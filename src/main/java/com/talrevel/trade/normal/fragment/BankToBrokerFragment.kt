/*
 * Shows a form for moving money from a linked bank account into the broker account, set up from a
 * serialized bank-account wrapper passed in the fragment arguments. The companion factory packs
 * that wrapper and a broker id into the arguments, and initView reads the wrapper back to fill the
 * bank name and notice text and to decide whether the password row shows. On first visibility,
 * setEvent wires the inputs and the button, and requestData fetches the available balance. A click
 * runs validateAndTransfer, which may ask for confirmation before transfer sends the request; a
 * successful transfer clears the inputs, sets forceBalance and reloads the balance.
 */
package com.talrevel.trade.normal.fragment

import android.os.Bundle
import android.support.constraint.Group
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
import com.talrevel.trade.co.entity.ResWrapper
import com.talrevel.trade.co.logic.TradeBrokerManager
import com.talrevel.trade.common.net.subscribeResult
import com.talrevel.trade.normal.entity.TradeBankAccountEntity
import com.talrevel.trade.normal.util.getBrokerId
import com.talrevel.trade.util.TradeUtil
import com.talrevel.trade.R

/**
 * 资金转入
 */
class BankToBrokerFragment : BaseLazyLoadFragment() {
    companion object {
        /**
         * The wrapper is stored under "bankInfo", the key initView reads back. A null wrapper
         * stays null, so nothing is filled in and validateAndTransfer stops at its data check.
         */
        fun newInstance(brokerId: Int, tradeBankInfo: ResWrapper<TradeBankAccountEntity>?): BankToBrokerFragment {
            val args = Bundle()
            val mFragment = BankToBrokerFragment()
            args.putSerializable("bankInfo", tradeBankInfo)
            args.putInt("broker_id", brokerId)
            mFragment.arguments = args
            mFragment.setInflateLazy(true)
            return mFragment
        }
    }

    private var bankNameView: TextView? = null
    private var amountEdit: EditText? = null
    /**
     * Starts false, so a fetched balance is shown only when the response marks the query time as
     * open. After a successful transfer it is true, and every later balance response is shown.
     */
    var forceBalance = false

    private var passwordEdit: EditText? = null
    private var transferButton: TextView? = null
    private var tipsView: TextView? = null
    var bankInfo: ResWrapper<TradeBankAccountEntity>? = null
    private var availableMoneyView: TextView? = null
    private var availableTipView: TextView? = null
    private var passwordGroup: Group? = null

    /**
     * These mirror the edits as the user types and are only tested for emptiness. The amount that
     * is actually used is parsed from the EditText itself.
     */
    private var amountInput = ""
    private var passwordInput = ""
    private var bankNameText: String? = ""

    override fun getLayoutId(): Int {
        return R.layout.fragment_trade_banktobroker
    }

    override fun initView(view: View?) {
        passwordGroup = view?.findViewById(R.id.passwordGroup)
        bankNameView = view?.findViewById(R.id.bankName)
        amountEdit = view?.findViewById(R.id.transferMoneyNumEditView)
        passwordEdit = view?.findViewById(R.id.bankPasswordEditView)
        transferButton = view?.findViewById(R.id.transferBtn)
        tipsView = view?.findViewById(R.id.transferTips)
        availableMoneyView = view?.findViewById(R.id.avaliableMoney)
        availableTipView = view?.findViewById(R.id.avaliableMoneyTip)

        // Unchecked cast. If the argument is missing, the safe calls below leave the name and tips
        // empty and hide the password group, because null == true is false.
        bankInfo = (arguments?.getSerializable("bankInfo")) as ResWrapper<TradeBankAccountEntity>?
        bankNameText = bankInfo?.data?.bankName
        bankNameView?.text = bankNameText

        tipsView?.text = bankInfo?.bankTransferFundNoticeText

        // The same exact-true test decides whether validateAndTransfer requires a password.
        passwordGroup?.visibility = if (bankInfo?.data?.bankToBrokerShowPwd == true) View.VISIBLE else View.GONE
    }

    override fun onFirstVisible() {
        super.onFirstVisible()
        // setEvent runs only here, so the listeners are attached once, on first visibility.
        setEvent()

        requestData()
    }

    override fun requestData() {
        //获取可用资金
        super.requestData()

        // Failures are silent: onFailure is empty and neither a dialog nor a toast is shown, so
        // the balance text keeps its previous value.
        TradeBrokerManager.getInstance().getNormalApi(getBrokerId()).getBankBalance(
                ""
        ).compose(ioMain(this)).subscribeResult(
                onSuccess = { data: ResWrapper<String> ->
                    if (data.isQueryableTime || forceBalance) {
                        availableMoneyView?.text = data.balance.toString()
                    }
                },
                onFailure = {},
                fragment = this,
                showDialog = false,
                showToast = false
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
    private fun setEvent() {
        amountEdit?.setInputTextBold { s, _, _, _ ->
            amountInput = s.toString()
            onInputChanged()
        }
        passwordEdit?.setInputTextBold { s, _, _, _ ->
            passwordInput = s.toString()
            onInputChanged()
        }
        transferButton?.setOnClickListener {
            // A click that TradeUtil.isRepeatedClick reports as repeated is ignored, so the
            // request is not sent again.
            if (TradeUtil.isRepeatedClick(it))
                return@setOnClickListener
            validateAndTransfer()
        }
    }

    private fun onInputChanged() {
    }

    private fun showBalanceViews() {
        availableMoneyView?.visibility = View.VISIBLE
        availableTipView?.visibility = View.VISIBLE
    }

    private fun validateAndTransfer() {
        //验证输入情况
        if (TextUtils.isEmpty(amountInput)) {
            shake(amountEdit!!)
            ToastUtils2.showInfoToast("请输入转账金额")
            return
        }
        if (bankInfo?.data?.bankToBrokerShowPwd == true) {
            if (TextUtils.isEmpty(passwordInput)) {
                shake(passwordEdit!!)
                ToastUtils2.showInfoToast("请输入银行密码")
                return
            }
        }
        //验证金额
        val transferNum = amountEdit?.text.toString().toDoubleOrNull()
        if (transferNum == null) {
            shake(amountEdit!!)
            ToastUtils2.showInfoToast("请输入转账金额")
            return
        }
        // With no account data there is nothing to send, so it returns without any message.
        if (bankInfo?.data == null) {
            return
        }
        // A missing balance counts as 0.0, so any positive amount asks for confirmation. For
        // example, with a balance of 500.0 and an entered 800, the dialog appears, and only the OK
        // button id goes on to transfer.
        if (transferNum > (bankInfo?.data?.balance ?: 0.0)) {
            DialogManager.showSingleConfirmMsg(context!!, "您输入的转账金额大于实际可转金额，确定继续转账吗？") { view: View? ->
                when (view?.id) {
                    R.id.base_ok_btn -> {
                        transfer()
                    }
                }

            }

        } else {
            transfer()
        }

    }

    private fun transfer() {
        // The !! calls rely on validateAndTransfer having checked bankInfo.data. The account id
        // and a non-empty password pass through StringUtils2.encrypt, while an empty password is
        // sent as "". On success, forceBalance lets the reloaded balance show even outside query
        // time.
        TradeBrokerManager.getInstance().getNormalApi(getBrokerId()).transfer(mapOf(
                "foundAccountId" to bankInfo!!.data!!.fundAccountId,
                "currency" to 0,
                "bankIdStr" to bankInfo!!.data!!.bankIdStr,
                "bankAccountId" to StringUtils2.encrypt(bankInfo!!.data!!.bankAccountId),
                "direction" to 2,
                "bankPwd" to (if (passwordEdit?.text.isNullOrEmpty()) "" else StringUtils2.encrypt(passwordEdit?.text.toString())),
                "amount" to amountEdit?.text.toString().toDouble()
        )).compose(ioMain(this)).subscribeResult(
                onSuccess = { data: ResWrapper<String> ->
                    amountEdit?.setText("")
                    passwordEdit?.setText("")
                    forceBalance = true
                    requestData()

                    (activity as BaseActivity).hideIputKeyboard(activity as BaseActivity)
                    DialogManager.showNormalMessage(context!!, "转账成功", null)
                },
                onFailure = {
                    DialogManager.showNormalMessage(context!!, it?.message, null)
                },
                fragment = this
        )

    }

    private fun shake(mView: View) {
        val mShakeAnimation = AnimationUtils.loadAnimation(activity, R.anim.trade_shake)
        // With 7 cycles, the shake animation's offset swings back and forth seven times within its
        // duration.
        val mCycleInterpolator = CycleInterpolator(7f)
        mShakeAnimation.interpolator = mCycleInterpolator
        mView.startAnimation(mShakeAnimation)
    }
}
