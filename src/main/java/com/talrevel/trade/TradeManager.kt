/*
 * Exposes the trade module to host code as one object of static entry points: they open broker
 * pages, build embeddable fragments, read login state and account ids, and log out. Most
 * broker-specific entries first ask TradeBrokerManager whether the broker exists. When it does
 * not, they return quietly, report false or an empty string, or hand back an error fragment.
 * Launches that need a session go through TradeNormalManager.startLoginPage or
 * startDfLoginPageForResult and open their target only inside the callback, when the login result
 * is true. Pages inside TradeNormalFragmentActivity are chosen by a TradeNormalFragmentEnum plus a
 * Bundle whose keys must match what that activity reads. Many methods come in pairs: one takes a
 * broker id, and a wrapper fixes that id to 10.
 */
package com.talrevel.trade

import android.app.Activity
import android.arch.lifecycle.Observer
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.annotation.IntDef
import android.support.annotation.IntRange
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import com.ch.xpopup.XPopup
import com.talrevel.base.network.RetrofitFactory
import com.talrevel.base.network.ioMain
import com.talrevel.base.provider.ContextProvider
import com.talrevel.base.util.CollectionUtils
import com.talrevel.base.util.Logger
import com.talrevel.base.util.ToastUtils2
import com.talrevel.base.util.removeKeysContaining
import com.talrevel.trade.co.activity.MultipleTradeActivity
import com.talrevel.trade.co.activity.NormalTradeActivity
import com.talrevel.trade.co.fragment.BrokerErrorFragment
import com.talrevel.trade.co.logic.TradeBrokerManager
import com.talrevel.trade.common.net.subscribeResult
import com.talrevel.trade.co.web.ui.TradeX5WebViewActivity
import com.talrevel.trade.df.TradeDfManager
import com.talrevel.trade.df.dialog.TradeCustomerDialog
import com.talrevel.trade.df.entity.TradeDfSaleTypeEnum
import com.talrevel.trade.df.entity.TradeTypeEnum
import com.talrevel.trade.df.fragment.DfNgwHomeFragment
import com.talrevel.trade.df.fragment.QuickCheckDfLoginFragment
import com.talrevel.trade.df.fragment.QuickTradeDfFragment
import com.talrevel.trade.df.fragment.TradeFiniancingHomeFragment
import com.talrevel.trade.inter.OnLoginStateListener
import com.talrevel.trade.inter.OnRiskTestCallResult
import com.talrevel.trade.inter.OnSingleCallResult
import com.talrevel.trade.inter.OnStartPageEventListener
import com.talrevel.trade.normal.TradeNormalManager
import com.talrevel.trade.normal.activity.ConditionSheetActivity
import com.talrevel.trade.normal.activity.NewStockPurchaseActivity
import com.talrevel.trade.normal.activity.TradeNormalFragmentActivity
import com.talrevel.trade.normal.activity.TradeNormalInfoActivty
import com.talrevel.trade.normal.dialog.TradeNormalTSystemInfoDialog
import com.talrevel.trade.normal.entity.TradeNormalFragmentEnum
import com.talrevel.trade.normal.entity.TradeNormalTSytemInfoListener
import com.talrevel.trade.normal.fragment.NewStockCalendarFragment
import com.talrevel.trade.normal.fragment.QuickCheckNormalLoginFragment
import com.talrevel.trade.normal.fragment.QuickTradeNormalFragment
import com.talrevel.trade.normal.fragment.ReverseRepurchaseIntroTradeFragment
import com.talrevel.trade.normal.fragment.TradeNormalAccountWrapperFragment
import com.talrevel.trade.normal.util.putBrokerId
import com.talrevel.trade.t0.TradeRobotManager
import com.talrevel.trade.t0.fragment.TradeDialogFragment
import com.talrevel.trade.t1.activity.T1StrategyFollowActivity
import com.talrevel.trade.util.TradeUtil

/**
 * 交易模块对外入口(默认券商id为10)
 */
object TradeManager {
    /**
     * Lint-only marker that limits an annotated Int to SUCCESS or ERROR; SOURCE retention keeps it
     * out of the compiled classes, so it has no effect at runtime.
     */
    @Retention(AnnotationRetention.SOURCE)
    @IntDef(ERROR, SUCCESS)
    annotation class SourceOnlyMarker


    /**
     * 证券app对接路由
     */
    const val TRADE_SERVICE_ROUTER_URI = "/TradeService"


    /**
     * 交易返回结果成功、失败
     */
    const val SUCCESS = 0
    /**
     * Result codes referenced by SourceOnlyMarker; the values 0 and 1 are the whole set that lint
     * accepts for annotated parameters.
     */
    const val ERROR = 1

    /**
     * 交易买入/卖出(多个入口公用)
     */
    const val SALE_BUY = 0
    /**
     * Shared buy/sell codes; startDfNormalTradePage and startDfRongTradePage compare saleType
     * against SALE_BUY, so any value other than 0 is treated as a sell there.
     */
    const val SALE_SELL = 1


    /**
     * 切换开发环境
     */
    @JvmStatic
    fun setDevEnv(isDevEnv: Boolean) {
        // The environment is held by TradeUtil, so the switch applies to every later call in this
        // object that reads broker URLs or APIs.
        TradeUtil.switchEnvironment(isDevEnv)
    }

    /**
     * debug模式： 设置Logger的Debug
     */
    @JvmStatic
    fun debug(isDebug: Boolean) {
        // 如果非第三方接入环境:设置网络请求的Debug模式
        if (!TradeUtil.isThirdParty()) {
            // Network debug is set before the context check below, so it still takes effect when
            // no application context exists yet; third-party integrations leave RetrofitFactory
            // untouched.
            RetrofitFactory.debugEnabled = isDebug
        }
        // 全局上下文为NULL
        if (ContextProvider.getAppContext() == null) {
            // Without an application context the Logger configuration step is skipped, and only
            // the network flag above may have changed.
            return
        }
        //设置Logger的Debug
        Logger.LogConfigBuilder()
                .setDebug(isDebug)
    }

    /**
     * 开户页调试模式
     */
    @JvmStatic
    fun debugOpenAccountPage(isDebug: Boolean) {
        // Only forwards the flag to TradeUtil's preview mode; the open-account page reads it from
        // there.
        TradeUtil.setPreviewMode(isDebug)
    }

    /**
     * 设置客服信息
     */
    @JvmStatic
    fun setAppCustomizeData(mobile: String, workTimeIntroduce: String) {
        // Stored as global fields on TradeUtil, so the values stay in effect for the whole process
        // until this is called again.
        TradeUtil.appCustomerPhoneMobile = mobile
        TradeUtil.appCustomerworkTimeIntroduce = workTimeIntroduce
    }


    /**
     * 融资融券首页
     */
    @JvmStatic
    fun newInstanceDfHomeFragment(inflateLazy: Boolean = false,
                                  containerPaddingTop: Int,
                                  loginFilter: () -> Boolean): Fragment {
        // The login filter is attached to the new fragment through a chained call; broker 10 is
        // fixed inside DfNgwHomeFragment's own factory, not passed from here.
        return DfNgwHomeFragment.newInstance(inflateLazy, containerPaddingTop)
                .setLoginFilter(loginFilter)
    }

    /**
     * 融资融券快捷登录页
     */
    @JvmStatic
    fun newInstancQuickDfLoginFragment(callBack: ((accountStatus: Int) -> Unit)): Fragment {
        // Broker 10 is passed explicitly; the callback receives an account status Int chosen by
        // the fragment.
        return QuickCheckDfLoginFragment.newInstance(10, callBack)
    }

    /**
     * 融资融券快捷交易页
     */
    @JvmStatic
    fun newInstancQuickDfTradeFragment(stockCode: String,
                                       market: String,
                                       stockName: String,
                                       innerCode: String,
                                       @IntRange(from = 0, to = 3) saleType: Int,
                                       callBack: ((status: Int) -> Unit)): Fragment {
        // saleType may be 0 to 3 here, unlike the normal quick-trade fragment, which takes only 0
        // or 1.
        return QuickTradeDfFragment.create(10, stockCode, market, stockName, innerCode, saleType, callBack)
    }

    /**
     * 普通交易快捷登录页
     */
    @JvmStatic
    fun newInstancQuickNormalLoginFragment(callBack: (brokerId: Int) -> Unit): Fragment {
        // The callback receives a broker id, not a success flag, so callers learn which broker the
        // fragment checked.
        return QuickCheckNormalLoginFragment.create(10, callBack)
    }

