/*
 * Bottom-dialog page that turns four trade actions (buy, sell, cancel orders, account) and a
 * logout into navigation based on which broker login is active. Each tap first asks
 * checkHuaxinToken, which, for a Huaxin login, checks the token asynchronously and then either
 * runs the action or opens a login page. Otherwise the code falls back to the UserInfo login
 * (Nortavo pages or the main tab) and finally to broker selection. Login and quick-trade pages are
 * shown through the parent FragmentShower, and they report back with integer codes to callbacks
 * defined here.
 */
package com.talrevel.stock.detail.trade_bottom_dialog

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.constraint.Group
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import cn.ixrira.data.UserInfo
import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.SystemBasicSubActivity
import com.talrevel.stock.activity.main.MainActivity
import com.talrevel.stock.data.entity.kotlinData.ChangeStockQuoteEvent
import com.talrevel.stock.data.manager.SharedPreferencesManager
import com.talrevel.stock.fragment.agu.TradeBrokerSelectActivity
import com.talrevel.stock.haitongtrade.NortaVoManager
import com.talrevel.trade.TradeManager
import com.talrevel.trade.inter.OnQuickTradeCallbackListener
import org.greenrobot.eventbus.EventBus

/**
 * Bottom-dialog page for real trading. A live Huaxin login takes priority, then a Nortavo login
 * (UserInfo), and otherwise the user is sent to broker selection.
 */
class RealTradeFragment : TradeBottomBaseFragment() {

    /**
     * Makes sure the quick-trade 999 code posts ChangeStockQuoteEvent at most once per fragment
     * instance. Later 999 codes are ignored.
     */
    private var needsRefresh = true
    var innerCode: String = ""
    var stockCode = ""
    var stockName = ""
    var stockMarket = ""
    /**
     * Tags passed to the parent's showFragment, one each for the login, buy and sell pages.
     */
    private val loginTag = "hxNormalLoginTag"
    private val buyTag = "hxNormalTradeBuyTag"
    private val sellTag = "hxNormalTradeSellTag"

