/*
 * Routes a tapped in-text hyperlink to a screen, tab, web page or external flow chosen by the
 * numeric type code in a Linkify item. handleLinkify is the single entry point: it may first
 * report a statistic, then one branch of a when on linkify.type does the navigation, often
 * followed by its own statistics call. Most branches read optional fields from linkify.params and
 * do nothing when params is null. Branches that open H5 pages go through openWebPage, which adds
 * the session token and opens WebActivity. Nearly all navigation starts from the activity given to
 * the constructor; type 480 is the one branch that uses RequestManager2.activity instead.
 */
package com.talrevel.stock.linkify

import android.content.Intent
import android.text.TextUtils
import com.talrevel.stock.EmotionDetailsActivity
import com.talrevel.stock.FindPwdNewActivity
import com.talrevel.stock.MyApplication
import com.talrevel.stock.MyStockEditActivity
import com.talrevel.stock.NewStockActivity
import com.talrevel.stock.StockRankingAStockActivity
import com.talrevel.stock.UpDownDistributionActivity
import com.talrevel.stock.WebActivity
import com.talrevel.stock.activity.basic.ActivityRequestContext
import com.talrevel.stock.activity.basic.SystemBasicActivity
import com.talrevel.stock.activity.main.DataViewActivity
import com.talrevel.stock.activity.main.MainActivity
import com.talrevel.stock.activity.main.PopularityStockRankActivity
import com.talrevel.stock.activity.main.fragment.MarketStockFragment
import com.talrevel.stock.activity.quant.QuantDkHomePlusActivity
import com.talrevel.stock.activity.quant.quantproduct.CloseOrderFundingActivity
import com.talrevel.stock.activity.quant.quantproduct.DabanxianfengActivity
import com.talrevel.stock.activity.quant.quantproduct.DragonTigerBoardActivity
import com.talrevel.stock.activity.quant.quantproduct.FundFlowActivity
import com.talrevel.stock.activity.quant.quantproduct.MarginFinancingActivity
import com.talrevel.stock.activity.quant.quantproduct.NorthFlowMoneyActivity
import com.talrevel.stock.activity.quant.quantproduct.OpenCatchStockActivity
import com.talrevel.stock.ai.AiRecordActivity
import com.talrevel.stock.billboard.BillboardActivity
import com.talrevel.stock.bond.BondListActivity
import com.talrevel.stock.chatroom.model.LiveManager
import com.talrevel.stock.data.entity.kotlinData.Linkify
import com.talrevel.stock.data.manager.AskStockNavigator
import com.talrevel.stock.data.manager.MarketTypeUtil
import com.talrevel.stock.data.manager.QuantNavigator
import com.talrevel.stock.data.manager.RequestManager2
import com.talrevel.stock.data.manager.StatisticsManager
import com.talrevel.stock.data.manager.UserSessionManager
import com.talrevel.stock.event.IndexEvent
import com.talrevel.stock.find.TeachersActivity
import com.talrevel.stock.fragment.FundDetailListActivity
import com.talrevel.stock.fragment.agu.TradeBrokerSelectActivity
import com.talrevel.stock.fragment.trade.SimulateTradeActivity
import com.talrevel.stock.goldvip.GoldVipActivity
import com.talrevel.stock.goldvip.GoldVipTomorrowActivity
import com.talrevel.stock.goldvip.StrongWindActivity
import com.talrevel.stock.morefunc.MoreFuncActivity
import com.talrevel.stock.pick.activity.StockPickActivity
import com.talrevel.stock.quicknews.QuickNewsActivity
import com.talrevel.stock.quotes.HSHomePageActivity
import com.talrevel.stock.tool.CommonUtils
import com.talrevel.stock.topic.NewTopicActivity
import com.talrevel.stock.trade.ConditionSheetIntroActivity
import com.talrevel.stock.util.DkJumpHelper
import com.talrevel.stock.util.launchActivity
import com.talrevel.trade.TradeManager
import org.greenrobot.eventbus.EventBus

/**
 * 文字超链接跳转处理
 */
class LinkifyClickHandler(val activity: SystemBasicActivity , var isFindPage: Boolean = false) {

