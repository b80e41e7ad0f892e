package com.talrevel.stock.fragment.agu;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.talrevel.stock.BrokerWebActivity;
import com.talrevel.stock.Phone;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A broker that trades through its web page (the second built-in broker): chosen in the broker choice, its trade page
 * opens in BrokerWebActivity on the broker's trade address, and the page's calls to the app's bridge are answered.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BrokerWebPageTest {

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

    private static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theChosenBrokersWebPageAndItsBridge() {
        Phone phone = new Phone().start(TradeBrokerSelectActivity.class, new Intent());
        assertTrue(phone.shows("示例经纪乙"));
        phone.tap("loginBtn", 3);
        assertTrue(phone.screen() instanceof BrokerWebActivity);
        assertTrue(phone.texts().contains("示例经纪乙"));
        WebView web = webView(phone.screen().getWindow().getDecorView());
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("trade.broker-b.example:23203/osoa_h5/views/index"));

        BrokerWebActivity bridge = (BrokerWebActivity) shadowOf(web).getJavascriptInterface("android");
        bridge.setWebTitle("委托买入");
        bridge.logRealTrade("14");
        phone.settle(300);
        assertTrue(phone.texts().contains("委托买入"));
        assertTrue(ATradePagerFragment.isBrokerLoggedIn("14"));
        assertEquals(phone.screen(), bridge);
    }

    @Test
    public void aLinkToAnotherSiteOpensInTheBrowserNotInTheBrokersPage() {
        Phone phone = new Phone().start(TradeBrokerSelectActivity.class, new Intent());
        assertTrue(phone.shows("示例经纪乙"));
        phone.tap("loginBtn", 3);
        WebView web = webView(phone.screen().getWindow().getDecorView());
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.example.org/"));
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("trade.broker-b.example"));
        Intent browser = shadowOf(phone.screen()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.example.org/", browser.getDataString());
    }

    /** A page of the default broker opened from its account page (BrowseActivity with TradeWebBridge) asks the app for the account. */
    @Test
    public void theDefaultBrokersPagesAskTheBridgeForTheAccount() {
        Phone phone = BrokerTradeTest.signedIn("500600700").click("全部功能");
        assertTrue(phone.shows("开通科创板"));
        phone.click("开通科创板");
        WebView web = webView(phone.screen().getWindow().getDecorView());
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("trade.broker-a.example/zt/zt_index_h5.html"));
        com.talrevel.trade.co.web.core.TradeWebBridge bridge =
                (com.talrevel.trade.co.web.core.TradeWebBridge) shadowOf(web).getJavascriptInterface("android");
        assertEquals("500600700", bridge.getTradeNormalAccountid("10"));
        bridge.setWebTitle("科创板权限");
        phone.settle(300);
        assertTrue(phone.texts().contains("科创板权限"));
    }
}