    /**
     * 普通交易快捷交易页
     */
    @JvmStatic
    fun newInstancQuickNormalTradeFragment(stockCode: String,
                                           market: String,
                                           stockName: String,
                                           innerCode: String,
                                           @IntRange(from = 0, to = 1) saleType: Int,
                                           callBack: (status: Int) -> Unit): Fragment {
        // Same stock identifiers as the margin variant, but saleType is limited to 0 or 1 by the
        // IntRange annotation.
        return QuickTradeNormalFragment.newInstance(10, stockCode, market, stockName, innerCode, saleType, callBack)
    }


    /**
     * 默认券商交易页
     */
    @JvmStatic
    fun newInstanceHuaxinTradeFragment(stockCode: String,
                                       market: String,
                                       stockName: String,
                                       innerCode: String,
                                       @IntRange(from = 0, to = 1) saleType: Int,
                                       callBack: OnLoginStateListener): Fragment {
        // Delegates to newInstanceNormalTradeFragment, so a missing broker 10 yields a
        // BrokerErrorFragment instead of the trade fragment.
        return newInstanceNormalTradeFragment(10,
                stockCode, market, stockName, innerCode, saleType, callBack)
    }

    /**
     * 刷新机器人日报状态
     */
    @JvmStatic
    fun refreshRobotDayPaperStatus() {
        // Triggers a reload on the shared day-income module held by TradeRobotManager; observers
        // registered through observeForRobotDayPaperStatus see the outcome.
        TradeRobotManager.mDayIncomeModule.loadIncomeInfo()
    }

    /**
     * 启动页事件
     */
    @JvmStatic
    fun onStartPageEvent(context: Context, callBack: OnStartPageEventListener? = null) {
        // The day-income module decides whether a tip is shown; callBack may be null when the
        // caller does not need the event.
        TradeRobotManager.mDayIncomeModule.checkAndShowTips(context, callBack)
    }

    /**
     * 机器人日报状态观察
     */
    @JvmStatic
    fun observeForRobotDayPaperStatus(observer: Observer<Boolean>) {
        // Registers on the same module that refreshRobotDayPaperStatus reloads; pair every call
        // with removeObserverForRobotDayPaperStatus to drop the reference.
        TradeRobotManager.mDayIncomeModule.observeDayPaperStatus(observer)
    }

    /**
     * 机器人日报状态移除观察
     */
    @JvmStatic
    fun removeObserverForRobotDayPaperStatus(observer: Observer<Boolean>) {
        // Must receive the same Observer instance that was registered, or nothing is removed.
        TradeRobotManager.mDayIncomeModule.removeDayPaperStatusObserver(observer)
    }

    /**
     * T0页面入口
     */
    @JvmStatic
    fun startT0Page(context: Context) {
        // Shows the T0 dialog without any broker check; the broker-specific overload below falls
        // back to this call.
        TradeRobotManager.showTradeDialog(context)
    }

    /**
     * T1策略跟买页面
     */
    @JvmStatic
    fun startT1StrategyFollowPage(activity: Activity, strategyId: Long) {
        // Unlike most entries, a missing broker here shows a toast to the user rather than
        // returning silently.
        if (!TradeBrokerManager.getInstance().hasBroker(10)) {
            ToastUtils2.showClearToast("暂无该券商数据")
            return
        }
        // Broker id 10 comes first in the argument list, ahead of the activity.
        T1StrategyFollowActivity.startActivity(10, activity, strategyId)
    }

    /**
     * 默认券商融资融券入口
     */
    @JvmStatic
    fun startHuaxinDfTradePage(context: Context) {
        // Delegates to startDfTradePage, so a missing broker 10 shows the same toast.
        startDfTradePage(10, context)
    }

    /**
     * 默认券商融资融券登录页面
     */
    @JvmStatic
    fun startHuaxinDfLoginPageForResult(context: Context, callback: (tradeLogin: Boolean) -> Unit) {
        // The callback gets false at once when broker 10 is missing, via
        // startDfLoginPageForResult.
        startDfLoginPageForResult(10, context, callback)
    }

    /**
     * 默认券商融资融券普通交易页面
     */
    @JvmStatic
    fun startHuaxinDfNormalTradePage(context: Context,
                                     saleType: Int,
                                     stockCode: String) {
        // The sale type maps to a margin sale type in startDfNormalTradePage: 0 means buy and any
        // other value means sell.
        startDfNormalTradePage(10, context, saleType, stockCode)
    }

    /**
     * 默认券商融资融券两融交易页面
     */
    @JvmStatic
    fun startHuaxinDfRongTradePage(context: Context,
                                   saleType: Int,
                                   stockCode: String) {
        // Same mapping as the normal margin page, but the trade type passed on is DF_TRADE instead
        // of NORMAL_TRADE.
        startDfRongTradePage(10, context, saleType, stockCode)
    }

    /**
     * 默认券商普通交易登录入口
     */
    @JvmStatic
    fun startHuaxinNormalTradeLoginPageForResult(activity: Activity, callback: (success: Boolean) -> Unit) {
        // Activity overload; the fragment overload below adds a check that the fragment is
        // attached.
        startNormalTradeLoginPageForResult(10, activity, callback)
    }

    /**
     * 默认券商普通交易登录入口(fragment)
     */
    @JvmStatic
    fun startHuaxinNormalTradeLoginPageForResult(fragment: Fragment, callback: (success: Boolean) -> Unit) {
        // Resolves to the Fragment overload, which reports false if the fragment has no host
        // activity.
        startNormalTradeLoginPageForResult(10, fragment, callback)
    }

    /**
     * 普通交易登录入口
     */
    @JvmStatic
    fun startNormalTradeLoginPageForResult(brokerId: Int, activity: Activity, callback: (success: Boolean) -> Unit) {
        // A missing broker is reported as a failed login through the callback, so callers need no
        // separate branch for it.
        if (!TradeBrokerManager.getInstance().hasBroker(brokerId)) {
            callback(false)
            return
        }
        // Result handling is left to TradeNormalManager; the callback receives its login outcome
        // unchanged.
        TradeNormalManager.startLoginPage(activity, brokerId, callback)
    }

    /**
     * 普通交易登录入口(fragment)
     */
    @JvmStatic
    fun startNormalTradeLoginPageForResult(brokerId: Int, fragment: Fragment, callback: (success: Boolean) -> Unit) {
        // Same broker check as the activity overload; the callback always receives exactly one
        // answer along the paths shown here.
        if (!TradeBrokerManager.getInstance().hasBroker(brokerId)) {
            callback(false)
            return
        }
        // A detached fragment has no activity to host the login page, so that case is also
        // reported as false.
        if (fragment.activity != null) {
            TradeNormalManager.startLoginPage(fragment.activity!!, brokerId, callback)
        } else {
            callback(false)
        }
    }

    /**
     * 默认券商普通交易页面
     */
    @JvmStatic
    fun startHuaxinNormalStockTradePage(context: Context,
                                        saleType: Int,
                                        stockCode: String) {
        // Opens the trade page directly, with no login step first, unlike the reverse-repurchase
        // entries.
        startNormalStockTradePage(10, context, saleType, stockCode)
    }

    /**
     * 默认券商交易记录查询
     */
    @JvmStatic
    fun startHuaxinNormalListInfo(activity: Activity, @IntRange(from = 0, to = 4) position: Int = 0) {
        // position defaults to 0; the allowed range 0 to 4 is passed unchanged to
        // TradeNormalInfoActivty.
        startNormalListInfo(10, activity, position)
    }

    /**
     * 默认券商逆回购交易页
     */
    @JvmStatic
    fun startHuaxinReverseTradePage(activity: FragmentActivity, stockCode: String) {
        // Broker 10 variant; the stock code travels in the BUNDLE_STOCK_CODE extra.
        startReverseTradePage(10, activity, stockCode)
    }

    /**
     * 默认券商逆回购交易页(参数带有直接弹窗的flag)
     */
    @JvmStatic
    fun startHuaxinReverseTradePageForAutoDialog(activity: FragmentActivity, stockCode: String) {
        // Differs from startHuaxinReverseTradePage only in the bundle_index of -1 that the
        // delegate adds.
        startReverseTradePageForAutoDialog(10, activity, stockCode)
    }

    /**
     * 默认券商逆回购自动申购页
     */
    @JvmStatic
    fun startHuaxinAutoMakeNewReverseRecordPage(activity: FragmentActivity, @IntRange(from = 0, to = 2) index: Int = 1) {
        // index defaults to 1 and is forwarded as bundle_index; the allowed range is 0 to 2.
        startAutoMakeNewReverseRecordPage(10, activity, index)
    }

