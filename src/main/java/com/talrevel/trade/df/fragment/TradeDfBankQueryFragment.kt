/*
 * Shows a bank account's name and lets the user query its balance through the broker's DF API.
 * create stores the bank info and broker id in the arguments, and initView reads the bank info
 * back. initView then fills in the bank name and shows the password row only when
 * qryBalanceShowPwd is true. On first visibility the fragment attaches the input and click
 * listeners, then makes a silent balance call with an encrypted empty password to fill in the
 * notice text. A tap on query sends the encrypted typed password and shows the balance and notice,
 * or a dialog when outside queryable time or on failure.
 */
package com.talrevel.trade.df.fragment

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
import com.talrevel.trade.common.net.ApiResult
import com.talrevel.trade.common.net.subscribeResult
import com.talrevel.trade.normal.entity.TradeBankAccountEntity
import com.talrevel.trade.normal.util.getBrokerId
import com.talrevel.trade.util.TradeUtil

class TradeDfBankQueryFragment : BaseLazyLoadFragment() {
    override fun getLayoutId() = R.layout.fragment_trade_bankquery

    /**
     * 银行信息
     */
    var bankInfo: ResWrapper<TradeBankAccountEntity>? = null
    private var bankNameView: TextView? = null
    private var passwordEdit: EditText? = null
    private var queryButton: TextView? = null
    private var passwordTipView: TextView? = null
    private var balanceView: TextView? = null
    private var transferTipsView: TextView? = null
    /**
     * Raw text of the password field, replaced on every edit; it stays empty until the user types.
     */
    private var bankPassword: String = ""
    private var bankName: String? = ""

    companion object {
        /**
         * The "bankInfo" key here must match the one initView reads back with getSerializable.
         */
        fun create(brokerId: Int, tradeBankInfo: ResWrapper<TradeBankAccountEntity>?): TradeDfBankQueryFragment {
            val args = Bundle()
            val fragment = TradeDfBankQueryFragment()
            args.putSerializable("bankInfo", tradeBankInfo)
            args.putInt("broker_id", brokerId)
            fragment.arguments = args
            fragment.setInflateLazy(true)
            return fragment
        }
    }

    /**
     * Red as soon as one character is typed, gray when empty; only the look changes, since the
     * click handler still runs either way.
     */
    private fun updateQueryButtonBackground() {
        if (!TextUtils.isEmpty(bankPassword)) {
            queryButton?.setBackgroundResource(R.drawable.trade_shape_button_red)
        } else {
            queryButton?.setBackgroundResource(R.drawable.trade_shape_button_gray_n)
        }
    }

    /**
     * 请求银行余额
     */
    private fun requestBankBalance() {

        // A password is demanded only when the account says so; otherwise the query proceeds and
        // an empty password is encrypted and sent.
        if (bankInfo?.data?.qryBalanceShowPwd == true && TextUtils.isEmpty(bankPassword)) {
            // The non-null assertion relies on initView having found bankPasswordEditView before
            // any click.
            shakeView(passwordEdit!!)
            ToastUtils2.showInfoToast("请输入银行密码")
            return
        }

        // A null encryption result falls back to an empty string, so the call always gets a
        // non-null password.
        TradeBrokerManager.getInstance().getDfApi(getBrokerId()).getBankBalance(StringUtils2.encrypt(bankPassword) ?: "")
                .compose(ioMain(this))
                .subscribeResult(
                        onSuccess = { bankBalance: ResWrapper<String> ->
                            if (!bankBalance.isQueryableTime) {
                                DialogManager.showNormalMessage(context!!, "请在交易时间查询", null).show()
                                return@subscribeResult
                            }
                            balanceView?.text = "${bankBalance.balance}"
                            transferTipsView?.text = "${bankBalance.noticeText}"
                        },
                        onFailure = { error: ApiResult? ->
                            DialogManager.showNormalMessage(context!!, error?.message, null)
                        },
                        fragment = this,
                        tag = "tag_3")
    }

    /**
     * 进入页面查询 余额提示
     */
    private fun requestNoticeText() {
        // Same endpoint with an empty password and showDialog false, used only to fill the notice
        // text; the balance view is never touched here.
        TradeBrokerManager.getInstance().getDfApi(getBrokerId()).getBankBalance(StringUtils2.encrypt("") ?: "")
                .compose(ioMain(this))
                .subscribeResult(
                        onSuccess = { bankBalance: ResWrapper<String> ->
                            if (!bankBalance.isQueryableTime) {
                                DialogManager.showNormalMessage(context!!, "请在交易时间查询", null).show()
                                return@subscribeResult
                            }
                            transferTipsView?.text = "${bankBalance.noticeText}"
                        },
                        onFailure = { error: ApiResult? ->
                            DialogManager.showNormalMessage(context!!, error?.message, null)
                        },
                        fragment = this,
                        showDialog = false,
                        tag = "tag_3")
    }

    private fun shakeView(view: View) {
        val shake = AnimationUtils.loadAnimation(activity, R.anim.trade_shake)
        // The interpolator runs the trade_shake animation through 7 back-and-forth cycles within
        // its duration.
        val cycleInterpolator = CycleInterpolator(7f)
        shake.interpolator = cycleInterpolator
        view.startAnimation(shake)
    }

    private fun setEvent() {
        // Each edit copies the whole current text and recolours the button, so the button always
        // follows what the field holds.
        passwordEdit?.setInputTextBold { charSequence, _, _, _ ->
            bankPassword = charSequence.toString()
            updateQueryButtonBackground()
        }

        queryButton?.setOnClickListener {
            // Taps that TradeUtil.isRepeatedClick reports as repeats are dropped before any
            // request is sent.
            if (TradeUtil.isRepeatedClick(it)) return@setOnClickListener
            requestBankBalance()
        }
    }

    override fun initView(view: View?) {
        bankNameView = view?.findViewById(R.id.bankName)
        passwordEdit = view?.findViewById(R.id.bankPasswordEditView)
        queryButton = view?.findViewById(R.id.queryBtn)
        passwordTipView = view?.findViewById(R.id.passwordTip)
        balanceView = view?.findViewById(R.id.banlanceText)
        transferTipsView = view?.findViewById(R.id.transferTips)

        // A missing argument gives null, so the bank name is cleared and the password row is
        // hidden.
        bankInfo = arguments?.getSerializable("bankInfo") as ResWrapper<TradeBankAccountEntity>?
        bankName = bankInfo?.data?.bankName
        bankNameView?.text = bankName
        view?.findViewById<View>(R.id.passwordGroup)?.visibility = if (bankInfo?.data?.qryBalanceShowPwd == true) View.VISIBLE else View.GONE
    }

    override fun onFirstVisible() {
        super.onFirstVisible()
        // Listeners are attached only here, so edits or taps before first visibility update
        // nothing.
        setEvent()
        //查询余额提示
        requestNoticeText()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