    companion object {
        /**
         * The bundle keys written here are the same keys onCreate reads back, so the two must be
         * changed together.
         */
        fun newInstance(currentStockCode: String, currentStockName: String, currentStockMarket: String, innerCode: String): RealTradeFragment {
            val fragment = RealTradeFragment()
            val bundle = Bundle()
            bundle.putString("currentStockCode", currentStockCode)
            bundle.putString("currentStockName", currentStockName)
            bundle.putString("currentStockMarket", currentStockMarket)
            bundle.putString("currentInnerCode", innerCode)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Snapshot of UserInfo.isLogined taken once in initView. The fallback branches below also read
     * UserInfo again directly.
     */
    var logined = false
    /**
     * Action type codes used here and in showLoginFragment and openBrokerSelect: 0 buy, 1 sell, 2
     * back/cancel, 3 account.
     */
    val clickListener = object : View.OnClickListener {

        override fun onClick(view: View) {

            when(view.id){

                R.id.ivBack, R.id.tvBack -> {
                    // A true result means a Huaxin login exists and the lambda will run later,
                    // after the token check. Dismissing then happens inside the lambda, not here.
                    if (!checkHuaxinToken(2, {
                        TradeManager.startHuaxinNormalListInfo(context as Activity, 0)
                        dismiss()
                    })) {
                        // Reached only when there is no Huaxin login. A Nortavo user goes to the
                        // Nortavo page and returns early, so the dismiss below is skipped.
                        if (!checkHuaxinToken(1, { showQuickTradeFragment(false) }) && logined) { // 华鑫未登录，海通已登录，跳转到海通交易页面
                            NortaVoManager.toNortavoTrade(context as SystemBasicSubActivity, "21000")
                            dismiss()
                            return
                        }
                        // With no Huaxin login and logined false, a user who logged in after
                        // initView still goes to the main tab rather than to broker selection.
                        if (UserInfo.getInstance().isLogined) {
                            openMainTab()
                        } else { // 用户没有登录，跳转至券商选择界面
                            openBrokerSelect(2)
                        }
                        dismiss()
                    }
                }

                R.id.ivSearch, R.id.tvSearch -> {
                    // Unlike buy and sell, a logged-in UserInfo user is sent to the main tab here,
                    // not to a Nortavo page.
                    if (!checkHuaxinToken(3, {
                        TradeManager.startHuaxinNormalAccountPage(baseActivity)
                        dismiss()
                    })) {
                        if (logined) {
                            openMainTab()
                            dismiss()
                            return
                        }
                        if (UserInfo.getInstance().isLogined) {
                            openMainTab()
                        } else {
                            openBrokerSelect(3)
                        }
                        dismiss()
                    }
                }

                R.id.ivSell, R.id.tvSell -> {
                    if (!checkHuaxinToken(1, { showQuickTradeFragment(false) })) {
                        if (logined) {
                            // Passes the current stock so the Nortavo sell page opens on it.
                            NortaVoManager.toNortavoTrade(context as SystemBasicSubActivity, "21002", stockCode, stockName, stockMarket)
                            dismiss()
                            return
                        }
                        if (UserInfo.getInstance().isLogined) {
                            openMainTab()
                        } else { // 用户没有登录，跳转至券商选择界面
                            openBrokerSelect(1)
                        }
                        dismiss()
                    }
                }

                R.id.ivBuy, R.id.tvBuy -> {
                    if (!checkHuaxinToken(0, { showQuickTradeFragment(true) })) {
                        if (logined) {
                            NortaVoManager.toNortavoTrade(context as SystemBasicSubActivity, "21001", stockCode, stockName, stockMarket)
                            dismiss()
                            return
                        }
                        if (UserInfo.getInstance().isLogined) {
                            openMainTab()
                        } else { // 用户没有登录，跳转至券商选择界面
                            openBrokerSelect(0)
                        }
                        dismiss()
                    }
                }

                R.id.tvLogout -> {
                    // Logs out of Huaxin first and then opens broker selection without stock
                    // details (type -1).
                    TradeManager.logoutHuaxinNormalTrade()
                    openBrokerSelect(-1)
                    dismiss()
                }
            }
        }
    }

    /**
     * 登录弹窗
     */
    private fun showLoginFragment(type: Int) {
        // On code 0 (login success), the action chosen by type is resumed: 0 and 1 reopen the buy
        // or sell page, 2 and 3 open the Huaxin list or account page. Code 3 only dismisses, and
        // code 2 opens broker selection. Any other code leaves the dialog open.
        val loginCallback = { callback: Int ->
            if (callback == 0) {
                if (type == 0 || type == 1) {
                    showQuickTradeFragment(type == 0)
                } else if (type == 2) {
                    TradeManager.startHuaxinNormalListInfo(baseActivity)
                    dismiss()
                } else if (type == 3) {
                    TradeManager.startHuaxinNormalAccountPage(baseActivity)
                    dismiss()
                }
            } else if (callback == 3) {
                dismiss()
            } else if (callback == 2) {
                openBrokerSelect(-1)
                dismiss()
            }
        }
        // If the parent is not a FragmentShower, the safe call yields null and no login page is
        // shown. The callback is supplied to the factory and also through setCallback on the
        // returned fragment.
        val fragment = with(this@RealTradeFragment.getParentFragment() as? FragmentShower) { this?.showFragment(loginTag) { TradeManager.newInstancQuickNormalLoginFragment(loginCallback) } }
        if (fragment is OnQuickTradeCallbackListener) {
            fragment.setCallback(loginCallback)
        }
    }

    /**
     * 买卖弹窗
     */
    private fun showQuickTradeFragment(isBuy: Boolean) {
        // Code 401 opens the login page with type 0 or 1. A later success code 0 reopens this
        // trade page, so the cycle can repeat. Code 1 logs out, and every unlisted code dismisses.
        val callback = { callback: Int ->
            when (callback) {
                401 -> {
                    showLoginFragment(if (isBuy) 0 else 1)
                }
                999 -> {
                    if (needsRefresh) {
                        EventBus.getDefault().post(ChangeStockQuoteEvent())
                    }
                    needsRefresh = false
                }

                1 -> {
                    TradeManager.logoutHuaxinNormalTrade()
                    openBrokerSelect(-1)
                    dismiss()
                }

                else -> {
                    dismiss()
                }
            }
        }
        // The side argument is 0 for buy and 1 for sell, matching the action type codes.
        val fragment = with(this@RealTradeFragment.getParentFragment() as? FragmentShower) { this?.showFragment(if (isBuy) buyTag else sellTag) { TradeManager.newInstancQuickNormalTradeFragment(stockCode, stockMarket, stockName, innerCode, if (isBuy) 0 else 1, callback) } }
        if (fragment is OnQuickTradeCallbackListener) {
            fragment.setCallback(callback)
        }
    }

    private fun openMainTab() {
        // A sticky event is still delivered to a subscriber that registers after MainActivity
        // starts. The "index" extra is 3.
        EventBus.getDefault().postSticky(0)
        val intent = Intent(context, MainActivity::class.java)
        intent.putExtra("index", 3)
        startActivity(intent)
    }

    private fun openBrokerSelect(type: Int) { // type 由 0 - 3 ，-1代表登出
        // Type -1 opens broker selection without stock context. Types 0 to 3 pass the stock and
        // the pending action along.
        if (type == -1) {
            TradeBrokerSelectActivity.intentStart(baseActivity)
        } else {
            TradeBrokerSelectActivity.intentStart(baseActivity, stockCode, stockName, stockMarket, innerCode, type)
        }
    }

    private fun refreshLoginInfo() {

        // Stays null unless a Huaxin login exists, which lets the Nortavo branch below run.
        var userId: String? = null

        // Huaxin is checked before Nortavo, so a user logged into both sees Huaxin.
        if (TradeManager.isHuaxinNormalTradeLogin()) {

            /**
             * 华鑫普通登录
             */

            userId = TradeManager.getHuaxinNormalTradeUserId() // 华鑫普通登录时调用
        }

        if (!userId.isNullOrEmpty()) {
            try {
                // Keeps the first 2 and last 3 characters: "1234567890" (length 10) becomes "12" +
                // "*****" + "890". For a length of 4 or less the end index falls below 2, so
                // replaceRange throws. The catch then leaves the id as read.
                userId = userId.replaceRange(2, userId!!.length - 3, "*****")
            } catch (e: Exception) {
                e.printStackTrace()
            }

            rootView.findViewById<ImageView>(R.id.ivTitle).setImageResource(R.drawable.trade_dialog_huaxin)
            rootView.findViewById<TextView>(R.id.tvName).text = "华鑫证券"
            rootView.findViewById<TextView>(R.id.tvUserName).text = "(${userId})"

            return
        }

        /**
         * 海通登录
         */

        userId = SharedPreferencesManager.getStringPreference(context, "HAI_TONG_USER_ID")
        if (!userId.isNullOrEmpty()) {
            rootView.findViewById<ImageView>(R.id.ivTitle).setImageResource(R.drawable.trade_logo_nortavo)
            rootView.findViewById<TextView>(R.id.tvName).text = "海通证券"
            rootView.findViewById<TextView>(R.id.tvUserName).text = "(${userId})"

            return
        }

        // With no id from either broker, the whole login-info group is hidden. initView made it
        // visible just before.
        rootView.findViewById<Group>(R.id.groupLoginInfo).visibility = View.GONE
    }

    private fun checkHuaxinToken(type: Int, hxCallback: (() -> Unit)): Boolean {
        if (TradeManager.isHuaxinNormalTradeLogin()) {
            // The lambda's Boolean is true when the token check passes. Then the caller's action
            // runs; otherwise the login page opens for the same action type.
            TradeManager.checkNormalToken(requireContext(), 10) {
                val hasExchanges = it
                if (hasExchanges) {
                    hxCallback()
                } else {
                    showLoginFragment(type)
                }
            }
            // True means "handled by Huaxin", even though the outcome arrives asynchronously.
            // False means only that no Huaxin login exists.
            return true
        }
        return false
    }

    override fun initView(view: View?) {
        logined = UserInfo.getInstance().isLogined
        // Made visible first so refreshLoginInfo can decide whether to hide it again.
        rootView.findViewById<Group>(R.id.groupLoginInfo).visibility = View.VISIBLE
        rootView.findViewById<ImageView>(R.id.ivBack).setImageResource(R.drawable.trade_dialog_back)
        rootView.findViewById<TextView>(R.id.tvBack).text = "撤单"
        rootView.findViewById<ImageView>(R.id.ivSearch).setImageResource(R.drawable.simulation_account)
        rootView.findViewById<TextView>(R.id.tvSearch).text = "账户"
        refreshLoginInfo()
        val vg = rootView as ViewGroup
        // The listener is attached only to direct children of the root. Children whose ids match
        // no branch in clickListener do nothing.
        for (i in 0 until vg.childCount) {
            vg.getChildAt(i).setOnClickListener(clickListener)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing argument becomes an empty string, so these fields are never null.
        this.stockCode = arguments?.getString("currentStockCode") ?: ""
        this.stockName = arguments?.getString("currentStockName") ?: ""
        this.stockMarket = arguments?.getString("currentStockMarket") ?: ""
        this.innerCode = arguments?.getString("currentInnerCode") ?: ""
    }

    /**
     * Only delegates to the base class, which inflates from getLayoutId.
     */
    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    /**
     * The layout must contain every view id this class looks up, or findViewById returns null and
     * the call fails.
     */
    override fun getLayoutId(): Int {
        return R.layout.fragment_real_trade
    }
}