    /**
     * 默认券商逆回购自动申购页(默认下标)
     */
    @JvmStatic
    fun startHuaxinAutoMakeNewReverseRecordPage(activity: FragmentActivity) {
        // Uses the delegate's default index of 1; this overload exists so callers can omit the
        // argument.
        startAutoMakeNewReverseRecordPage(10, activity)
    }

    /**
     * 逆回购自动申购页
     */
    @JvmStatic
    fun startAutoMakeNewReverseRecordPage(brokerId: Int, activity: FragmentActivity, @IntRange(from = 0, to = 2) index: Int = 1) {
        // A missing broker returns without a callback, since this entry offers none.
        if (!TradeBrokerManager.getInstance().hasBroker(brokerId)) {
            return
        }
        // 如果登陆则直接拉起交易界面
        TradeNormalManager.startLoginPage(activity, brokerId) {
            // The page opens only when the login lambda reports true; a failed or cancelled login
            // leaves the user where they were.
            if (it) {
                // AUTO_MAKE_NEW is shared with startAutoMakeNewStockPage; the BUNDLE_TYPE value
                // below is what tells the two flows apart.
                val type = TradeNormalFragmentEnum.AUTO_MAKE_NEW
                // 传入值
                val extraBundle = Bundle()
                // BUNDLE_TYPE 1 here, against 0 in startAutoMakeNewStockPage, marks the
                // reverse-repurchase flow.
                extraBundle.putInt("BUNDLE_TYPE", 1)
                // The caller's index selects the tab inside the page; with the default, index 1 is
                // sent.
                extraBundle.putInt("bundle_index", index)
                // The activity is started from inside the login callback, so the activity passed
                // in must still be usable when login completes.
                TradeNormalFragmentActivity.start(activity, brokerId, type, extraBundle)
            }
        }
    }

    /**
     * 指定券商的T0页面,券商不存在时打开默认T0页面
     */
    @JvmStatic
    fun startT0Page(brokerId: Int, context: Context) {
        // The check uses hasBroker with false, and a missing broker falls back to the no-broker T0
        // dialog instead of returning.
        if (!TradeBrokerManager.getInstance().hasBroker(brokerId, false)) {
            startT0Page(context)
            return
        }
        // 登录并打开交易弹窗
        TradeRobotManager.loginAndShowDialog(context, brokerId)
    }


    /**
     * 交易订单查询页
     */
    @JvmStatic
    fun startNormalListInfo(brokerId: Int, activity: Activity, @IntRange(from = 0, to = 4) position: Int = 0) {
        // Checked here and again in startNormalTradeLoginPageForResult; this copy returns
        // silently, so the callback path never runs for a missing broker.
        if (!TradeBrokerManager.getInstance().hasBroker(brokerId)) {
            return
        }
        // 如果登陆则直接拉起交易界面
        startNormalTradeLoginPageForResult(brokerId, activity) {
            if (it) {
                // position picks the tab of the order list; with the default, tab 0 is shown.
                TradeNormalInfoActivty.start(activity, brokerId, position)
            }
        }
    }

    /**
     * 默认券商条件单记录
     */
    @JvmStatic
    fun startHuaxinConditionSheetRecordPage(activity: FragmentActivity) {
        // Fixed broker 10; the record tab index is set by the delegate, not by the caller.
        startConditionSheetRecordPage(10, activity)
    }

    /**
     * 条件单记录
     */
    @JvmStatic
    fun startConditionSheetRecordPage(brokerId: Int, activity: FragmentActivity) {
        // Same broker gate and login-then-open pattern as the other TradeNormalFragmentActivity
        // entries.
        if (!TradeBrokerManager.getInstance().hasBroker(brokerId)) {
            return
        }
        // 如果登陆则直接拉起交易界面
        TradeNormalManager.startLoginPage(activity, brokerId) {
            if (it) {
                // CS_RECORD with bundle_index 2 sends the user straight to the record tab, as the
                // next comment states.
                val type = TradeNormalFragmentEnum.CS_RECORD
                // 传入值
                val extraBundle = Bundle()
                // 直接跳转至条件单记录tab
                extraBundle.putInt("bundle_index", 2)
                // No stock or sale data is passed; the bundle carries only the tab index.
                TradeNormalFragmentActivity.start(activity, brokerId, type, extraBundle)
            }
        }
    }

    /**
     * 默认券商新股自动申购记录界面
     */
    @JvmStatic
    fun startHuaxinAutoMakeNewStockRecordPage(activity: FragmentActivity) {
        // Delegates with broker 10; the record tab comes from the fixed index used by the next
        // method.
        startAutoMakeNewStockRecordPage(10, activity)
    }

    /**
     * 新股自动申购记录界面
     */
    @JvmStatic
    fun startAutoMakeNewStockRecordPage(brokerId: Int, activity: FragmentActivity) {
        // Fixes index 1 for the record view, so this is startAutoMakeNewStockPage with a preset
        // tab.
        startAutoMakeNewStockPage(brokerId, activity, 1)
    }

    /**
     * 默认券商新股自动申购
     */
    @JvmStatic
    fun startHuaxinAutoMakeNewStockPage(activity: FragmentActivity, @IntRange(from = 0, to = 1) index: Int) {
        // index is annotated 0 to 1 here, although the delegate accepts up to 2.
        startAutoMakeNewStockPage(10, activity, index)
    }

    /**
     * 新股自动申购
     */
    @JvmStatic
    fun startAutoMakeNewStockPage(brokerId: Int, activity: FragmentActivity, @IntRange(from = 0, to = 2) index: Int) {
        // Silent return when the broker is missing; no callback exists to report it.
        if (!TradeBrokerManager.getInstance().hasBroker(brokerId)) {
            return
        }
        // 如果登陆则直接拉起交易界面
        TradeNormalManager.startLoginPage(activity, brokerId) {
            // Nothing opens unless login succeeds.
            if (it) {
                // Same enum as the reverse auto-purchase flow; BUNDLE_TYPE 0 below selects new
                // stock.
                val type = TradeNormalFragmentEnum.AUTO_MAKE_NEW
                // 传入值
                val extraBundle = Bundle()
                // 0 marks the new-stock flow, against 1 in startAutoMakeNewReverseRecordPage.
                extraBundle.putInt("BUNDLE_TYPE", 0)
                // For example, startAutoMakeNewStockRecordPage arrives here with index 1.
                extraBundle.putInt("bundle_index", index)
                // Started with the activity captured before login, as in the other post-login
                // launches.
                TradeNormalFragmentActivity.start(activity, brokerId, type, extraBundle)
            }
        }
    }

    /**
     * 默认券商条件单主页
     */
    @JvmStatic
    fun startHuaxinConditionSheetPage(activity: FragmentActivity, @IntRange(from = 0, to = 1) type: Int = 0) {
        // type defaults to 0 and is limited to 0 or 1; it is passed unchanged to
        // ConditionSheetActivity.
        startConditionSheetPage(10, activity, type)
    }

    /**
     * 条件单主页
     */
    @JvmStatic
    fun startConditionSheetPage(brokerId: Int, activity: FragmentActivity, @IntRange(from = 0, to = 1) type: Int = 0) {
        // Broker gate before the login step; a missing broker opens nothing.
        if (!TradeBrokerManager.getInstance().hasBroker(brokerId)) {
            return
        }
        // 如果登陆则直接拉起交易界面
        TradeNormalManager.startLoginPage(activity, brokerId) {
            // Opening happens only on a true login result.
            if (it) {
                // Unlike the record page, this uses its own ConditionSheetActivity rather than
                // TradeNormalFragmentActivity.
                ConditionSheetActivity.start(activity, brokerId, type)
            }
        }
    }

    /**
     * 交易h5页
     */
    @JvmStatic
    fun startNormalTradeH5Page(context: Context, brokerId: Int) {
        // This entry calls hasBroker with true, unlike the false or default used elsewhere; the
        // flag's handling lives in TradeBrokerManager.
        if (!TradeBrokerManager.getInstance().hasBroker(brokerId, true)) {
            return
        }
        // The base URL comes from the broker's session at call time, so it follows any environment
        // switch made through setDevEnv.
        val baseUrl = TradeBrokerManager.getInstance().getBrokerSession(brokerId).broker.currentBaseUrl()
        // Adds a slash only when one is missing: a base of "x/" and a base of "x" both become
        // "x/trade/trade.html".
        val fullUrl = if (baseUrl.endsWith("/")) baseUrl + "trade/trade.html" else baseUrl + "/trade/trade.html"
        // Opened in the X5 web activity rather than through TradeUtil.openWebPage.
        startX5WebActivity(context, fullUrl)
    }

