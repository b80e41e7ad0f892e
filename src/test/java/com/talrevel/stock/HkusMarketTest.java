package com.talrevel.stock;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.hz.hkus.quotes.activity.HKUSHotConceptActivity;
import com.talrevel.stock.activity.main.MainActivity;
import com.talrevel.stock.activity.main.fragment.MarketStockFragment;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.hkus.activity.HotspotDerivativesActivity;
import com.teldavan.library.ui.stock.QuoteDetailStockActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static com.talrevel.stock.HkusSteps.*;
import static com.talrevel.stock.MineSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Quotes tab's HK page shows the HK concepts; a concept opens its page with its stocks ranked by change,
 * the US page's movers shortcut opens the movers (HK/US transactions), which list the day's gainers, and its ETF the
 * US ETFs; an HK stock's quote page shows its price.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HkusMarketTest {

    @Before
    public void phone() throws Exception {
        phoneOnStandIn();
    }

    @Test
    public void hkConceptAndMovers() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, AppLaunch.mainIntentFromSplash()).setup().get();
        uiServiceOnThisApp();
        main.findViewById(R.id.menu3Layout).performClick();
        idle();
        MarketStockFragment quotes = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MarketStockFragment) {
                quotes = (MarketStockFragment) f;
            }
        }
        ((ViewPager) quotes.getView().findViewById(R.id.marketStockViewPager)).setCurrentItem(1);
        idle();
        click(main, "互联网平台");
        HKUSHotConceptActivity concept = next(main, HKUSHotConceptActivity.class);
        assertTrue(waitFor(() -> texts(concept).matches(".*阿里巴巴-SW\\|.*腾讯控股\\|.*美团-W\\|.*") ? true : null));

        // the US page's movers shortcut opens the US movers, a page of each list
        ((ViewPager) quotes.getView().findViewById(R.id.marketStockViewPager)).setCurrentItem(2);
        idle();
        assertTrue(waitFor(() -> texts(main).contains("异动榜|") ? true : null));
        click(main, "异动榜");
        // the HK/US pages' UI service starts its pages from the application
        Intent opened = waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(HKUSTransactionActivity.class.getName(), opened.getComponent().getClassName());
        HKUSTransactionActivity movers = Robolectric.buildActivity(HKUSTransactionActivity.class, opened).setup().get();
        assertTrue(waitFor(() -> texts(movers).contains("涨幅榜|") && texts(movers).contains("AAPL|") ? true : null));

        // a US ETF of the page opens the US ETFs by change
        click(main, "纳指100ETF");
        Intent etf = waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(USHotETFDetailActivity.class.getName(), etf.getComponent().getClassName());
        USHotETFDetailActivity etfs = Robolectric.buildActivity(USHotETFDetailActivity.class, etf).setup().get();
        assertTrue(waitFor(() -> texts(etfs).contains("美股ETF涨幅榜|") && texts(etfs).contains("标普500ETF|") ? true : null));

        // an HK stock's quote page, as a banner or a web page's stock link opens it: its price and change
        RequestManager2.openQuoteDetail("10010", "00700", "腾讯控股", 0, "5");
        QuoteDetailStockActivity quote = next(etfs, QuoteDetailStockActivity.class);
        assertTrue(waitFor(() -> texts(quote).contains("腾讯控股(00700)|") && texts(quote).contains("|-3.82|") ? true : null));
    }

    /** The HK page's 沪深港通 shortcut, its AH tab: the A+H pairs by the A share's premium, the order turned by a tap. */
    @Test
    public void ahStocksByPremium() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, AppLaunch.mainIntentFromSplash()).setup().get();
        uiServiceOnThisApp();
        main.findViewById(R.id.menu3Layout).performClick();
        idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MarketStockFragment) {
                ((ViewPager) f.getView().findViewById(R.id.marketStockViewPager)).setCurrentItem(1);
            }
        }
        idle();
        click(main, "沪深港通");
        HSHKAHStockActivity connect = next(main, HSHKAHStockActivity.class);
        ((ViewPager) connect.findViewById(R.id.pager)).setCurrentItem(3);
        idle();
        assertTrue(waitFor(() -> texts(connect).matches(".*中国平安\\|.*宁德时代\\|.*") ? true : null));
        assertTrue(texts(connect), texts(connect).contains("20.16%|") && texts(connect).contains("-8.37%|"));
        connect.findViewById(R.id.premium_tv).performClick();
        assertTrue(waitFor(() -> texts(connect).matches(".*宁德时代\\|.*中国平安\\|.*") ? true : null));
    }

    /** A stock's derivatives page, as the stock page's user tab header opens it: that stock's warrants only. */
    @Test
    public void derivativesOfAStock() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, AppLaunch.mainIntentFromSplash()).setup().get();
        HotspotDerivativesActivity.startActivity(main, "00700", "10010", "5", "腾讯控股");
        HotspotDerivativesActivity derivatives = next(main, HotspotDerivativesActivity.class);
        assertTrue(waitFor(() -> texts(derivatives).contains("腾讯摩通购|") && !texts(derivatives).contains("阿里瑞银购|") ? true : null));
    }
}
