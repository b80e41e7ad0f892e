/*
 * A login popup for a broker trading session: it collects the account, the password and, once the
 * server asks for one, an image verification code, then hands them to
 * TradeDfManager.loginWithPermission. Text watchers on all three inputs feed updateLoginButton,
 * which keeps the login button enabled only while the required fields are filled. If a failed
 * login comes back with verify-code info, the code row appears and the button is rechecked, so the
 * next tap sends the code together with codeIv's codeKey. On success the popup dismisses, and then
 * loginCallback receives true and the password; the close and cancel buttons report false and
 * null.
 */
package com.talrevel.trade.df.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import com.allen.library.SuperButton
import com.ch.xpopup.core.CenterPopupView
import com.ch.xpopup.util.XPopupUtils
import com.talrevel.base.network.RxSchedulers
import com.talrevel.base.ui.isEmpty
import com.talrevel.base.util.CollectionUtils
import com.talrevel.base.util.TextWatcherAdapter
import com.talrevel.trade.R
import com.talrevel.trade.co.dialog.TradeCommonMessageDialog
import com.talrevel.trade.co.logic.BrokerTradeSession
import com.talrevel.trade.df.TradeDfManager
import com.talrevel.trade.t0.entity.RobotEntity
import com.talrevel.trade.util.TradeUtil
import com.talrevel.trade.widget.VerifyCodeImageView
import com.xw.repo.XEditText

class TradeDfBrokerLoginDialog(
    context: Context,
    private val brokerInfo: BrokerTradeSession, // 券商信息
    private val brokerStatus: RobotEntity? = null,
    private var isVerifyLogin: Boolean = false, // 是否需要验证登录
    private var loginCallback: ((isSuccess: Boolean, password: String?) -> Unit)? = null // 登录结果回调，成功时返回密码
) : CenterPopupView(context) {

    override fun getImplLayoutId(): Int {
        return R.layout.trade_df_login_confirm_dialog
    }

    private lateinit var etTradeAccount: XEditText
    private lateinit var etTradeAccountPwd: XEditText
    private lateinit var tradeLoginBtn: SuperButton
    private lateinit var base_cancel_btn: SuperButton
    private lateinit var codeIv: VerifyCodeImageView
    private lateinit var etCode: XEditText
    private lateinit var codeLayout: View

    override fun onCreate() {
        super.onCreate()
        etTradeAccount = findViewById(R.id.etTradeAccount)
        tradeLoginBtn = findViewById(R.id.base_ok_btn)
        etTradeAccountPwd = findViewById(R.id.etTradeAccountPwd)
        base_cancel_btn = findViewById(R.id.base_cancel_btn)
        codeIv = findViewById(R.id.codeIv)
        etCode = findViewById(R.id.etCode)
        codeLayout = findViewById(R.id.codeLayout)


        findViewById<View>(R.id.close_dialog_btn).setOnClickListener {
            // Taps that TradeUtil.isRepeatedClick flags return early, so the callback and dismiss
            // are skipped for them.
            if (TradeUtil.isRepeatedClick(it)) return@setOnClickListener
            loginCallback?.invoke(false, null)
            dismiss()
        }

        base_cancel_btn.setOnClickListener {
            if (TradeUtil.isRepeatedClick(it)) return@setOnClickListener
            loginCallback?.invoke(false, null)
            dismiss()
        }

        // Leaving through this button never invokes loginCallback, and the web page opens only
        // after the dismiss has finished.
        findViewById<View>(R.id.openAccountBtn).setOnClickListener {
            dismissWith {
                TradeUtil.openWebPage(context, brokerInfo.broker.bookUrl, "融资融券预约开户", 1)
            }
        }

        etTradeAccount.addTextChangedListener(object : TextWatcherAdapter() {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                updateLoginButton()
            }
        })

        etTradeAccountPwd.addTextChangedListener(object : TextWatcherAdapter() {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                updateLoginButton()
            }
        })

        etCode.addTextChangedListener(object : TextWatcherAdapter() {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                updateLoginButton()
            }
        })

        tradeLoginBtn.setOnClickListener {
            CollectionUtils.hideKeyboard(context, etTradeAccountPwd)
            // login() runs inside showNoticeIfType3's callback, so brokerStatus decides whether a
            // notice comes first.
            TradeCommonMessageDialog.showNoticeIfType3(context, brokerStatus) {
                login()
            }
        }

        val subTitle = findViewById<TextView>(R.id.dialog_sub_title)
        // In verify mode the account field is hidden and the account sent is
        // brokerInfo.tradeDfUserId, so only the password (and code) gate the button.
        if (isVerifyLogin) {
            etTradeAccount.visibility = View.GONE
            subTitle.visibility = View.VISIBLE
            subTitle.text = "华鑫两融账户(%s)".format(brokerInfo.let { TradeDfManager.maskAccount(it) })
        } else {
            etTradeAccount.visibility = View.VISIBLE
            subTitle.visibility = View.GONE
        }
    }

    override fun getPopupWidth(): Int {
        return (XPopupUtils.getWindowWidth(context) * 0.8f).toInt()
    }

    /**
     * The button is enabled only when the required text fields are non-empty and, if the code row
     * is visible, etCode is also non-empty. For example, in normal mode an account of "a" with an
     * empty password gives false. In verify mode a password of "x" with the code row hidden gives
     * true.
     */
    private fun updateLoginButton() {
        val accountPwdEmpty = if (isVerifyLogin) {
            !etTradeAccountPwd.isEmpty()
        } else {
            !etTradeAccount.isEmpty() && !etTradeAccountPwd.isEmpty()
        }
        val codeEmpty = codeLayout.visibility == View.VISIBLE && etCode.isEmpty() // 如果当前展示验证码, 则需要获取验证码输入框的内容
        tradeLoginBtn.isEnabled = accountPwdEmpty && !codeEmpty
    }

    /**
     * The etCode text and codeKey are sent even while the code row is hidden. The account sent
     * comes from brokerInfo in verify mode and from the text field otherwise.
     */
    private fun login() {
        TradeDfManager.loginWithPermission(
            context!!,
            RxSchedulers.ioMain(context),
            brokerInfo, // 券商信息
            (if (isVerifyLogin) brokerInfo.tradeDfUserId else etTradeAccount.textEx),
            etTradeAccountPwd.textEx,
            false,
            code = etCode.textEx,
            codeKey = codeIv.codeKey
        ) { loginSuccess, verifyCodeInfo ->
            if (loginSuccess) {
                // The password is read from the field when the dismiss completes, so the callback
                // receives that text.
                dismissWith {
                    loginCallback?.invoke(true, etTradeAccountPwd.textEx)
                }
            } else {
                // A failure without verifyCodeInfo leaves the dialog unchanged and gives the user
                // no feedback here.
                if (verifyCodeInfo != null) {
                    codeLayout.visibility = View.VISIBLE
                    // Loading verifyCodeInfo into codeIv supplies the codeKey that the next
                    // login() call sends.
                    codeIv.setData(verifyCodeInfo)
                    updateLoginButton()
                }
            }
        }
    }
}