    /**
     * 默认券商交易主页,券商不存在时打开券商列表
     */
    @JvmStatic
    fun startMultipleTradePage(context: Context) {
        // When broker 10 is missing, the broker list is shown instead, so this entry always opens
        // some page.
        if (!TradeBrokerManager.getInstance().hasBroker(10, false)) {
            startBrokerListPage(context)
            return
        }
        // The broker id is passed to MultipleTradeActivity.launch after the check.
        MultipleTradeActivity.launch(context, 10)
    }

    /**
     * 默认券商逆回购品种列表页
     */
    @JvmStatic
    fun startHuaxinReverseVarietiesPage(activity: FragmentActivity, index: Int = 0) {
        // index defaults to 0 and becomes bundle_child_index in the delegate.
        startReverseVarietiesPage(10, activity, index)
    }

    /**
     * 逆回购品种列表页
     */
    @JvmStatic
    fun startReverseVarietiesPage(brokerId: Int, activity: FragmentActivity, index: Int = 0) {
        // Broker gate, then login, then open, as in the sibling reverse-repurchase entries.
        if (!TradeBrokerManager.getInstance().hasBroker(brokerId)) {
            return
        }
        // 如果登陆则直接拉起交易界面
        TradeNormalManager.startLoginPage(activity, brokerId) {
            // Only a successful login opens the varieties page.
            if (it) {
                // REVERSE_REPURCHASE is shared with startMyReverseInfoPage; bundle_index 0 here
                // against 2 there picks the tab.
                val type = TradeNormalFragmentEnum.REVERSE_REPURCHASE
                // Holds the tab index and a child index for the page to read.
                val extraBundle = Bundle()
                //跳转至逆回购品种tab
                extraBundle.putInt("bundle_index", 0)
                // The caller's index picks a sub-item within the varieties tab; the auto-dialog
                // variant sends -1 instead.
                extraBundle.putInt("bundle_child_index", index)
                // Starts the host activity with the broker id, the enum and the bundle.
                TradeNormalFragmentActivity.start(activity, brokerId, type, extraBundle)
            }
        }

    }

    /**
     * 默认券商逆回购品种列表页弹窗
     */
    fun startHuaxinReverseVarietiesPageForAutoDialog(activity: FragmentActivity) {
        // No @JvmStatic, so Java callers reach this through the INSTANCE field rather than as a
        // static method.
        startReverseVarietiesPageForAutoDialog(10, activity)
    }

    /**
     * 逆回购品种列表页弹窗
     */
    fun startReverseVarietiesPageForAutoDialog(brokerId: Int, activity: FragmentActivity) {
        // Same broker gate as the non-dialog variant.
        if (!TradeBrokerManager.getInstance().hasBroker(brokerId)) {
            return
        }

        // 如果登陆则直接拉起交易界面
        TradeNormalManager.startLoginPage(activity, brokerId) {
            // Opening is tied to a successful login.
            if (it) {
                // Same target as startReverseVarietiesPage; only bundle_child_index differs.
                val type = TradeNormalFragmentEnum.REVERSE_REPURCHASE
                // Holds the same tab index as the non-dialog variant.
                val extraBundle = Bundle()
                //跳转至逆回购品种tab
                extraBundle.putInt("bundle_index", 0)
                // -1 replaces the caller's child index; this value is the only difference from the
                // non-dialog variant.
                extraBundle.putInt("bundle_child_index", -1)
                // Launched from the login callback, as in the sibling entries.
                TradeNormalFragmentActivity.start(activity, brokerId, type, extraBundle)
            }

        }

    }

    /**
     * 券商列表
     */
    @JvmStatic
    fun startBrokerListPage(context: Context) {
        // No broker id is given, so the activity shows its broker list; startMultipleTradePage
        // falls back to this.
        NormalTradeActivity.launch(context)
    }

    /**
     * 默认券商开通科创板权限页
     */
    @JvmStatic
    fun startHuaxinBrokerStartPage(context: Context) {
        // Delegates with broker 10; the page URL comes from that broker's session.
        startBrokerStartPage(10, context)
    }

    /**
     * 券商开通科创板权限页
     */
    @JvmStatic
    fun startBrokerStartPage(brokerId: Int, context: Context) {
        // The check comes before getBrokerSession so that the session lookup only runs for a
        // broker that exists.
        if (!TradeBrokerManager.getInstance().hasBroker(brokerId)) {
            return
        }

        // starUrl is read from the broker session and opened with a fixed page title.
        startWebActivity(context, TradeBrokerManager.getInstance().getBrokerSession(brokerId).broker.starUrl, "开通科创板权限")
    }

    /**
     * 默认券商开通创业板权限页
     */
    @JvmStatic
    fun startHuaxinBrokerGemPage(context: Context) {
        // Broker 10 wrapper for the GEM permission page.
        startBrokerGemPage(10, context)
    }

    /**
     * 券商开通创业板权限页
     */
    @JvmStatic
    fun startBrokerGemPage(brokerId: Int, context: Context) {
        // Same guard-before-session order as startBrokerStartPage.
        if (!TradeBrokerManager.getInstance().hasBroker(brokerId)) {
            return
        }

        // gemUrl comes from the broker session, with its own fixed title.
        startWebActivity(context, TradeBrokerManager.getInstance().getBrokerSession(brokerId).broker.gemUrl, "开通创业板权限")
    }

    /**
     * 开户页
     */
    @JvmStatic
    fun startOpenAccountPage(brokerId: Int, context: Context) {
        // No login step here; TradeBrokerManager handles opening the account page for that broker.
        if (!TradeBrokerManager.getInstance().hasBroker(brokerId)) {
            return
        }
        // The context is passed through as given, so it may be an application context or an
        // activity.
        TradeBrokerManager.getInstance().openAccountPage(brokerId, context)
    }

    /**
     * 股票交易风险测评页
     * brokerId 券商id
     */
    @JvmStatic
    fun startRiskTestPage(brokerId: Int, context: Context) {
        // Broker gate before the session is read.
        if (!TradeBrokerManager.getInstance().hasBroker(brokerId)) {
            return
        }

        // 风险测评
        TradeUtil.openWebPage(context, TradeBrokerManager.getInstance().getBrokerSession(brokerId).broker.ristTestUrl, "风险测评")

    }

    /**
     * 新股申购页
     */
    @JvmStatic
    fun startBrokerNewStockPurchasePage(brokerId: Int, activity: FragmentActivity) {
        // Broker gate, then login, then a direct intent rather than TradeNormalFragmentActivity.
        if (!TradeBrokerManager.getInstance().hasBroker(brokerId)) {
            return
        }
        // 如果登陆则直接拉起交易界面
        TradeNormalManager.startLoginPage(activity, brokerId) {
            // The purchase page opens only after a successful login.
            if (it) {
                // putBrokerId adds the broker id to the intent so that NewStockPurchaseActivity
                // knows which session to use.
                val intent = Intent(activity, NewStockPurchaseActivity::class.java).putBrokerId(brokerId)
                // Launched from the login callback with the activity captured at call time.
                activity.startActivity(intent)
            }
        }
    }

    /**
     * 默认券商新股申购页
     */
    @JvmStatic
    fun startHuaxinBrokerNewStockPurchasePage(activity: FragmentActivity) {
        // Fixed broker 10 wrapper.
        startBrokerNewStockPurchasePage(10, activity)
    }

    /**
     * 默认券商开户
     */
    @JvmStatic
    fun startHuaxinOpenAccountPage(context: Context) {
        // Delegates to startOpenAccountPage with broker 10.
        startOpenAccountPage(10, context)
    }

    /**
     * 默认券商逆回购申购记录
     */
    @JvmStatic
    fun startHuaxinMyReverseInfoPage(activity: FragmentActivity, index: Int = 0) {
        // index defaults to 0 and becomes bundle_child_index in the delegate.
        startMyReverseInfoPage(10, activity, index)
    }

    /**
     * 逆回购申购记录
     */
    @JvmStatic
    fun startMyReverseInfoPage(brokerId: Int, activity: FragmentActivity, index: Int = 0) {
        // Same gate as the other reverse-repurchase entries.
        if (!TradeBrokerManager.getInstance().hasBroker(brokerId)) {
            return
        }
        // 如果登陆则直接拉起交易界面
        TradeNormalManager.startLoginPage(activity, brokerId) {
            // Nothing opens without a true login result.
            if (it) {
                // The same enum as the varieties page; bundle_index 2 below selects the
                // purchase-record tab instead of tab 0.
                val type = TradeNormalFragmentEnum.REVERSE_REPURCHASE
                // Holds the tab index and the child index.
                val extraBundle = Bundle()
                // 传入申购记录的下标
                extraBundle.putInt("bundle_index", 2)
                // The caller's index picks a sub-tab within the records tab.
                extraBundle.putInt("bundle_child_index", index)
                // Started from the login callback.
                TradeNormalFragmentActivity.start(activity, brokerId, type, extraBundle)
            }
        }
    }

