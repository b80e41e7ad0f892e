/*
 * A phone verification screen: one shared watcher enables the buttons as the phone and code fields
 * change, and the OK button sends both values to the broker's validateMobile request. On success,
 * a TradeNormalAccountWrapperFragment parent rechecks the login state; on failure, the message is
 * shown in a dialog.
 */
package com.talrevel.trade.normal.fragment

import android.graphics.Typeface
import android.view.View
import com.allen.library.SuperButton
import com.talrevel.base.base.BaseFragment
import com.talrevel.base.network.ioMain
import com.talrevel.base.ui.CountDownButton
import com.talrevel.base.ui.isEmpty
import com.talrevel.base.ui.runActionAfterTimes
import com.talrevel.base.util.DialogManager
import com.talrevel.base.util.TextWatcherAdapter
import com.talrevel.trade.R
import com.talrevel.trade.co.logic.TradeBrokerManager as BrokerManager
import com.talrevel.trade.common.net.subscribeResult
import com.talrevel.trade.normal.util.getBrokerId
import com.xw.repo.XEditText

class TradePhoneVerifyFragment : BaseFragment() {
    private lateinit var getCodeBtn: CountDownButton

    private lateinit var etPhone: XEditText

    private lateinit var etCode: XEditText

    private lateinit var phoneOkBtn: SuperButton

    override fun getLayoutId(): Int {
        return R.layout.fragment_trade_phone_verify
    }

    override fun initView(v: View?) {
        getCodeBtn = v?.findViewById<CountDownButton>(R.id.getCodeBtn)!!
        etPhone = v.findViewById<XEditText>(R.id.etPhone)!!
        etCode = v.findViewById<XEditText>(R.id.etCode)!!
        phoneOkBtn = v.findViewById<SuperButton>(R.id.phoneOkBtn)!!


        // One watcher serves both fields. The OK button needs both fields filled, and the code
        // button needs only the phone.
        val phoneWatcher = object : TextWatcherAdapter() {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Only the focused field has its typeface set, bold for non-empty text.
                val hasFocus = if (etPhone.hasFocus()) etPhone else etCode
                hasFocus.typeface = if (s.isNotEmpty()) Typeface.defaultFromStyle(Typeface.BOLD) else Typeface.defaultFromStyle(Typeface.NORMAL)
                phoneOkBtn.isEnabled = !etPhone.isEmpty() && !etCode.isEmpty()
                getCodeBtn.isEnabled = !etPhone.isEmpty()
            }
        }
        etPhone.addTextChangedListener(phoneWatcher)
        etCode.addTextChangedListener(phoneWatcher)
        // The code button's action is NoOpAction, so pressing it makes no request from here.
        getCodeBtn.runActionAfterTimes(action = NoOpAction)

        phoneOkBtn.runActionAfterTimes {
            // The mobile and code are sent as entered, through the same broker id as the parent
            // screen.
            BrokerManager.getInstance().getNormalApi(getBrokerId()).validateMobile(mapOf("mobile" to etPhone.textEx, "vCode" to etCode.textEx)).compose(ioMain(this)).subscribeResult({
                val fragment = parentFragment
                if (fragment is TradeNormalAccountWrapperFragment) {
                    fragment.checkLoginState()
                }
            }, {
                DialogManager.showNormalMessage(context!!, it?.message)
            }, null, this.context)


        }

    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    /**
     * An empty action passed to runActionAfterTimes.
     */
    object NoOpAction: () -> Unit {
        override fun invoke() {

        }
    }
}
