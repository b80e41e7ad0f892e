/*
 * Base fragment for broker login screens that offers a saved-credential biometric login button
 * alongside the normal account input. Subclasses supply the input, button, container, account tag,
 * saved credentials and the login action. updateSoterButton reads these from the lazily resolved
 * broker session, fills the input and either configures and shows the button or hides it.
 * refreshClearVisibility then compares the input with the account that updateSoterButton
 * remembered, so it only shows the button after that call has run. A small id-to-view cache is
 * kept and emptied in onDestroyView.
 */
package com.talrevel.trade.co.fragment

import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.talrevel.base.base.BaseFragment
import com.talrevel.trade.R
import com.talrevel.trade.co.logic.BrokerTradeSession as BrokerExInfo
import com.talrevel.trade.co.logic.SoterManager
import com.talrevel.trade.co.logic.TradeBrokerManager
import com.talrevel.trade.co.logic.TradeFingerprintManager
import com.talrevel.trade.normal.fragment.TradeNormalAccountWrapperFragment
import com.talrevel.trade.normal.util.getBrokerId
import com.talrevel.trade.util.TradeUtil

/**
 *
 * description: 带有指纹交易的
 */

abstract class BaseSoterLoginFragment : BaseFragment() {

    /**
     * 获取到broker账号的情况
     */
    protected val brokerInfo: BrokerExInfo by lazy {
        // Resolved once, on first access, from getBrokerId(); later reads reuse the same session
        // object.
        TradeBrokerManager.getInstance()
            .getBrokerSession(getBrokerId())
    }

    /**
     * 获取到指纹/面部登录 管理器
     */
    protected val soterManager by lazy { SoterManager(context!!) }

    /**
     * Holds the saved account only while the biometric button is configured; every path that hides
     * the button resets it to null.
     */
    private var account: String? = null

    /**
     * 刷新指纹登录的部分
     *
     * @param isFirst 是否第一次进入
     */
    protected fun updateSoterButton(isFirst: Boolean) {
        // Three checks must all pass: a saved account exists, it is non-empty, and the password is
        // non-empty with biometrics opened for the tag. Each failing branch hides the button.
        val hasSavedAccount = hasSavedAccount(brokerInfo)
        if (hasSavedAccount) {
            val savedAccount = getSavedAccount(brokerInfo)
            if (!TextUtils.isEmpty(savedAccount)) {
                // The input is filled with the saved account even if the button later ends up
                // hidden.
                getInputView()?.setText(savedAccount)
                val password = getSavedPassword(brokerInfo)
                if (!password.isNullOrEmpty() && TradeFingerprintManager.getInstance()
                        .isFingerprintOpened(getAccountTag())
                ) {
                    //已开通指纹
                    account = savedAccount
                    // Opened flag 1 selects the fingerprint icon and any other value selects the
                    // face icon; the label below uses the same rule.
                    getSoterButton().setCompoundDrawablesWithIntrinsicBounds(
                        null, ContextCompat.getDrawable(
                            context!!,
                            if (TradeFingerprintManager.getInstance()
                                    .getOpenedFlag(getAccountTag()) == 1
                            ) {
                                R.drawable.trade_type_for_finger
                            } else {
                                R.drawable.trade_type_for_face
                            }
                        ), null, null
                    )
                    getSoterButton().text =
                        if (TradeFingerprintManager.getInstance()
                                .getOpenedFlag(getAccountTag()) == 1
                        ) {
                            "指纹登录"
                        } else {
                            "面容登录"
                        }
                    // The password is the one captured when the button was configured, while the
                    // account is read again at click time.
                    getSoterButton().setOnClickListener {
                        // A false return means verification could not start, so the session
                        // password is blanked and the button hidden. When verification succeeds,
                        // login runs only if this is not a repeated click.
                        if (!soterManager.authenticate(
                                getAccountTag(),
                                true
                            ) { success ->
                                if (success && !TradeUtil.isRepeatedClick(it)) {
                                    //验证通过后用已保存的账号密码登录
                                    loginWithAccount(getSavedAccount(brokerInfo), password, true)
                                }
                            }
                        ) {
                            //无法进行验证时清除保存的密码并隐藏按钮
                            account = null
                            brokerInfo.tradeNormalUserPassword = ""
                            getSoterButton().visibility = View.GONE
                        }
                    }
                    getSoterButton().visibility = View.VISIBLE
                    // Auto-click on first entry only. For tag_1 it needs a
                    // TradeNormalAccountWrapperFragment parent with retryCount 0 or 1, so a
                    // retryCount of 2 shows the button without clicking. For tag_3 it needs no
                    // normal token. Other tags never auto-click.
                    if (isFirst) {//第一次进入
                        if (getAccountTag() == "tag_1") {
                            val parentFragment =
                                this.parentFragment as? TradeNormalAccountWrapperFragment
                            if (parentFragment != null && parentFragment.retryCount <= 1) {
                                getSoterButton().performClick()
                            }
                        } else if (getAccountTag() == "tag_3") {
                            if (!brokerInfo.isNormalTokenPresent()) {
                                getSoterButton().performClick()
                            }
                        }
                    }
                } else {
                    account = null
                    getSoterButton().visibility = View.GONE
                }
            } else {
                account = null
                getSoterButton().visibility = View.GONE
            }
        } else {
            account = null
            getSoterButton().visibility = View.GONE
        }
        // Calls hasSavedAccount again, independently of which button branch was taken.
        getContainerView()?.isActivated = hasSavedAccount(brokerInfo)
    }

    /**
     * 刷新指纹登录按钮的显示状态
     */
    protected fun refreshClearVisibility() {
        // Example: remembered account "123" with input "123" shows the button; editing the input
        // to "1234" hides it.
        getSoterButton().visibility =
            if (!account.isNullOrEmpty() && account == getInputView()?.text.toString()) {
                View.VISIBLE
            } else {
                View.GONE
            }
    }

    /**
     * 编辑框 获取
     */
    protected abstract fun getInputView(): EditText?

    /**
     * 获取已经保存好的密码
     */
    protected abstract fun getSavedPassword(brokerInfo: BrokerExInfo): String?

    /**
     * 获取指纹登录的TAG
     */
    protected abstract fun getAccountTag(): String

    /**
     * 获取已经保存好的用户名
     */
    protected abstract fun getSavedAccount(brokerInfo: BrokerExInfo): String

    /**
     * 获取指纹登录按钮
     */
    protected abstract fun getSoterButton(): TextView

    /**
     * 是否已经保存过账号
     */
    protected abstract fun hasSavedAccount(brokerInfo: BrokerExInfo):Boolean

    /**
     * 获取指纹登录的控制View
     */
    protected abstract fun getContainerView(): View?

    /**
     * 登录操作
     */
    protected abstract fun loginWithAccount(account: String,password: String,byBio:Boolean)

    fun clearViewCache() {
        `_$_findViewCache`.clear()
    }

    /**
     * Emptying the cache here prevents views from the destroyed layout from being returned after
     * the view is recreated.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    private val `_$_findViewCache` = HashMap<Int,View?>()

    /**
     * On a cache miss it searches the current root view and stores the result. A null result is
     * stored too, but because of the null check it is looked up again on every call. With no root
     * view it returns null without caching.
     */
    fun findCachedView(layoutId: Int): View? {
        var cacheView = `_$_findViewCache`[layoutId]
        if (cacheView != null) return cacheView
        val view = view ?: return null
        cacheView = view.findViewById(layoutId)
        `_$_findViewCache`[layoutId] = cacheView
        return cacheView
    }
}