    /**
     * 默认券商普通交易账户页
     */
    @JvmStatic
    fun startHuaxinNormalAccountPage(context: Context) {
        // Delegates to startNormalAccountPage with broker 10.
        startNormalAccountPage(10, context)
    }

    /**
     * 普通交易账户页
     */
    @JvmStatic
    fun startNormalAccountPage(brokerId: Int, context: Context) {
        // A missing broker returns silently.
        if (!TradeBrokerManager.getInstance().hasBroker(brokerId)) {
            return
        }
        // Opens SALE_LOGIN with no extras and no login step, so the page itself must deal with a
        // logged-out state.
        TradeNormalFragmentActivity.start(context, brokerId, TradeNormalFragmentEnum.SALE_LOGIN)
    }

    /**
     * 逆回购交易界面
     */
    @JvmStatic
    fun startReverseTradePage(brokerId: Int, activity: FragmentActivity, stockCode: String) {
        // Broker gate before login.
        if (!TradeBrokerManager.getInstance().hasBroker(brokerId)) {
            return
        }
        // 如果登陆则直接拉起交易界面
        TradeNormalManager.startLoginPage(activity, brokerId) {
            // Opening is conditional on a successful login.
            if (it) {
                // REVERSE_REPURCHASE_TRADE, unlike REVERSE_REPURCHASE, opens the trade form for
                // one code rather than a list.
                val type = TradeNormalFragmentEnum.REVERSE_REPURCHASE_TRADE
                // Carries the stock code into the page.
                val extraBundle = Bundle()
                // 传入需要交易的股票代码
                extraBundle.putString("BUNDLE_STOCK_CODE", stockCode)
                // No bundle_index is set here; the auto-dialog variant adds -1.
                TradeNormalFragmentActivity.start(activity, brokerId, type, extraBundle)
            }
        }
    }

    /**
     * 逆回购交易界面(参数带有直接弹窗的flag)
     */
    @JvmStatic
    fun startReverseTradePageForAutoDialog(brokerId: Int, activity: FragmentActivity, stockCode: String) {
        // Same gate as startReverseTradePage.
        if (!TradeBrokerManager.getInstance().hasBroker(brokerId)) {
            return
        }
        // 如果登陆则直接拉起交易界面
        TradeNormalManager.startLoginPage(activity, brokerId) {
            // Opening is conditional on a successful login.
            if (it) {
                // Same enum as the plain trade page; only the extra bundle_index differs.
                val type = TradeNormalFragmentEnum.REVERSE_REPURCHASE_TRADE
                // Carries the stock code and the index flag.
                val extraBundle = Bundle()
                // 传入需要交易的股票代码
                extraBundle.putString("BUNDLE_STOCK_CODE", stockCode)
                // -1 in bundle_index is the flag that the doc comment calls the direct-dialog
                // marker.
                extraBundle.putInt("bundle_index", -1)
                // Launched with the activity captured before the login step.
                TradeNormalFragmentActivity.start(activity, brokerId, type, extraBundle)
            }
        }
    }

    /**
     * 交易界面
     */
    @JvmStatic
    fun startNormalStockTradePage(brokerId: Int, context: Context,
                                  saleType: Int,
                                  stockCode: String) {
        // A missing broker returns silently.
        if (!TradeBrokerManager.getInstance().hasBroker(brokerId)) {
            return
        }
        // SALE_LOGIN is reused by startNormalAccountPage and startFollowTradePage; the extras
        // decide what the page preloads.
        val type = TradeNormalFragmentEnum.SALE_LOGIN
        // Holds the sale type and the stock code.
        val extraBundle = Bundle()
        // 1、买入与卖出
        extraBundle.putInt("BUNDLE_SALE_TYPE", saleType)
        // 2、传入需要交易的股票代码
        extraBundle.putString("BUNDLE_STOCK_CODE", stockCode)
        // Started directly with the given context, with no login callback involved.
        TradeNormalFragmentActivity.start(context, brokerId, type, extraBundle)
    }

    /**
     * 融资融券登录页面
     */
    @JvmStatic
    fun startDfLoginPageForResult(brokerId: Int, context: Context, callback: (tradeLogin: Boolean) -> Unit) {
        // A missing broker answers false right away, as in the normal-trade login entries.
        if (!TradeBrokerManager.getInstance().hasBroker(brokerId)) {
            callback(false)
            return
        }
        // Only an Activity context can reach TradeDfManager.startLoginPage; other contexts fall
        // through this branch.
        if (context is Activity) {
            // The true argument is passed on unchanged to TradeDfManager; the callback receives
            // the login result.
            TradeDfManager.startLoginPage(context, brokerId, true, callback)
        }
    }

    /**
     * 融资融券普通交易页面
     */
    @JvmStatic
    fun startDfNormalTradePage(brokerId: Int, context: Context,
                               saleType: Int,
                               stockCode: String) {
        // Checked here and again inside startDfLoginPageForResult; this copy returns silently.
        if (!TradeBrokerManager.getInstance().hasBroker(brokerId)) {
            return
        }
        // Login comes first, so the trade screen opens only with a margin session in place.
        startDfLoginPageForResult(brokerId, context) {
            // A false result, including a failed check inside startDfLoginPageForResult, opens
            // nothing.
            if (it) {
                // saleType 0 maps to buy and every other value, for example 1 or 3, maps to sell;
                // NORMAL_TRADE selects the ordinary trade within the margin account.
                TradeDfManager.openTradeByStockCode(context, brokerId,
                        if (saleType == SALE_BUY) TradeDfSaleTypeEnum.SALE_BUY else TradeDfSaleTypeEnum.SALE_SELL,
                        TradeTypeEnum.NORMAL_TRADE, stockCode)
            }
        }
    }

    /**
     * 融资融券两融交易页面
     */
    @JvmStatic
    fun startDfRongTradePage(brokerId: Int, context: Context,
                             saleType: Int,
                             stockCode: String) {
        // Same guard as startDfNormalTradePage.
        if (!TradeBrokerManager.getInstance().hasBroker(brokerId)) {
            return
        }
        // Same login step as the normal margin page.
        startDfLoginPageForResult(brokerId, context) {
            // Trade opens only on a true login result.
            if (it) {
                // Same buy/sell mapping as above; DF_TRADE selects the credit trade type.
                TradeDfManager.openTradeByStockCode(context, brokerId,
                        if (saleType == SALE_BUY) TradeDfSaleTypeEnum.SALE_BUY else TradeDfSaleTypeEnum.SALE_SELL,
                        TradeTypeEnum.DF_TRADE, stockCode)
            }
        }
    }

    /**
     * 融资融券入口
     */
    @JvmStatic
    fun startDfTradePage(brokerId: Int, context: Context) {
        // Shows the same toast text as startT1StrategyFollowPage when the broker is missing.
        if (!TradeBrokerManager.getInstance().hasBroker(brokerId)) {
            ToastUtils2.showClearToast("暂无该券商数据")
            // No page opens after the toast.
            return
        }
        // No login step here; the activity is launched for the given broker.
        NormalTradeActivity.launchWithBroker(context, brokerId)
    }

    //===============================跟买页特有业务

    /**
     * 跟买页,需要跟买股票入口
     */
    @JvmStatic
    fun startFollowTradePage(brokerId: Int, context: Context,
                             saleType: Int,
                             stockCode: String,
                             courseId: String?,
                             strategyId: String?) {
        // A missing broker returns silently.
        if (!TradeBrokerManager.getInstance().hasBroker(brokerId)) {
            return
        }
        // Same SALE_LOGIN target as startNormalStockTradePage, with two extra id keys.
        val type = TradeNormalFragmentEnum.SALE_LOGIN
        // Holds the sale type, the two ids and the stock code.
        val extraBundle = Bundle()
        // 1、买入与卖出
        extraBundle.putInt("BUNDLE_SALE_TYPE", saleType)
        // 2、传入跟买策略或课程的id
        extraBundle.putString("BUNDLE_STRATEGY_ID", courseId)
        // 3、传入跟买主策略的id
        extraBundle.putString("BUNDLE_MAIN_STRATEGY_ID", strategyId)
        // 4、传入需要交易的股票代码
        extraBundle.putString("BUNDLE_STOCK_CODE", stockCode)
        // Note the key mapping above: courseId goes under BUNDLE_STRATEGY_ID and strategyId under
        // BUNDLE_MAIN_STRATEGY_ID; either may be null, which Bundle.putString accepts.
        TradeNormalFragmentActivity.start(context, brokerId, type, extraBundle)
    }
    //=================================


