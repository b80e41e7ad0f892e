package com.talrevel.stock.fragment.agu;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.talrevel.stock.AppLaunch;
import com.talrevel.stock.Phone;
import com.talrevel.stock.R;
import com.talrevel.stock.data.entity.UserData;
import com.talrevel.stock.data.manager.UserSessionManager;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Arrays;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A-share trading with a broker, from the broker choice the Trade tab opens (TradeBrokerSelectActivity) for a user
 * signed in with a phone: the brokers the code names, the default broker's sign-in, buying, selling and cancelling on
 * its trade pages, and the broker's rules as the trade page shows them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BrokerTradeTest {

    @BeforeClass
    public static void startServer() throws Exception {
        System.setProperty("stock.server", "http://localhost:" + AppLaunch.standIn().getAddress().getPort());
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty("stock.server");
    }

    @Before
    public void phoneOnline() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        AppLaunch.mainIntentFromSplash();
        UserData user = new UserData();
        user.setUserId("13800000000");
        user.setUserToken("user-token");
        user.setUserName("13800000000");
        UserSessionManager.updateUser(user, null);
        UserSessionManager.loginSource = "13800000000";
        // Signed out of the broker: the trade module keeps its sign-in in preferences it holds from the first test.
        com.talrevel.trade.co.logic.TradeBrokerManager.getInstance().getBrokerSession(10).setTradeNormalUserToken("");
    }

    /** The broker choice, as the Trade tab's title opens it, signed in to the default broker with that account. */
    static Phone signedIn(String account) {
        Phone phone = new Phone().start(TradeBrokerSelectActivity.class, new Intent());
        assertTrue(phone.shows("示例经纪甲"));
        phone.tap("loginBtn", 2).type("etTradeAccount", account).type("etTradePassword", "1111").tap("tradeLoginBtn");
        assertTrue("the account page is not shown", phone.shows("全部功能"));
        return phone;
    }

    /** From the account page: the buy or sell page on a stock found by its code. */
    static Phone order(Phone phone, String side, String code, String name, String price, String quantity) {
        phone.click(side).tap("etStockCode").type("股票代码/名称", code).click(name + " (" + code + ")");
        assertTrue(phone.shows(name + "(" + code + ")"));
        phone.settle(1000);
        if (price != null) {
            phone.type("stepperMarketValue", price);
        }
        return phone.scrollTo("stepperQulitityNum").type("stepperQulitityNum", quantity).scrollTo("tradeBtn").tap("tradeBtn").click("确定");
    }

    @Test
    public void brokerChoiceListsTheBrokersTheCodeNames() {
        Phone phone = new Phone().start(TradeBrokerSelectActivity.class, new Intent());
        assertTrue(phone.shows("示例经纪乙"));
        assertTrue(phone.texts().containsAll(Arrays.asList("海通证券", "示例经纪甲", "示例经纪乙")));
    }

    @Test
    public void signInToTheDefaultBrokerNeedsAPassword() {
        Phone phone = new Phone().start(TradeBrokerSelectActivity.class, new Intent());
        assertTrue(phone.shows("示例经纪甲"));
        phone.tap("loginBtn", 2).type("etTradeAccount", "200300400");
        assertFalse("login offered without a password", phone.screen().findViewById(R.id.tradeLoginBtn).isEnabled());
        phone.type("etTradePassword", "1111").tap("tradeLoginBtn");
        assertTrue(phone.shows("示例经纪甲(20*****400)"));
        assertTrue(phone.shows("100000.00"));
    }

    @Test
    public void buySellAndCancelOnTheTradePages() {
        Phone phone = signedIn("300400500");
        assertTrue(order(phone, "买入", "000001", "平安银行", null, "200").shows("委托已提交"));
        phone.click("返回");
        assertTrue("no position after the buy", phone.shows("平安银行"));
        assertTrue(order(phone, "卖出", "000001", "平安银行", null, "100").shows("委托已提交"));
        phone.click("返回");
        assertTrue(order(phone, "买入", "601318", "中国平安", "45.00", "100").shows("委托已提交"));
        assertTrue("the quote line has no rate", phone.texts().contains("最新：46.41  0.81(1.78%)  涨停：50.16  跌停：41.04"));
        phone.click("返回").click("撤单");
        assertTrue("the open order is not listed", phone.shows("中国平安"));
        phone.tap("stockHandleBtn");
        assertTrue("the order is not cancelled", phone.shows("暂无数据"));
        assertFalse(phone.texts().contains("中国平安"));
    }

    @Test
    public void theBuyPageSwitchesBetweenTheTenLevelsAndTheDeals() {
        Phone phone = signedIn("300400700").click("买入").tap("etStockCode").type("股票代码/名称", "000001").click("平安银行 (000001)");
        assertTrue("not all ten levels", phone.shows("买5"));
        assertTrue(phone.texts().containsAll(Arrays.asList("卖5", "卖1", "买1", "11.35")));
        phone.tap("radio_details").settle(500);
        assertFalse("the levels stay under 明细", phone.texts().contains("买5"));
        assertTrue("no deals under 明细", phone.shows("14:55")); // the day's last trades, newest first
        assertTrue(phone.tap("radio_five").shows("买5"));
    }

    @Test
    public void theBrokersRulesComeBackOnTheTradePage() {
        Phone phone = signedIn("400500600");
        assertTrue(order(phone, "买入", "600519", "贵州茅台", null, "100").shows("可用资金不足"));
        phone.click("确定");
        assertTrue(phone.scrollTo("stepperQulitityNum").type("stepperQulitityNum", "50").scrollTo("tradeBtn").tap("tradeBtn").click("确定").shows("买入数量必须为100股的整数倍"));
        phone.click("确定");
        assertTrue(phone.type("stepperMarketValue", "2000.00").scrollTo("stepperQulitityNum").type("stepperQulitityNum", "10").scrollTo("tradeBtn").tap("tradeBtn").click("确定")
                .shows("委托价格超出涨跌停限制(1519.20-1856.80)"));
    }
}
