package com.talrevel.stock.fragment.agu;

import android.content.Intent;

import com.talrevel.stock.Phone;
import com.talrevel.stock.R;
import com.talrevel.trade.co.activity.NormalTradeActivity;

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
 * Margin trading with the default broker, from its credit home page (as TradeManager.startDfTradePage opens it): the
 * sign-in to the credit account, a financed buy that the account's credit line allows, one it does not, and the debt
 * the home page then shows; a collateral buy, a direct repayment and a bank-securities transfer (asked to confirm
 * above the bank balance) that its records list; two short sells, each a debt in the list of lent shares.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BrokerMarginTest {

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
        com.talrevel.trade.co.logic.TradeBrokerManager.getInstance().getBrokerSession(10).setTradeDfUserToken("");
    }

    @Test
    public void financedBuyWithinTheCreditLine() {
        Phone phone = new Phone().start(NormalTradeActivity.class, new Intent().putExtra("broker_id", 10).putExtra("BUNDLE_TRADE_TYPE", 1)).settle(2000);
        phone.tap("unLoginBtn").type("etTradeAccount", "810910110");
        assertFalse("login offered without a password", phone.screen().findViewById(R.id.tradeLoginBtn).isEnabled());
        phone.type("etTradePassword", "1111").tap("tradeLoginBtn");
        assertTrue(phone.shows("示例经纪甲(81*****110)"));
        phone.tap("assetsLookBtn");
        assertTrue(phone.shows("可用保证金："));
        assertTrue("the credit line left is not shown", phone.shows("200000.00"));
        financedBuy(phone, "600519", "贵州茅台", "200").settle(1000);
        assertTrue("refused beyond the credit line", toastSays("可用保证金不足"));
        assertTrue(financedBuy(phone, "000001", "平安银行", "1000").shows("委托已提交"));
        phone.click("返回");
        assertTrue("the debt is not shown", phone.shows("11350.00"));
    }

    @Test
    public void collateralBuyThenRepayAndTransfer() {
        Phone phone = new Phone().start(NormalTradeActivity.class, new Intent().putExtra("broker_id", 10).putExtra("BUNDLE_TRADE_TYPE", 1)).settle(2000);
        phone.tap("unLoginBtn").type("etTradeAccount", "830930130").type("etTradePassword", "1111").tap("tradeLoginBtn");
        assertTrue(phone.shows("示例经纪甲(83*****130)"));
        phone.tap("assetsBuyBtn");
        assertTrue("a collateral buy of a stock not held is not priced", financedBuy(phone, "000001", "平安银行", "300").shows("委托已提交"));
        phone.click("返回").tap("assetsLookBtn");
        assertTrue(financedBuy(phone, "000001", "平安银行", "1000").shows("委托已提交"));
        phone.click("返回").tap("zhijieHuanKuanBtn").type("editTextNum", "5000").tap("tradeBtn");
        assertTrue("the direct repayment is not taken", phone.shows("直接还款成功"));
        phone.click("确定").screen().onBackPressed();
        phone.settle(1000).tap("my_bank_transfer_btn").type("transferMoneyNumEditView", "60000").tap("transferBtn");
        assertTrue("no confirmation above the bank balance", phone.shows("您输入的转账金额大于实际可转金额，确定继续转账吗？"));
        assertTrue(phone.click("确定").shows("银行余额不足"));
        phone.click("确定").type("transferMoneyNumEditView", "20000").tap("transferBtn");
        assertTrue("the transfer is not taken", phone.shows("转账成功"));
        phone.click("确定").click("转账记录");
        assertTrue("the transfer is not in the records", phone.shows("转入"));
        assertTrue(phone.texts().contains("20000"));
    }

    @Test
    public void eachShortSellIsADebt() {
        Phone phone = new Phone().start(NormalTradeActivity.class, new Intent().putExtra("broker_id", 10).putExtra("BUNDLE_TRADE_TYPE", 1)).settle(2000);
        phone.tap("unLoginBtn").type("etTradeAccount", "850950150").type("etTradePassword", "1111").tap("tradeLoginBtn");
        assertTrue(phone.shows("示例经纪甲(85*****150)"));
        assertTrue(financedBuy(phone.tap("assetsNewStockBuyBtn"), "600519", "贵州茅台", "100").shows("委托已提交"));
        assertTrue(financedBuy(phone.click("返回").tap("assetsNewStockBuyBtn"), "601318", "中国平安", "300").shows("委托已提交"));
        phone.click("返回").tap("my_fuzhai_btn").click("融券负债");
        assertTrue(phone.shows("贵州茅台"));
        assertTrue("the second short sell is not listed", phone.shows("中国平安"));
    }

    private static Phone financedBuy(Phone phone, String code, String name, String quantity) {
        // The page's loading sign stays until a stock is chosen (see the report); the stock field is under it.
        phone.screen().findViewById(R.id.etStockCode).performClick();
        phone.settle(500).type("股票代码/名称", code).click(name + " (" + code + ")");
        assertTrue(phone.shows(name + "(" + code + ")"));
        phone.settle(1000);
        return phone.type("stepperQulitityNum", quantity).tap("tradeBtn").click("确定");
    }

    /** Whether the last toast (the app's toasts are views) says that. */
    static boolean toastSays(String text) {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        return toast != null && toast.getView() != null && says(toast.getView(), text);
    }

    private static boolean says(android.view.View view, String text) {
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) {
            return true;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            if (says(((android.view.ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