    /**
     * 打开网页
     */
    @JvmStatic
    fun startWebActivity(context: Context, url: String, title: String? = null) {
        // Thin wrapper over TradeUtil.openWebPage; title defaults to null.
        TradeUtil.openWebPage(context, url, title)
    }

    /**
     * 使用x5内核打开网页
     */
    @JvmStatic
    fun startX5WebActivity(context: Context, url: String) {
        // The X5 variant, used by startNormalTradeH5Page.
        TradeX5WebViewActivity.startActivity(context, url)
    }

    /**
     * 检查broker字符串参数
     */
    @JvmStatic
    fun checkBrokerIdStr(brokerIdStr: String?): Int? {
        // 1、无效值校验
        if (brokerIdStr == null || brokerIdStr.isEmpty()) return null
        // 2、转换为数字
        val checkBrokerId: Int = try {
            // Non-numeric text such as "abc" throws NumberFormatException and is turned into null
            // below; "12" becomes 12.
            brokerIdStr.toInt()
        } catch (e: Exception) {
            // The stack trace is printed and the parse failure is reported as null.
            e.printStackTrace()
            // Returns from checkBrokerIdStr itself, not just from the try expression.
            return null
        }
        // 3、broker是否存在
        if (!TradeBrokerManager.getInstance().hasBroker(checkBrokerId)) return null
        // A value is returned only when it is non-empty, numeric and a known broker; for example
        // "12" gives 12 only if broker 12 exists.
        return checkBrokerId
    }

    /**
     * JsSDk方法：
     * 获取普通交易的用户token,未登录时返回空串
     * brokerIdStr 券商id
     */
    @JvmStatic
    fun getTradeNormalToken(context: Context, brokerIdStr: String?,
                                          callback: (hasTradeLogin: Boolean) -> Unit): String {
        // 1、id校验
        val checkBrokerId: Int = checkBrokerIdStr(brokerIdStr) ?: return ""
        // 2、获取session
        val session = TradeBrokerManager.getInstance().getBrokerSession(checkBrokerId)
        // 3、已登录则返回token
        return if (session.isNormalTokenPresent()) {
            // Read from the session only after isNormalTokenPresent confirms it; an invalid id or
            // a missing token both yield an empty string.
            session.tradeNormalUserToken
        } else {
            ""
        }
    }

    /**
     * JsSDk方法：
     * 退出当前普通交易登录并重新拉起登录,将登录结果返回
     * brokerIdStr 券商id
     */
    @JvmStatic
    fun toNormalBrokerLogin(context: Context, brokerIdStr: String?,
                            callback: (loginSuccess: Boolean) -> Unit) {
        // The elvis return leaves the callback uncalled for a bad id; the same holds for a
        // non-Activity context on the next line.
        val checkBrokerId: Int = checkBrokerIdStr(brokerIdStr) ?: return
        // startLoginPage needs an Activity, so a non-Activity context stops the flow before any
        // logout happens.
        val activity = context as? Activity ?: return
        // Local alias for the TradeNormalManager object.
        val manager = TradeNormalManager

        // The session is logged out before the login page starts, so the result comes from a new
        // login rather than the previous token.
        manager.logout(TradeBrokerManager.getInstance().getBrokerSession(checkBrokerId))
        // The JS callback is handed straight to startLoginPage and receives its result.
        manager.startLoginPage(activity, checkBrokerId, callback)
    }

    /**
     * JsSDk方法：
     * 校验普通交易token是否有效
     * brokerId 券商id
     */
    @JvmStatic
    fun checkNormalToken(context: Context, brokerId: Int,
                         callback: (loginSuccess: Boolean) -> Unit) {
        // With no broker the callback is not invoked, so JS callers get no reply in that case.
        if (!TradeBrokerManager.getInstance().hasBroker(brokerId, false)) {
            return
        }
        // Asks the broker's normal-trade API to check the stored token; the result arrives
        // asynchronously through subscribeResult.
        TradeBrokerManager.getInstance().getNormalApi(brokerId)
                .checkToken()
                .compose(ioMain(context))
                .subscribeResult({
                    // A successful response is reported as a valid token.
                    callback(true)
                }, {
                    // Any error from the request is reported as an invalid token, so network
                    // failures also yield false.
                    callback(false)
                })
    }

    /**
     * JsSDk方法：
     * 校验融资融券token是否有效
     * brokerId 券商id
     */
    @JvmStatic
    fun checkDfToken(context: Context, brokerId: Int,
                         callback: (loginSuccess: Boolean) -> Unit) {
        // Same gate as checkNormalToken, using hasBroker with false.
        if (!TradeBrokerManager.getInstance().hasBroker(brokerId, false)) {
            return
        }
        // Same flow as checkNormalToken, but against the margin API returned by getDfApi.
        TradeBrokerManager.getInstance().getDfApi(brokerId)
                .checkToken()
                .compose(ioMain(context))
                .subscribeResult({
                    // Success maps to true.
                    callback(true)
                }, {
                    // Any error maps to false.
                    callback(false)
                })
    }

    /**
     * JsSDk方法：
     * 普通交易退出登录、清除用户token
     * brokerId 券商id
     */
    @JvmStatic
    fun logoutNormalTrade(brokerId: Int) {
        // A missing broker leaves everything unchanged.
        if (!TradeBrokerManager.getInstance().hasBroker(brokerId, false)) {
            return
        }
        // Only this broker's session is cleared, unlike the no-argument overload, which resets the
        // managers through TradeBrokerManager.
        TradeNormalManager.logout(TradeBrokerManager.getInstance().getBrokerSession(brokerId))
    }

    /**
     * JsSDk方法：
     * 融资融券退出登录、清除用户token
     * brokerId 券商id
     */
    @JvmStatic
    fun logoutDfTrade(brokerId: Int) {
        // The session is looked up directly, without a hasBroker check before it.
        TradeDfManager.logout(TradeBrokerManager.getInstance().getBrokerSession(brokerId))
    }

    /**
     * 打开微信小程序
     */
    @JvmStatic
    fun launchWXMiniProgram(ctx: Context, minorUserName: String, minorPath: String) {
        // The mini-program user name and path are forwarded unchanged to TradeUtil.
        TradeUtil.launchMiniProgram(ctx, minorUserName, minorPath)
    }


    /**
     * 拨打电话确认弹窗
     */
    @JvmStatic
    fun launchPhone(context: Context, phone: String) {

        // XPopup's builder wraps the custom dialog built below.
        val builder = XPopup.Builder(context)

        // The dialog text is set inside apply before the popup is shown.
        val dialog = TradeCustomerDialog(context).apply {
            // Fixed title text for the hotline dialog.
            title = "客服热线"
            // Dashes become spaces only in the displayed text: "12-34" shows as "12 34", while the
            // dial action below still uses the original value.
            content = phone.replace("-", " ")
            // Fixed label for the cancel button.
            cancelText = "取消"
            // Fixed label for the confirm button.
            sureText = "拨打"
            // The call starts only when the user confirms.
            sureUnit = {
                CollectionUtils.callPhone(context, phone)
            }
        }

        // Shows the dialog; nothing is dialled until the confirm action runs.
        builder.asCustom(dialog).show()
    }


    /**
     * 新股日历页
     */
    @JvmStatic
    fun newInstanceIntroNewStockCalendar(loginFilter: (() -> Boolean)? = null): Fragment {
        // true selects the new-stock calendar; the bond variant passes false to the same fragment.
        return NewStockCalendarFragment.create(10, true).withLoginFilter(loginFilter)
    }

    /**
     * 新债日历页
     */
    @JvmStatic
    fun newInstanceIntroNewBoundCalendar(loginFilter: (() -> Boolean)? = null): Fragment {
        // false turns the same fragment into the new-bond calendar.
        return NewStockCalendarFragment.create(10, false).withLoginFilter(loginFilter)
    }

    /**
     * 逆回购介绍交易页
     */
    @JvmStatic
    fun newInstanceIntroReverseTradePage(detailJson: String,
                                         clickAction: () -> Unit
    ): Fragment {
        // Arguments are set before the fragment is attached, so they survive recreation by the
        // fragment manager.
        return ReverseRepurchaseIntroTradeFragment().apply {
            // Holds the detail JSON and the broker id.
            arguments = Bundle().apply {
                // The JSON is stored under the key that the fragment class itself supplies, so the
                // writer and the reader agree on it.
                putString(ReverseRepurchaseIntroTradeFragment.getBundleKey(), detailJson)
                // Fixed to broker 10, with no hasBroker check.
                putInt("broker_id", 10)
            }
            // clickAction runs when the fragment's open-account action is triggered.
            setOpenAccountClick(clickAction)
        }
    }

