package com.talrevel.stock.fragment.agu;

import android.support.v4.view.ViewPager;

import com.talrevel.stock.AppLaunch;
import com.talrevel.stock.Phone;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.main.MainActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The broker account page's services beside plain orders, signed in to the default broker from the broker choice:
 * new-stock subscription (the day's IPOs, the lot rule of the Shanghai market) and condition orders (a limit-price
 * order checked as a normal order and kept and listed once the agreement is ticked, a dynamic stop-loss priced from a
 * half-typed rate), the auto-subscription page's
 * whole switch, and the T0 robot (its sign-in, then a strategy authorized with
 * a stock held, funds assigned within the cash, its plan with the shares held and a changed authorized number, and a
 * stock's records); the win-lot records list the account's subscriptions; the day's new bonds subscribed (the lot rule
 * first) and listed in the bond records, and the bond auto-subscription switch kept for its account alone; signed in
 * to the app alone, the Trade tab's new-stock guide lists the day's subscriptions and its calendar the IPOs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BrokerServicesTest {

    private final BrokerTradeTest session = new BrokerTradeTest();

    @BeforeClass
    public static void startServer() throws Exception {
        BrokerTradeTest.startServer();
    }

    @AfterClass
    public static void stopServer() {
        BrokerTradeTest.stopServer();
    }

    @Before
    public void phoneOnline() throws Exception {
        session.phoneOnline();
    }

    @Test
    public void subscribeToTheDaysNewStocks() {
        Phone phone = BrokerTradeTest.signedIn("500600700").click("打新申购");
        assertTrue(phone.shows("星辰半导体"));
        phone.type("newPurchaseStockNumEdit", "1500").tap("purchaseBtn");
        assertTrue(phone.shows("星辰半导体 最小申购单位必须为1000的整数倍，请返回修改"));
        phone.click("确定").type("newPurchaseStockNumEdit", "2000").tap("purchaseBtn");
        assertTrue(phone.shows("申购完成"));
        assertTrue(phone.shows("2000股"));
        assertTrue(phone.texts().contains("7000股"));
        assertFalse("a subscribed row still shows a quantity field", phone.texts().contains("2000"));
    }

    @Test
    public void theNewStockGuideListsTheDaysSubscriptions() throws Exception {
        Phone phone = new Phone().start(MainActivity.class, AppLaunch.mainIntentFromSplash()).click("仅浏览").tap("menu4Layout").click("新股申购指引");
        assertTrue("the day's new stocks are not listed", phone.shows("星辰半导体（688652）"));
        assertTrue(phone.texts().contains("新股(2只)"));
    }

    @Test
    public void theNewStockGuidesCalendarListsTheIpos() throws Exception {
        Phone phone = new Phone().start(MainActivity.class, AppLaunch.mainIntentFromSplash()).click("仅浏览").tap("menu4Layout").click("新股申购指引");
        assertTrue("the calendar is not listed", phone.click("新股日历").shows("今日申购(2)"));
        assertTrue(phone.texts().contains("787652"));
    }

    @Test
    public void theTradeTabsRepoPageListsEachExchangesRepos() throws Exception {
        Phone phone = new Phone().start(MainActivity.class, AppLaunch.mainIntentFromSplash()).click("仅浏览").tap("menu4Layout").click("打新");
        assertTrue(phone.screen() instanceof com.talrevel.stock.trade.ReverseListIntroActivity);
        assertTrue("no Shenzhen repo", phone.shows("1天期/R-001"));
        assertTrue("no Shanghai repo", phone.tap("raido2").shows("7天期/GC007"));
        assertTrue("no interest on ten thousand", phone.texts().contains("3.73"));
    }

    @Test
    public void subscribeToTheDaysNewBondsAndListThem() {
        Phone phone = bondTab("300100200");
        assertTrue(phone.shows("茅台转债"));
        phone.type("newPurchaseStockNumEdit", "1500").tap("purchaseBtn");
        assertTrue(phone.shows("茅台转债 最小申购单位必须为1000的整数倍，请返回修改"));
        phone.click("确定").type("newPurchaseStockNumEdit", "2000").tap("purchaseBtn");
        assertTrue(phone.shows("申购完成"));
        phone.click("返回").tap("make_new_status_icon").tap("raido2");
        assertTrue("the bond subscription is not listed", phone.shows("（754688）"));
        assertTrue(phone.texts().contains("2000股"));
    }

    @Test
    public void theBondAutoSubscriptionIsKeptForTheAccount() {
        Phone phone = bondTab("300100300").tap("make_new_status_icon");
        assertTrue(phone.tap("auth_cb").shows("已开启可转债自动打新"));
        phone.click("确认").tap("market_view");
        assertTrue("the market's new bonds are not listed", phone.texts().contains("茅台转债"));
        phone = bondTab("300100300").tap("make_new_status_icon");
        assertTrue("the switch is not kept", phone.shows("您已开启自动申购可转债"));
        phone = bondTab("300100400").tap("make_new_status_icon");
        assertTrue("another account shares the switch", phone.shows("尚未开启自动申购可转债"));
    }

    /**
     * Signed out of the broker, then in with that account: the new-stock page swiped to its bond tab (the tests draw no
     * frames, which a tab's smooth scroll needs to end).
     */
    private static Phone bondTab(String account) {
        com.talrevel.trade.co.logic.TradeBrokerManager.getInstance().getBrokerSession(10).setTradeNormalUserToken("");
        Phone phone = BrokerTradeTest.signedIn(account).click("打新申购");
        ((ViewPager) phone.screen().findViewById(R.id.viewPager)).setCurrentItem(1, false);
        return phone.settle(500);
    }

    @Test
    public void theWholeAutoSubscriptionSwitchTurnsOnAndOff() {
        Phone phone = BrokerTradeTest.signedIn("400500600").click("打新申购").tap("make_new_status_icon");
        assertTrue("the config's note is not shown", phone.shows("申购额度按持仓市值计算：沪市每1万元市值可申购1000股，深市每5000元市值可申购500股。"));
        assertTrue(phone.tap("auth_cb").shows("您已开启自动申购新股"));
        assertTrue("a board's switch stays off", phone.click("确认").tap("auth_cb", 2).shows("已开启沪市主板自动打新"));
        assertTrue(phone.click("确认").tap("auth_cb").shows("关闭后将不再自动申购，确定关闭吗？"));
        assertTrue(phone.click("确定").shows("尚未开启自动申购新股"));
        phone.tap("market_view").click("海川新材");
        assertTrue("the new stock's detail is not shown", phone.shows("603358"));
    }

    @Test
    public void winLotRecordsListTheSubscriptions() {
        Phone phone = BrokerTradeTest.signedIn("800900100").click("打新申购");
        phone.type("newPurchaseStockNumEdit", "2000").tap("purchaseBtn");
        assertTrue(phone.shows("申购完成"));
        phone.click("返回").tap("make_new_status_icon").tap("raido3");
        assertTrue("the subscription is not listed", phone.shows("（787652）"));
        assertTrue(phone.texts().contains("中签(20261217)"));
        assertTrue(phone.texts().contains("待公布"));
    }

    @Test
    public void theReverseRepoListShowsEachExchangesReposAndTheCashToLend() {
        Phone phone = BrokerTradeTest.signedIn("900100200").click("国债逆回购");
        assertTrue("no Shenzhen repo", phone.shows("1天期/R-001"));
        assertTrue("no cash to lend", phone.texts().contains("¥100000.00"));
        phone.tap("raido2");
        assertTrue("no Shanghai repo", phone.shows("7天期/GC007"));
        assertTrue(phone.texts().contains("1.95%"));
        phone.screen().finish(); // as back: the repo page leaves the broker home for the next sign-in
        phone.settle(500);
    }

    @Test
    public void aLendTakesTheCashAndIsListedInTheOwnRecords() {
        Phone phone = BrokerTradeTest.signedIn("900100300").click("国债逆回购").click("1天期/R-001");
        assertTrue("no cash to lend", phone.shows("我的可用资金：100000元，请交易1000元的整数倍"));
        assertTrue("no price from the five levels", phone.shows("1.79"));
        phone.settle(1000).scrollTo("snaping_steper_amount").type("snaping_steper_amount", "200000");
        assertTrue("more than the cash is lent", phone.texts().contains("大于可用资金"));
        phone.type("snaping_steper_amount", "10000").scrollTo("sure_sb").tap("sure_sb");
        assertTrue("the cash is not taken", phone.shows("我的可用资金：90000元，请交易1000元的整数倍"));
        phone.screen().finish();
        phone.settle(1000).click("我的逆回购");
        assertTrue("the lend is not listed", phone.shows("10000.00元"));
        assertTrue(phone.texts().contains("1.79%"));
        assertTrue(phone.texts().contains("¥10000.00"));
        phone.screen().finish(); // as back: the repo page leaves the broker home for the next sign-in
        phone.settle(500);
    }

    @Test
    public void aLimitPriceConditionOrderNeedsTheAgreement() {
        Phone phone = BrokerTradeTest.signedIn("600700800").click("条件单监控").click("新建一个").click("限价条件单");
        phone.type("etStockCode", "600519").click("600519   贵州茅台").type("etTriggerPrice", "1650.00")
                .scrollTo("radioCommissionNum1").tap("radioCommissionNum1").type("etCommissionNum", "150")
                .scrollTo("radioDateTab1").tap("radioDateTab1");
        assertFalse(phone.screen().findViewById(R.id.tradeBtn).isEnabled());
        assertTrue("an odd lot is kept", phone.scrollTo("agreementCheckBox").tap("agreementCheckBox").scrollTo("tradeBtn").tap("tradeBtn").shows("买入数量必须为100股的整数倍"));
        phone.click("确定").type("etCommissionNum", "100").scrollTo("tradeBtn").tap("tradeBtn");
        assertTrue("the order is not listed", phone.shows("贵州茅台(600519)"));
        assertTrue(phone.texts().contains("100股"));
        assertTrue("the trigger is not listed", phone.texts().contains("股价等于1650.00元"));
        phone.tap("alter_btn");
        assertTrue("the edit page does not keep the trigger", phone.shows("1650.00"));
    }

    @Test
    public void aDynamicStopLossOnAStockHeldTakesAHalfTypedRate() {
        Phone phone = BrokerTradeTest.signedIn("600700900");
        assertTrue(BrokerTradeTest.order(phone, "买入", "000001", "平安银行", null, "500").shows("委托已提交"));
        phone.click("返回").click("条件单监控").click("新建一个").click("动态止盈止损条件单");
        phone.type("etStockCode", "000001").click("000001   平安银行").settle(1000).tap("radioAutoPL2");
        assertTrue("not in stop-loss mode", phone.shows("价格涨幅"));
        phone.type("etTriggerRate", ".").type("etTriggerRate", "5");
        assertTrue("the rise is not priced", phone.shows("设置完成后，价格每上涨5%/0.567元，止损价同样增加0.567元"));
        // the list's once-a-day prompt is kept in the app's static preferences: left for aLimitPriceConditionOrderNeedsTheAgreement
        com.talrevel.base.util.PreferenceUtilsKtKt.getGlobalSp().edit().remove("trade_cs_empty_date").commit();
    }

    @Test
    public void authorizeTheT0RobotWithAStockHeld() {
        Phone phone = BrokerTradeTest.signedIn("700800900");
        assertTrue(BrokerTradeTest.order(phone, "买入", "000001", "平安银行", null, "500").shows("委托已提交"));
        phone.click("返回").click("全部功能").click("T+0交易").type("tradeAccountEditView", "700800900");
        assertFalse("robot login offered without a password", phone.screen().findViewById(R.id.loginBtn).isEnabled());
        phone.type("tradePasswordEditView", "1111").tap("loginBtn");
        assertTrue("the held stock is not offered", phone.shows("平安银行"));
        assertTrue("no match score from the day's range", phone.texts().contains("匹配分  27分"));
        phone.tap("okBtn").type("passwordEditView", "1111").tap("submitBtn").settle(1000);
        assertTrue(phone.screen() instanceof com.talrevel.trade.t0.activity.StrategyDetailsActivity);
        assertTrue("the strategy does not run", phone.shows("运行中"));
        phone.tap("ivMoneyNext").type("money", "500000");
        assertTrue("funds beyond the available accepted", BrokerMarginTest.toastSays("授权资金大于最高授权金额"));
        phone.type("money", "50000").tap("commitBtn").type("passwordEditView", "1111").tap("submitBtn");
        assertTrue("the funds assigned are not kept", phone.shows("50000元"));
        phone.tap("moreOperateImg").tap("updateAuthStockNum");
        assertTrue("the plan does not hold the stock", phone.shows("/000001"));
        phone.tap("moreOperateImg").tap("updateAuthStockNum");
        assertTrue("the stock held is not available", phone.shows("可用持仓500"));
        phone.type("stockNum", "10000000000").tap("tv_dialog_btn");
        assertTrue("a number past the shares held is not refused", BrokerMarginTest.toastSays("超过最高授权数量"));
        phone.type("stockNum", "300").tap("tv_dialog_btn").type("passwordEditView", "1111").tap("submitBtn");
        assertTrue("the authorized number is not kept", phone.shows("300"));
        phone.tap("moreOperateImg").tap("tradeRecord");
        assertTrue("the stock's orders are not its records", phone.shows("已成"));
        assertTrue(phone.texts().contains("5675.00"));
    }
}
