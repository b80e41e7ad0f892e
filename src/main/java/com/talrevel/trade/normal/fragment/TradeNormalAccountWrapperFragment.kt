/*
 * Decides which child screen fills frame_layout from the current broker's login state, re-deciding
 * on every checkLoginState call from initView, requestData and two EventBus events. The checks run
 * in a fixed order: broker 20 without a phone-check token gets the phone check, a missing token
 * gets the login page, a stock code opens the buy/sell page, the only-login flag notifies the
 * activity, and otherwise the assets page is shown. The arguments bundle is shared state: stock
 * lookups and openSalePage write into it, and the sale page receives that same bundle. The
 * activity's header is switched through changeState alongside each child swap.
 */
package com.talrevel.trade.normal.fragment

import android.os.Bundle
import android.view.View
import com.ch.xpopup.XPopup
import com.talrevel.base.base.BaseFragment
import com.talrevel.base.base.BaseLazyLoadFragment
import com.talrevel.base.util.CollectionUtils
import com.talrevel.trade.R
import com.talrevel.trade.co.logic.TradeBrokerManager as BrokerManager
import com.talrevel.trade.inter.OnLoginStateListener
import com.talrevel.trade.normal.activity.TradeNormalFragmentActivity
import com.talrevel.trade.normal.dialog.TradeNormalLoginDialog
import com.talrevel.trade.normal.entity.TradeNormalPhoneVerifyEvent
import com.talrevel.trade.normal.entity.TradeNormalStockInfo
import com.talrevel.trade.normal.entity.TradeNormalUserAccountEvent
import com.talrevel.trade.normal.util.brokerId
import com.talrevel.trade.normal.util.actionStockDetail
import com.talrevel.trade.normal.util.putBrokerId
import com.talrevel.trade.util.TradeHxLoginNotifyListener
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 账户中心的基础容器类。
 * 该容器主要负责：检查当前的券商是否已经登录成功，如果已经登录，则刷新数据；如果没有登录，则切换至登录页。
 */
class TradeNormalAccountWrapperFragment : BaseLazyLoadFragment() {
    /**
     * Incremented at the start of every checkLoginState call and not reset here.
     */
    var retryCount = 0
    override fun getLayoutId(): Int =
        R.layout.fragment_trade_huaxin_wrapper
    init {
        setInflateLazy(true)
    }
    /**
     * Both events are delivered on the main thread, so the child fragment swap inside
     * checkLoginState happens on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetMessage(event: TradeNormalUserAccountEvent) {
        checkLoginState()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetMessage2(event: TradeNormalPhoneVerifyEvent) {
        checkLoginState()
    }

    fun showPhoneVerify() {
        replaceChildFragment(TradePhoneVerifyFragment::class.java)
    }

    /**
     * Every state change shows its screen through this single container id.
     */
    private fun replaceChildFragment(aClass: Class<out BaseFragment>, bundle: Bundle? = null) {
        addFragment(aClass, R.id.frame_layout, bundle)
    }

    // The account and phone-check events below reach it only when it is registered.
    override fun isUseEventBus(): Boolean = true

    override fun initView(rootView: View?) {
        checkLoginState()
    }

    override fun requestData() {
        checkLoginState()
    }