    /**
     * 默认券商普通交易账户页(可显示S头)
     */
    @JvmStatic
    fun newInstanceHuaxinAccountFragment(isShowSHeader: Boolean = true,
                                         callBack: OnLoginStateListener): Fragment {
        // Delegates to the general factory with broker 10, so a missing broker gives an error
        // fragment.
        return newInstanceNormalAccountFragment(10, isShowSHeader, callBack)
    }

    /**
     * 普通交易账户页(可显示S头)
     */
    @JvmStatic
    fun newInstanceNormalAccountFragment(brokerId: Int,
                                         isShowSHeader: Boolean = true,
                                         callBack: OnLoginStateListener): Fragment {
        // Callers always receive a Fragment; a missing broker yields an error fragment rather than
        // null.
        if (!TradeBrokerManager.getInstance().hasBroker(brokerId, false)) {
            return BrokerErrorFragment.newInstance("暂无该券商数据")
        }
        // Built with apply so that the arguments and the listener are set before the fragment is
        // returned.
        return TradeNormalAccountWrapperFragment().apply {
            // The keys broker_id and bundle_show_s_header must match what
            // TradeNormalAccountWrapperFragment reads.
            arguments = Bundle().apply {
                // Identifies the broker for this fragment.
                putInt("broker_id", brokerId)
                // Controls whether the header is shown; defaults to true.
                putBoolean("bundle_show_s_header", isShowSHeader)
            }
            // The listener is set directly on the instance and is not stored in the arguments.
            setOnLoginStateListener(callBack)
        }
    }

    /**
     * 融资融券tab页
     */
    @JvmStatic
    fun newInstanceNormalHuaxinDfHomeFragment(inflateLazy: Boolean = false, loginFilter: () -> Boolean): Fragment {
        // Broker 10 wrapper; inflateLazy defaults to false.
        return newInstanceNormalDfHomeFragment(10, inflateLazy, loginFilter)
    }

    /**
     * 融资融券tab页
     */
    @JvmStatic
    fun newInstanceNormalDfHomeFragment(brokerId: Int, inflateLazy: Boolean = false, loginFilter: () -> Boolean): Fragment {
        // An error fragment replaces the home fragment when the broker is missing.
        if (!TradeBrokerManager.getInstance().hasBroker(brokerId, false)) {
            return BrokerErrorFragment.newInstance("暂无该券商数据")
        }
        // The login filter is attached through a chained call on the new fragment.
        return TradeFiniancingHomeFragment.newInstance(brokerId, inflateLazy).setLoginFilter(loginFilter)
    }

    /**
     * 直接交易模式交易tab页
     */
    @JvmStatic
    fun newInstanceNormalTradeFragment(brokerId: Int,
                                       stockCode: String,
                                       market: String,
                                       stockName: String,
                                       innerCode: String,
                                       @IntRange(from = 0, to = 1) saleType: Int,
                                       callBack: OnLoginStateListener): Fragment {
        // An error fragment is returned instead of null when the broker is missing.
        if (!TradeBrokerManager.getInstance().hasBroker(brokerId, false)) {
            return BrokerErrorFragment.newInstance("暂无该券商数据")
        }
        // The stock identifiers and the saleType (0 or 1) go to the wrapper fragment's own
        // factory.
        val frag = TradeNormalAccountWrapperFragment.newInstance(brokerId, stockCode, market, stockName, innerCode, saleType)
        // The listener is set after construction and is not part of the arguments.
        frag.setOnLoginStateListener(callBack)
        // Returns the configured wrapper fragment.
        return frag
    }

    /**
     * 清除启动页事件记录
     */
    @JvmStatic
    fun cleanStartPageEvent() {
        // Clears every stored key containing "_tat", so start-page event records must use keys
        // with that marker to be reset here.
        removeKeysContaining("_tat")
    }

    /**
     * 默认券商是否已经登录普通交易
     */
    @JvmStatic
    fun isHuaxinNormalTradeLogin(): Boolean {
        // Delegates with broker 10.
        return isNormalTradeLogin(10)
    }

    /**
     * 是否已经登录普通交易
     */
    @JvmStatic
    fun isNormalTradeLogin(brokerId: Int): Boolean {
        // A missing broker counts as not logged in.
        if (!TradeBrokerManager.getInstance().hasBroker(brokerId, false)) {
            return false
        }
        // Login state is only whether the session holds a normal token; no server check happens,
        // which is what checkNormalToken is for.
        return TradeBrokerManager.getInstance().getBrokerSession(brokerId).isNormalTokenPresent()
    }

    /**
     * 是否已经登录融资融券
     */
    @JvmStatic
    fun isDfTradeLogin(): Boolean {
        // Fixed to broker 10; there is no broker-id overload.
        if (!TradeBrokerManager.getInstance().hasBroker(10, false)) {
            return false
        }
        // Checks only for a margin token in the session.
        return TradeBrokerManager.getInstance().getBrokerSession(10).isDfTokenPresent()
    }

    //==============================具体操作=================================
    /**
     * 默认券商退出普通交易登录
     */
    @JvmStatic
    fun logoutHuaxinNormalTrade() {
        // Resolves to the broker-id overload, so only broker 10's session is logged out.
        logoutNormalTrade(10)
    }

    /**
     * 退出普通交易登录
     */
    @JvmStatic
    fun logoutNormalTrade() {
        // The no-argument overload resets the normal managers through TradeBrokerManager instead
        // of logging out one session.
        TradeBrokerManager.getInstance().resetNormalManagers()
    }

    /**
     * 退出融资融券登录
     */
    @JvmStatic
    fun logoutDfTrade() {
        // Resets the margin managers through TradeBrokerManager; the broker-id overload logs out
        // one session instead.
        TradeBrokerManager.getInstance().resetDfManagers()
    }

    /**
     * 退出T0登录
     */
    @JvmStatic
    fun logoutTSystem() {
        // Resets the robot managers used by the T0 entries.
        TradeBrokerManager.getInstance().resetRobotManagers()
    }
    //==============================具体操作=================================

    /**
     * 默认券商获取资金账号
     */
    @JvmStatic
    fun getHuaxinNormalTradeUserId(): String {
        // Delegates with broker 10.
        return getNormalTradeUserId(10)
    }

    /**
     * 获取资金账号
     */
    @JvmStatic
    fun getNormalTradeUserId(brokerId: Int): String {
        // A missing broker gives an empty string, the same value a logged-out session may hold.
        if (!TradeBrokerManager.getInstance().hasBroker(brokerId)) {
            return ""
        }
        // Read straight from the session, with no login step.
        return TradeBrokerManager.getInstance().getBrokerSession(brokerId).tradeNormalUserId
    }

    /**
     * 获取融资融券用户id
     */
    @JvmStatic
    fun getDfTradeUserId(brokerId: Int): String {
        // Same guard and empty-string fallback as getNormalTradeUserId.
        if (!TradeBrokerManager.getInstance().hasBroker(brokerId)) {
            return ""
        }
        // Reads the margin user id from the session.
        return TradeBrokerManager.getInstance().getBrokerSession(brokerId).tradeDfUserId
    }

    /**
     * 默认券商获取融资融券用户id
     */
    @JvmStatic
    fun getHuaxinDfTradeUserId(): String {
        // Delegates with broker 10.
        return getDfTradeUserId(10)
    }


    /**
     * 默认券商获取资金账号(需要时先登录)
     */
    @JvmStatic
    fun getHuaxinNormalTradeUserId(activity: FragmentActivity, callBack: OnSingleCallResult) {
        // Callback overload that may show a login page before answering.
        getNormalTradeUserId(10, activity, callBack)
    }

    /**
     * 默认券商获取资金账号(fragment中使用)
     */
    @JvmStatic
    fun getHuaxinNormalTradeUserId(fragment: Fragment, callBack: OnSingleCallResult) {
        // Fragment overload; it uses the fragment's host activity for the login page.
        getNormalTradeUserId(10, fragment, callBack)
    }