    /**
     * Performs at most one navigation per call; name is the visible link text, used as the web
     * page title and as the key for the per-label statistics in type 130.
     */
    fun handleLinkify(linkify: Linkify, name: String) {
        // The extra report only happens on the find page and only for types that have an entry in
        // getTypeMap; the mapped value is converted to Int and sent as the report type.
        if (isFindPage && getTypeMap()[linkify.type] != null) {
            StatisticsManager.reportType((getTypeMap()[linkify.type])!!.toInt())
        }
        // The when has no else branch, so a type code not listed here is silently ignored after
        // the optional find-page report.
        when (linkify.type) {
            // Steps run in a fixed order: login gate, then the loginSource check, then the broker
            // lookup; each early return stops the later steps.
            9999 -> { //极速策略
                // A true result ends the handler here, so nothing below runs until a later tap.
                if (UserSessionManager.toLoginAfterPrivacy(activity)) {
                    return
                }
                // The same function number is passed to both the broker lookup and the broker
                // login, so both refer to the same trading function.
                val functionNo = "20"
                // An empty or null loginSource sends the user to FindPwdNewActivity with isBoo set
                // and type 2 instead of continuing to the broker steps.
                if (TextUtils.isEmpty(UserSessionManager.loginSource)) {
                    val context = ActivityRequestContext()
                    context.isBoo = true
                    context.type = 2
                    activity.moveNextActivity(FindPwdNewActivity::class.java, context)
                    return
                }
                val brokerInfoId = TradeManager.checkBrokerIdStr(functionNo)
                // No broker id means no broker is bound for this function, so only the intro page
                // is shown.
                if (brokerInfoId == null) {
                    activity.startActivity(Intent(activity, ConditionSheetIntroActivity::class.java))
                    return
                } else {
                    // An already logged-in broker opens the condition sheet page directly;
                    // otherwise the page opens from the login callback, and only when it reports
                    // true, so a failed or cancelled login leaves the user where they were.
                    if (TradeManager.isNormalTradeLogin(brokerInfoId)) {
                        TradeManager.startConditionSheetPage(brokerInfoId,activity,0)
                    }else {
                        TradeManager.toNormalBrokerLogin(activity,functionNo) {
                            if (it) {
                                TradeManager.startConditionSheetPage(brokerInfoId,activity,0)
                            }
                        }
                    }
                }
            }
            480 -> {
                // Launches from RequestManager2.activity, not from this handler's activity, so the
                // page opens from whichever activity that field holds.
                RequestManager2.activity.moveNextActivity(BillboardActivity::class.java, false)
            }
            481 -> {
                // Opens the same StockPickActivity as type 1015.
                activity.moveNextActivity(StockPickActivity::class.java, null)
            }
            1002 -> { //DK双牛高频首页
                QuantNavigator.openBullBaoHome()
                // The statistic is sent right after navigation starts, with empty data strings;
                // types 1004 to 1008 follow the same pattern with their own report numbers.
                StatisticsManager.reportTypeWithData(7,"","")
            }
            1004 -> {
                //去Genius
                AskStockNavigator.openChat(activity)
                StatisticsManager.reportTypeWithData(4,"","")
            }
            1005 -> { //排行榜
                RequestManager2.openGeniusRankList(0)
                StatisticsManager.reportTypeWithData(12,"","")
            }
            1006 -> { //投顾榜
                activity.moveNextActivity(TeachersActivity::class.java, null)
                StatisticsManager.reportTypeWithData(5,"","")
            }

            1007 -> { //扫描记录
                activity.moveNextActivity(AiRecordActivity::class.java, null)
                StatisticsManager.reportTypeWithData(8,"","")
            }

            1008 -> { //DK双牛
                // isFromDK is set so QuantDkHomePlusActivity receives the flag through its request
                // context.
                val bundle = ActivityRequestContext()
                bundle.isFromDK = true
                activity.moveNextActivity(QuantDkHomePlusActivity::class.java, bundle)
                StatisticsManager.reportTypeWithData(9,"","")
            }
            1009 -> { //个人主页
                // Inside apply, userid and username are fields of params; a null params skips the
                // call entirely.
                linkify.params?.apply {
                    RequestManager2.openPersonPageOrLive(50, userid,username, true)
                }
            }
            1010 -> { //选股决策
                activity.moveNextActivity(EmotionDetailsActivity::class.java, null)
            }
            1011 -> { //模拟交易
                // The launch is wrapped in runAfterLogin, so SimulateTradeActivity starts only
                // through that helper's handling of the login state.
                UserSessionManager.runAfterLogin(activity) {
                    SimulateTradeActivity.intentStart(activity)
                }
            }
            1012 -> { //文字直播
                linkify.params?.apply {
                    LiveManager.moveToTextLive(activity, liveid)
                }
            }
            1013 -> { //绑定公众号
                // fromtype, bannerid and wechatpath all come from params and are forwarded
                // unchanged.
                linkify.params?.apply {
                    DkJumpHelper.launchDkPage(activity, fromtype, bannerid, wechatpath)
                }
            }
            1014 -> { //数据中心
                activity.moveNextActivity(DataViewActivity::class.java, null)
            }
            1015 -> { //智能选股
                activity.moveNextActivity(StockPickActivity::class.java, null)
            }
            1016 -> { //融资融券
                activity.moveNextActivity(MarginFinancingActivity::class.java, null)
            }
            1017 -> { //开盘抢筹
                activity.moveNextActivity(OpenCatchStockActivity::class.java, null)
            }
            1018 -> { //打板先锋
                activity.moveNextActivity(DabanxianfengActivity::class.java, null)
            }
            1019 -> { //收盘单
                activity.moveNextActivity(CloseOrderFundingActivity::class.java, null)
            }
            1020 -> { //龙虎榜
                val bundle = ActivityRequestContext()
                // Fallbacks apply when params or the field is null: with no params the board opens
                // with id "3" and index 0.
                bundle.id = linkify.params?.id ?:"3"
                bundle.index = linkify.params?.index ?:0
                activity.moveNextActivity(DragonTigerBoardActivity::class.java, bundle)
            }
            1021 -> { //北向资金
                activity.moveNextActivity(NorthFlowMoneyActivity::class.java, null)
            }
            1022 -> { //资金流向
                activity.moveNextActivity(FundFlowActivity::class.java, null)
            }
            1023 -> {   //DK智投
                // Params type selects the target: 1 opens the url as a web page titled DK智投, 2
                // opens a text live room from masterid and liveid, and any other value opens a
                // fund or stock page from the market, innercode, stockcode and stockname.
                if (linkify.params!!.type ==1){  //1 跳H5页面，需加目标链接  2 跳直播间，传livmastered和textlive
                    CommonUtils.openWeb(activity, "DK智投", linkify.params!!.url)
                }else if (linkify.params!!.type ==2){  //1 跳H5页面，需加目标链接  2 跳直播间，传livmastered和textlive
                    LiveManager.moveToTextLive(activity,linkify.params!!.masterid,linkify.params!!.liveid)
                }else{
                    // The market string is passed twice: once converted to a market id by
                    // MarketTypeUtil and once unchanged.
                    RequestManager2.openFundOrStockFromDk(MarketTypeUtil.getMarketId(linkify.params!!.market), linkify.params!!.innercode,linkify.params!!.stockcode,linkify.params!!.stockname,linkify.params!!.market)
                }
            }
            1025 -> { //新股中心
                activity.moveNextActivity(NewStockActivity::class.java, null)
            }
            1026 -> { //自选
                // Same flow as type 1053: a true login gate stops here, otherwise the watchlist
                // editor opens with type 0.
                if (UserSessionManager.toLoginAfterPrivacy(activity)) {
                    return
                }
                val context = ActivityRequestContext()
                context.type = 0
                activity.moveNextActivity(MyStockEditActivity::class.java, context)
            }
            1027 -> { //沪深
                activity.moveNextActivity(HSHomePageActivity::class.java, null)
            }
            1028 -> { //晨哥诊股
                // Inside MainActivity the tab is switched in place; from any other activity
                // MainActivity is started with the same index in the "index" extra, so both paths
                // aim at tab 3.
                if (activity is MainActivity) {
                    activity.setMenuIndex(3)
                }else{
                    val intent = Intent(activity, MainActivity::class.java)
                    intent.putExtra("index", 3)
                    activity.startActivity(intent)
                }
            }
            1029 -> { //股票业务办理
                // All four must hold to take the in-app route: logged in, account info present,
                // khAuditStatus equal to 5 and isSetTradePwd equal to 1; failing any one falls
                // back to the params url.
                if (UserSessionManager.isLogin() && MyApplication.getInstance().userOpenAccountInfo != null
                    && MyApplication.getInstance().userOpenAccountInfo.khAuditStatus == 5
                    && MyApplication.getInstance().userOpenAccountInfo.isSetTradePwd == 1) {
                    // When the conditions hold but the current activity is not MainActivity, the
                    // branch returns without navigating.
                    if (activity is MainActivity) {
                        activity.setMenuIndex(3)
                        // The sticky event 1 is posted after the tab switch; types 1033 and 1034
                        // post their sticky value before it.
                        EventBus.getDefault().postSticky(1)
                    }else{
                        return
                    }
                } else {
                    linkify.params?.apply {
                        openWebPage(url, name)
                    }
                }
            }
            1030 -> {// T+0交易
                RequestManager2.openT0Page(activity,null)
            }
            1031 -> {// 交易券商选择
                activity.launchActivity(TradeBrokerSelectActivity::class.java)
            }
            1032 -> { //业务办理
                if (activity is MainActivity) {
                    activity.setMenuIndex(3)
                }else{
                    val intent = Intent(activity, MainActivity::class.java)
                    intent.putExtra("index", 3)
                    activity.startActivity(intent)
                }
            }

            1033 -> { //绑定公众号-从刷新页
                // EventBus keeps the last sticky event of a type, so a subscriber that registers
                // after the tab switch or activity start can still receive the value 2.
                EventBus.getDefault().postSticky(2)
                if (activity is MainActivity) {
                    activity.setMenuIndex(3)
                }else{
                    val intent = Intent(activity, MainActivity::class.java)
                    intent.putExtra("index", 3)
                    activity.startActivity(intent)
                }
            }
            1034 -> { //开户-从刷新页
                // Posts the same sticky value 1 as the account-ready path of type 1029.
                EventBus.getDefault().postSticky(1)
                if (activity is MainActivity) {
                    activity.setMenuIndex(3)
                }else{
                    val intent = Intent(activity, MainActivity::class.java)
                    intent.putExtra("index", 3)
                    activity.startActivity(intent)
                }
            }
            1035 -> { //无法交易-条件单下单页
                linkify.params?.apply {
                    // apply returns params itself, so the run block below runs only when params is
                    // null and then passes an empty string; a non-null params with a null url
                    // still takes this call.
                    RequestManager2.openConditionSheet(activity, url)
                }?:kotlin.run {
                    RequestManager2.openConditionSheet(activity, "")
                }
            }
            1036 -> { //打新
                RequestManager2.openReverseList(activity)
            }
            1037 -> { //新股申购指引
                RequestManager2.openNewStockIntro(activity)
            }
            1038 -> { //港美股radar盯盘
                linkify.params?.apply {
                    // id is widened to Any? so the when can match it against string literals; ids
                    // "2" and "3" skip the report, any other id including null reports 139.
                    var value:Any? =  id
                    when(value){
                        "2","3"  ->{
                        }
                        else ->{
                            StatisticsManager.reportType(139)//港股radar
                        }
                    }
                }?:apply {
                    StatisticsManager.reportType(139)//港股radar
                }
                // GoldVipActivity opens in every case; a null params or id becomes an empty
                // string.
                GoldVipActivity.intentStart(activity, linkify.params?.id ?:"")
            }
            1039 -> { //8大功能
                activity.moveNextActivity(MoreFuncActivity::class.java, null)
            }
            1040 -> { //涨跌分布
                activity.moveNextActivity(UpDownDistributionActivity::class.java, null)
            }
            1041 -> { //沪股通首页
                // NorthFlowMoneyActivity is opened through its own intentStart with 1 rather than
                // through moveNextActivity.
                NorthFlowMoneyActivity.intentStart(activity,1)
            }
            1042 -> { //个股预警
                linkify.params?.apply {
                    // Types 1042 and 1043 share this path: a null params opens nothing, and
                    // openWebPage also returns early on a null url.
                    openWebPage(url, name)
                }
            }
            1043 -> { //市场预警
                linkify.params?.apply {
                    openWebPage(url, name)
                }
            }
            1044 -> { //行业领涨
                if (activity is MainActivity) {
                    // Switches to tab index 2, then may post an event for the market fragment.
                    activity.setMenuIndex(2)
                }else{
                    val intent = Intent(activity, MainActivity::class.java)
                    intent.putExtra("index", 2)
                    activity.startActivity(intent)
                }
                val event:IndexEvent? = linkify.params?.let {
                    // Params index is converted to a zero-based index: params.index 1 gives event
                    // index 0. With null params no event is built or posted.
                    IndexEvent(MarketStockFragment::class.java.simpleName, it.index - 1)
                }
                event?.let { EventBus.getDefault().post(it) }
            }
            1045 -> { //更多
                if (activity is MainActivity) {
                    // Same tab-switch pattern as above, targeting index 1.
                    activity.setMenuIndex(1)
                }else{
                    val intent = Intent(activity, MainActivity::class.java)
                    intent.putExtra("index", 1)
                    activity.startActivity(intent)
                }
            }
            1052 -> { //理财页面
                FundDetailListActivity.intentStart(activity,1,0)
            }
            1053 -> { //自选
                if (UserSessionManager.toLoginAfterPrivacy(activity)) {
                    return
                }
                val context = ActivityRequestContext()
                context.type = 0
                activity.moveNextActivity(MyStockEditActivity::class.java, context)
            }
            1054 -> {
                StockRankingAStockActivity.start(activity,15)
            }
            1055 -> {
                // A missing params or type defaults to 0.
                BondListActivity.intentStart(activity, linkify.params?.type ?: 0)
            }
            1056 -> { // 人气股排行
                activity.moveNextActivity(PopularityStockRankActivity::class.java, null)
            }
            1060 -> { //财经快讯首页
                activity.moveNextActivity(QuickNewsActivity::class.java, null)
            }
            1061 -> { //次日卖点-首页
                GoldVipTomorrowActivity.intentStart(activity,"1")
            }
            1062 -> { //强势风口
                StrongWindActivity.intentStart(activity , linkify.params?.id ?:"")
                // Reported after the screen launch; a null params or id opens StrongWindActivity
                // with an empty string.
                StatisticsManager.reportType(138)
            }
            170 -> { //圈子话题
                linkify.params?.apply {
                    // A null bbsid is replaced by an empty string, while a null params skips the
                    // topic page.
                    NewTopicActivity.intentStart(activity, bbsid ?: "")
                }
            }
            130 -> { //webview - php
                linkify.params?.apply {
                    // The page opens first; the statistics below run whether or not params was
                    // present.
                    openWebPage(url, name)
                }
                // Matching is exact on the link text; "基金" and "DK智投" both report 105, and any
                // other text reports nothing.
                when (name) {
                    "港美" -> {
                        StatisticsManager.reportType(103)
                    }
                    "期货" -> {
                        StatisticsManager.reportType(104)
                    }
                    "基金" -> {
                        StatisticsManager.reportType(105)
                    }
                    "炒股大赛" -> {
                        StatisticsManager.reportTypeWithData(6,"","")
                    }
                    "DK智投" -> {
                        StatisticsManager.reportType(105)
                    }
                    "极速60s" -> { //极速60s
                        StatisticsManager.reportTypeWithData(10,"","")
                    }
                    "猜涨跌" -> { // 猜涨跌
                        StatisticsManager.reportTypeWithData(11,"","")
                    }
                }
            }
        }
    }

    // 已登录时在链接后附加用户token
    private fun openWebPage(url: String?, title: String?) {
        // A null url ends here with no page opened.
        var mUrl = url ?: return
        if (UserSessionManager.isLogin()) {
            // The separator depends on an existing query string: "page?b=1" becomes
            // "page?b=1&usertoken=T" and "page" becomes "page?usertoken=T"; when logged out the
            // url is used unchanged.
            if (mUrl.contains("?")) {
                mUrl += "&usertoken=" + UserSessionManager.getUserTokenOrDevice()
            } else {
                mUrl += "?usertoken=" + UserSessionManager.getUserTokenOrDevice()
            }
        }
        val context = ActivityRequestContext()
        context.url = mUrl
        // The link text passed by the caller becomes the WebActivity title.
        context.title = title
        activity.moveNextActivity(WebActivity::class.java, context)
    }

}
