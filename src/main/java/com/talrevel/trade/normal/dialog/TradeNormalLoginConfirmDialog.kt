/*
 * Shows a centered popup that asks for the trade password before logging in to the broker session.
 * Cancel and close dismiss the popup first and then call action(false, null). OK checks the inputs
 * and passes them to TradeNormalManager.requestPhonePermissionAndLogin. A successful login
 * dismisses the popup and calls action(true, password). A failure that returns code data reveals
 * the verification-code row, which OK then requires.
 */
package com.talrevel.trade.normal.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import com.allen.library.SuperButton
import com.ch.xpopup.core.CenterPopupView
import com.ch.xpopup.util.XPopupUtils
import com.talrevel.base.network.RxSchedulers
import com.talrevel.base.ui.hideKeyboard
import com.talrevel.base.util.ToastUtils2
import com.talrevel.trade.R
import com.talrevel.trade.co.logic.BrokerTradeSession
import com.talrevel.trade.normal.TradeNormalManager
import com.talrevel.trade.util.TradeUtil
import com.talrevel.trade.widget.VerifyCodeImageView
import com.xw.repo.XEditText

/**
 * action is called after dismissal with whether the login was confirmed and, only on success, the
 * entered password.
 */
class TradeNormalLoginConfirmDialog(
    context: Context,
    val brokerInfo: BrokerTradeSession,
    var action: ((sure: Boolean, secondPassword: String?) -> Unit)? = null
) : CenterPopupView(context), View.OnClickListener {


    override fun onCreate() {
        super.onCreate()
        codeIv = findViewById(R.id.codeIv)
        etCode = findViewById(R.id.etCode)
        codeLayout = findViewById(R.id.codeLayout)
        etTradePassword = findViewById(R.id.etTradePassword)
        cancelButton = findViewById(R.id.base_cancel_btn)
        okButton = findViewById(R.id.base_ok_btn)
        cancelButton.setOnClickListener(this)
        okButton.setOnClickListener(this)
        // This listener does not go through onClick, so it skips the repeated-click guard and does
        // not hide the keyboard.
        findViewById<View>(R.id.close_dialog_btn).setOnClickListener {
            dismissWith {
                action?.invoke(false, null)
            }
        }
        // Passes the broker's id to the code image view.
        codeIv.brokerId = brokerInfo.broker.brokerId
        findViewById<TextView>(R.id.dialog_sub_title).setText(
            TradeNormalManager.buildTitle(brokerInfo, false)
        )
    }

    override fun getImplLayoutId(): Int = R.layout.trade_hx_login_confirm_dialog
    /**
     * Popup width is 80% of the window, so a 1080-pixel window gives 864.
     */
    override fun getPopupWidth(): Int = (XPopupUtils.getWindowWidth(context) * 0.8f).toInt()

    /**
     * These are assigned in onCreate, which must run before onClick can use them.
     */
    private lateinit var cancelButton: SuperButton
    private lateinit var okButton: SuperButton

    private lateinit var codeIv: VerifyCodeImageView
    private lateinit var etCode: XEditText
    private lateinit var codeLayout: View
    private lateinit var etTradePassword: XEditText
    override fun onClick(view: View?) {
        // Repeated clicks are ignored, and the keyboard is hidden before any button is handled.
        if (TradeUtil.isRepeatedClick(view)) return
        etTradePassword.hideKeyboard()
        when (view?.id) {
            R.id.base_cancel_btn -> {
                dismissWith {
                    action?.invoke(false, null)
                }
            }
            R.id.base_ok_btn -> {
                if (etTradePassword.textEx.isBlank()) {
                    ToastUtils2.showClearToast("请输入密码")
                    return
                }
                // A code is required only once the code row is visible. Before that, whatever
                // etCode holds is still sent along with codeKey.
                if (codeLayout.visibility == View.VISIBLE) {
                    if (etCode.textEx.isBlank()) {
                        ToastUtils2.showClearToast("请输入验证码")
                        return
                    }
                }
                TradeNormalManager.requestPhonePermissionAndLogin(
                    context,
                    RxSchedulers.ioMain(context),
                    brokerInfo,
                    brokerInfo.tradeNormalUserId,
                    etTradePassword.textEx,
                    byBiometric = false,
                    code = etCode.textEx,
                    codeKey = codeIv.codeKey,
                    action = { code, codeData ->
                        if (code) {
                            // On success the popup is dismissed first, and the password is passed
                            // on only after dismissal finishes.
                            dismissWith {
                                action?.invoke(true, etTradePassword.textEx)
                            }
                        } else {
                            // A failure without code data leaves the popup open and unchanged.
                            if(codeData!=null){
                                codeLayout.visibility = View.VISIBLE
                                codeIv.setData(codeData)
                            }
                        }
                    }
                )
            }
            else -> {}
        }
    }
}