    /**
     * Missing broker gives onSuccess with an empty string; otherwise the id is delivered only
     * after a successful login, and a failed login delivers nothing.
     */
    @JvmStatic
    fun getNormalTradeUserId(brokerId: Int, activity: FragmentActivity, callBack: OnSingleCallResult) {
        // The broker is checked before any login page is shown.
        if (!TradeBrokerManager.getInstance().hasBroker(brokerId)) {
            // Reported through onSuccess, so callers must treat an empty string as having no
            // account.
            callBack.onSuccess("")
            // Stops here, so no login page is shown for a missing broker.
            return
        }
        // If the user is already logged in, the existing comments elsewhere indicate this reports
        // true straight away.
        TradeNormalManager.startLoginPage(activity, brokerId) {
            // Only a true result leads to onSuccess.
            if (it) {
                // The id is read after login, so it reflects the session that login just set up.
                callBack.onSuccess(TradeBrokerManager.getInstance().getBrokerSession(brokerId).tradeNormalUserId)
            }
        }
    }

    /**
     * 获取资金账号(fragment中使用)
     */
    @JvmStatic
    fun getNormalTradeUserId(brokerId: Int, fragment: Fragment, callBack: OnSingleCallResult) {
        // Same broker fallback as the activity overload.
        if (!TradeBrokerManager.getInstance().hasBroker(brokerId)) {
            // An empty string marks the missing broker.
            callBack.onSuccess("")
            // Stops before any login step.
            return
        }
        // A detached fragment returns without calling callBack.
        val activity = fragment.activity ?: return
        // The host activity hosts the login page.
        TradeNormalManager.startLoginPage(activity, brokerId) {
            // Only a true result leads to onSuccess.
            if (it) {
                // Same session read as the activity overload.
                callBack.onSuccess(TradeBrokerManager.getInstance().getBrokerSession(brokerId).tradeNormalUserId)
            }
        }
    }


    /** 默认券商获取日内T0资金账号*/
    @JvmStatic
    fun getT0HuaxinDfTradeUserAccount(): String {
        // Delegates with broker 10.
        return getT0DfTradeUserAccount(10)
    }

    /** 获取日内T0资金账号*/
    @JvmStatic
    fun getT0DfTradeUserAccount(brokerId: Int): String {
        // Missing broker gives an empty string.
        if (!TradeBrokerManager.getInstance().hasBroker(brokerId)) {
            return ""
        }
        // Returns tradeDfTBrokerUserId, a field separate from the tradeDfUserId returned by
        // getT0DfTradeUserId.
        return TradeBrokerManager.getInstance().getBrokerSession(brokerId).tradeDfTBrokerUserId
    }

    /**
     * 默认券商获取T0融资账号
     */
    @JvmStatic
    fun getHuaxinT0DfTradeUserId(): String {
        // Delegates with broker 10.
        return getT0DfTradeUserId(10)
    }

    /**
     * 获取T0融资账号
     */
    @JvmStatic
    fun getT0DfTradeUserId(brokerId: Int): String {
        // Missing broker gives an empty string.
        if (!TradeBrokerManager.getInstance().hasBroker(brokerId)) {
            return ""
        }
        // Returns the same field as getDfTradeUserId.
        return TradeBrokerManager.getInstance().getBrokerSession(brokerId).tradeDfUserId
    }

    /**
     * T0信息弹窗
     */
    @JvmStatic
    fun getT0Info(activity: FragmentActivity, callBack: OnSingleCallResult, isShowLoadingDialog: Boolean) {
        // 类型3: T0信息
        val fragment = TradeDialogFragment.newInstance(3, isShowLoadingDialog)
        // The result is delivered through the single-result callback set on the dialog fragment.
        fragment.setSingleCallback(callBack)
        // Shown with the activity's fragment manager under the tag "trade_dialog"; no broker id is
        // passed for type 3.
        fragment.show(activity.supportFragmentManager, "trade_dialog")
    }

    /**
     * T0信息弹窗(fragment中使用)
     */
    @JvmStatic
    fun getT0Info(fragment: Fragment, callBack: OnSingleCallResult, isShowLoadingDialog: Boolean) {
        // Same type 3 dialog as the activity overload.
        val tradeDialogFragment = TradeDialogFragment.newInstance(3, isShowLoadingDialog)
        // Same callback wiring as the activity overload.
        tradeDialogFragment.setSingleCallback(callBack)
        // The child fragment manager ties the dialog to the calling fragment's lifecycle instead
        // of the activity's.
        tradeDialogFragment.show(fragment.childFragmentManager, "trade_dialog")
    }

    /**
     * 默认券商获取风险测评状态
     */
    @JvmStatic
    fun getHuaxinRiskTestResult(activity: FragmentActivity, callBack: OnRiskTestCallResult, isShowLoadingDialog: Boolean) {
        // Delegates with broker 10.
        getRiskTestResult(10, activity, callBack, isShowLoadingDialog)
    }


    /**
     * 默认券商获取风险测评状态(fragment中使用)
     */
    @JvmStatic
    fun getHuaxinRiskTestResult(fragment: Fragment, callBack: OnRiskTestCallResult, isShowLoadingDialog: Boolean) {
        // Delegates with broker 10.
        getRiskTestResult(10, fragment, callBack, isShowLoadingDialog)
    }

    /**
     * 获取风险测评状态
     */
    @JvmStatic
    fun getRiskTestResult(brokerId: Int, activity: FragmentActivity, callBack: OnRiskTestCallResult, isShowLoadingDialog: Boolean) {
        // A missing broker is reported through onError with the same message used by the error
        // fragments.
        if (!TradeBrokerManager.getInstance().hasBroker(brokerId, false)) {
            // The message string matches the one used elsewhere in this object for a missing
            // broker.
            callBack.onError("暂无该券商数据")
            // No login page appears for a missing broker.
            return
        }
        // The risk-test dialog needs a session, so login comes first; nothing is reported if login
        // fails.
        TradeNormalManager.startLoginPage(activity, brokerId) {
            // Only a true result proceeds to the dialog.
            if (it) {
                // 类型2: 风险测评
                val fragment = TradeDialogFragment.newInstance(2, isShowLoadingDialog, brokerId)
                // The dialog reports the test status through this callback.
                fragment.setRiskTestCallback(callBack)
                // Uses the same "trade_dialog" tag as the T0 info dialog.
                fragment.show(activity.supportFragmentManager, "trade_dialog")
            }
        }
    }

    /**
     * 获取风险测评状态(fragment中使用)
     */
    @JvmStatic
    fun getRiskTestResult(brokerId: Int, fragment: Fragment, callBack: OnRiskTestCallResult, isShowLoadingDialog: Boolean) {
        // Same onError path as the activity overload.
        if (!TradeBrokerManager.getInstance().hasBroker(brokerId, false)) {
            // The message matches the activity overload.
            callBack.onError("暂无该券商数据")
            // No login page appears for a missing broker.
            return
        }
        // A detached fragment returns without any callback.
        val activity = fragment.activity ?: return
        // Login uses the host activity, but the dialog is shown below on the fragment's child
        // manager.
        TradeNormalManager.startLoginPage(activity, brokerId) {
            // Only a true result shows the dialog.
            if (it) {
                // Type 2 with the broker id, as in the activity overload.
                val tradeDialogFragment = TradeDialogFragment.newInstance(2, isShowLoadingDialog, brokerId)
                // The risk-test callback is attached before showing.
                tradeDialogFragment.setRiskTestCallback(callBack)
                // The child fragment manager scopes the dialog to the calling fragment.
                tradeDialogFragment.show(fragment.childFragmentManager, "trade_dialog")
            }
        }
    }

    /**
     * T系统介绍弹窗
     */
    fun showNormalTSystemIntroDialog(brokerId: Int?, context: Context, data: TradeNormalTSytemInfoListener, loginFilter: () -> Boolean) {
        // isDestroyOnDismiss(true) lets the popup be destroyed on dismissal, so every call builds
        // a new dialog; brokerId may be null and is passed through as given.
        XPopup.Builder(context).isDestroyOnDismiss(true)
                .asCustom(TradeNormalTSystemInfoDialog(context, brokerId, data, loginFilter))
                .show()
    }


    /**
     * test用,模拟token失效
     */
   fun simulateTokenBecomeInvalid(brokerId: Int) {
        // Appends "1" to the stored normal token, so the session still holds a token but no longer
        // holds the one it had.
        TradeBrokerManager.getInstance().getBrokerSession(brokerId).tradeNormalUserToken = TradeBrokerManager.getInstance().getBrokerSession(brokerId).tradeNormalUserToken + "1"
        // Does the same to the margin token of the same session.
        TradeBrokerManager.getInstance().getBrokerSession(brokerId).tradeDfUserToken = TradeBrokerManager.getInstance().getBrokerSession(brokerId).tradeDfUserToken + "1"
    }

}
