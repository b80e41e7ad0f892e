package com.talrevel.stock;

import android.content.Intent;
import android.support.v4.app.DialogFragment;

import com.nortavo.trade.TradePositionActivity;
import com.talrevel.stock.activity.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertTrue;

/**
 * A buy through the broker trade SDK, from the real-trade page (its own class: the SDK's sign-in lasts for the JVM, and
 * a signed-in SDK skips the real-trade page's sign-in).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TradeSdkBuyTest {

    @Before
    public void phone() throws Exception {
        QuantScreens.phone();
    }

    /**
     * A buy through the trade SDK as a user makes it from the real-trade page: the app's login, the SDK's login, the
     * position page's buy button, the stock by its code and 100 shares, confirmed; back on the position page the stock
     * is listed with the shares held.
     */
    @Test
    public void aBuyThroughTheSdkIsListedOnItsPositionPage() throws Exception {
        MainActivity main = QuantScreens.main();
        DialogFragment privacy = QuantScreens.waitFor(() ->
                (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("privacy"));
        if (privacy != null) {
            QuantScreens.idle();
            QuantScreens.click(privacy.getDialog().getWindow().getDecorView(), "仅浏览");
        }
        Phone phone = new Phone().start(TradeRealActivity.class, new Intent());
        phone.tap("realloginBtn").type("loginName", "13800000000").type("password", "pass1234").tap("loginBtn");
        phone.tap("realloginBtn").type("资金账号", "100200300").type("通讯密码", "1111").type("交易密码", "2222").click("确定");
        assertTrue("no position page", phone.shows("资金账号(100200300)"));
        phone.tap("buyBtn");
        assertTrue("the page opened on no stock has no quantity", phone.shows("100000.00") && phone.texts().contains("0"));
        phone.type("stockCodeEdit", "000001");
        assertTrue("no quote of the stock", phone.shows("平安银行"));
        phone.type("stockNumEdit", "100").tap("buySellText").tap("submitBtn");
        for (int i = 0; i < 50 && !(phone.screen() instanceof TradePositionActivity && phone.texts().contains("持仓")); i++) {
            phone.settle(200);
        }
        assertTrue("the bought stock is not listed: " + phone.texts(), phone.texts().contains("平安银行") && phone.texts().contains("持仓"));
    }
}