    /**
     * 检查登录态，然后分配视图
     */
    fun checkLoginState() {
        try {
            retryCount++
            val stockCode = arguments?.getString("BUNDLE_STOCK_CODE")
            val stockMarket = arguments?.getString("BUNDLE_STOCK_MARKET")
            val stockName = arguments?.getString("BUNDLE_STOCK_NAME")
            val stockInnerCode = arguments?.getString("BUNDLE_STOCK_INNER_CODE")
            // Login means a token is present in the broker session; the listener hears this before
            // any branch runs, including the phone-check branch.
            val isLogin = BrokerManager.getInstance()
                    .getBrokerSession(brokerId)
                    .isDfTokenPresent()
            loginStateListener?.onLoginStateChange(isLogin)
            // 华西券商需先完成手机号校验
            if (brokerId == 20
                && BrokerManager.getInstance().getBrokerSession(brokerId).hxcheckphonetoken.isNullOrEmpty()) {
                replaceChildFragment(HuaXiCheckPhoneFragment::class.java, Bundle().putBrokerId(brokerId))
                return
            } else if (!isLogin) {
                (activity as? TradeNormalFragmentActivity)?.changeState(0)
                replaceChildFragment(TradeNormalLoginFragment::class.java, Bundle().putBrokerId(brokerId))
            } else if (!CollectionUtils.isEmpty(stockCode)) {
                if (CollectionUtils.isEmpty(stockMarket) || CollectionUtils.isEmpty(stockName) || CollectionUtils.isEmpty(stockInnerCode)) {
                    actionStockDetail(stockCode, { data: TradeNormalStockInfo ->
                        arguments?.putString("BUNDLE_STOCK_MARKET", data.market)
                        arguments?.putString("BUNDLE_STOCK_NAME", data.stockname)
                        arguments?.putString("BUNDLE_STOCK_INNER_CODE", data.innercode)
                        openSalePage()
                    })
                } else {
                    openSalePage()
                }
            } else if (isOnlyLogin) {
                if (activity is TradeHxLoginNotifyListener) {
                    (activity as TradeHxLoginNotifyListener).onLoginSuccess()
                }
                return
            } else {
                (activity as? TradeNormalFragmentActivity)?.changeState(1, null, true)
                (childFragmentManager.findFragmentByTag(TradeNormalAssetsFragment::class.java.name) as? TradeNormalAssetsFragment)?.refreshData()
                val bundle = Bundle()
                // The header flag defaults to true when the key is absent or the arguments are
                // null.
                val showSHeader = arguments?.getBoolean("bundle_show_s_header", true) ?: true
                bundle.putInt("broker_id", brokerId)
                bundle.putBoolean(SHOW_S_HEADER_KEY, showSHeader)
                replaceChildFragment(TradeNormalAssetsFragment::class.java, bundle)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } catch (e: Error) {
            e.printStackTrace()
        }
    }

    /**
     * Does nothing unless a sale fragment is currently registered under its class-name tag.
     */
    fun forwardStockToSale(
        stockCode: String?,
        stockMarket: String?,
        stockName: String?,
        stockInnerCode: String?,
    ) {
        val fragment = childFragmentManager.findFragmentByTag(TradeNormalSaleFragment::class.java.name)
        if (fragment != null && fragment is TradeNormalSaleFragment) {
            fragment.setStockInfo(stockCode, stockMarket, stockName, stockInnerCode)
        }
    }

    private fun openSalePage() {
        // apply changes the wrapper's own arguments object, not a copy, so broker_id and the
        // hidden-title flag stay in this fragment's arguments; if the arguments are null, the
        // bundle passed on is null.
        val bundle = arguments?.apply { putInt("broker_id", brokerId) }
        bundle?.putBoolean("BUNDLE_IS_SHOW_TITLE", false)
        replaceChildFragment(TradeNormalSaleFragment::class.java, bundle)
        val activity = activity
        if (activity is TradeNormalFragmentActivity) {
            // A missing sale type reads as 0, so the title is "买入" for 0 or absent and "卖出" for
            // any other value.
            activity.changeState(2, if (arguments?.getInt("BUNDLE_SALE_TYPE") == 0) "买入" else "卖出")
        }
    }

    val isOnlyLogin: Boolean
        get() = arguments?.getBoolean("BUNDLE_IS_ONLY_LOGIN") ?: false

    /**
     * 显示登录弹窗
     */
    fun showLoginDialog() {
        // context!! throws if this is called while the fragment is detached.
        XPopup.Builder(context)
                .moveUpToKeyboard(true)
                .autoOpenSoftInput(true)
                .asCustom(TradeNormalLoginDialog(
                        context!!, BrokerManager.getInstance()
                        .getBrokerSession(brokerId), this))
                .show()
    }

    private var loginStateListener: OnLoginStateListener? = null

    fun setOnLoginStateListener(listener: OnLoginStateListener) {
        loginStateListener = listener
    }

    companion object {
        const val SHOW_S_HEADER_KEY = "bundle_show_s_header"

        /**
         * With no stock code in it, checkLoginState skips the sale branch; isOnlyLogin true then
         * ends in the activity's onLoginSuccess instead of the assets page.
         */
        fun createLoginBundle(brokerId: Int, isOnlyLogin: Boolean): Bundle {
            val bundle = Bundle()
            bundle.putInt("broker_id", brokerId)
            bundle.putBoolean("BUNDLE_IS_ONLY_LOGIN", isOnlyLogin)
            return bundle
        }

        /**
         * @param brokerId   券商的ID
         * @param stockCode  代码
         * @param stockName  代码所标识的名称
         * @param innerCode  代码所对应的innercode
         * @param market     代码所对应的市场
         * @param saleType   默认展示页，0 买入，1卖出
         */
        fun newInstance(
            brokerId: Int,
            stockCode: String? = null,
            market: String? = null,
            stockName: String? = null,
            innerCode: String? = null,
            saleType: Int = 0,
        ): TradeNormalAccountWrapperFragment {
            val fragment = TradeNormalAccountWrapperFragment()
            val bundle = Bundle()
            // The stock fields are stored only when a code is given, even if they are null;
            // broker_id and the sale type are always stored.
            if (!CollectionUtils.isEmpty(stockCode)) {
                bundle.putString("BUNDLE_STOCK_CODE", stockCode)
                bundle.putString("BUNDLE_STOCK_MARKET", market)
                bundle.putString("BUNDLE_STOCK_NAME", stockName)
                bundle.putString("BUNDLE_STOCK_INNER_CODE", innerCode)
            }
            bundle.putInt("broker_id", brokerId)
            bundle.putInt("BUNDLE_SALE_TYPE", saleType)
            fragment.arguments = bundle
            return fragment
        }
    }
}
