package com.talrevel.stock.strade;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.talrevel.stock.ForeignAdjustPositionActivity;
import com.talrevel.stock.ForeignPortfolioActivity;
import com.talrevel.stock.R;
import com.talrevel.stock.TradeForeignSimulateStockSearchActivity;
import com.talrevel.stock.data.manager.ForeignTradeManager;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.fragment.trade.SimulateTradeActivity;
import com.talrevel.stock.hkus.trade_page.detail_trade.TradeForeignBuyActivity;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * HK/US paper trading: the HK/US page shows the new paper account; its buy entry finds an HK stock, whose buy page
 * refuses an odd lot with its message, then buys whole lots, which the page then shows as a position, and the
 * account's portfolio page shows with its trade and its chart.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HkusPaperTradeTest {

    @AfterClass
    public static void done() {
        System.clearProperty("stock.server");
    }

    private static SimulateTradeActivity hkPage() {
        SimulateTradeActivity page = Robolectric.buildActivity(SimulateTradeActivity.class).setup().get();
        ((ViewPager) page.findViewById(R.id.simulate_viewpager)).setCurrentItem(1);
        return page;
    }

    @Test
    public void buyAnHkStockOnThePaperAccount() throws Exception {
        PaperRun.startLoggedIn("paper-hk");
        SimulateTradeActivity page = hkPage();
        View hk = page.getWindow().getDecorView();
        assertNotNull("no HK/US account", PaperRun.waitFor(() -> PaperRun.shows(hk, R.id.realTotalValue, "1000000.00")));
        // the pages are there now: the pager is turned to the HK/US page at once (a smooth turn needs frames drawn)
        ViewPager pager = page.findViewById(R.id.simulate_viewpager);
        pager.setCurrentItem(0, false);
        pager.setCurrentItem(1, false);
        PaperRun.tap(hk, "买入");
        TradeForeignSimulateStockSearchActivity search = PaperRun.next(page, TradeForeignSimulateStockSearchActivity.class);
        PaperRun.type(search.findViewById(R.id.et_search_stock), "00700");
        PaperRun.tap(search.getWindow().getDecorView(), "腾讯控股");
        TradeForeignBuyActivity buy = PaperRun.next(search, TradeForeignBuyActivity.class);
        assertNotNull("no price", PaperRun.waitFor(() -> ((TextView) buy.findViewById(R.id.priceEdit)).length() > 0 ? Boolean.TRUE : null));
        PaperRun.type(buy.findViewById(R.id.numEdit), "150");
        buy.findViewById(R.id.operateCustomButton).performClick();
        assertEquals("委托数量必须是100的整数倍", ShadowToast.getTextOfLatestToast());
        PaperRun.type(buy.findViewById(R.id.numEdit), "200");
        buy.findViewById(R.id.operateCustomButton).performClick();
        PaperRun.waitFor(() -> ShadowDialog.getLatestDialog()).findViewById(R.id.submitBtn).performClick();
        assertNotNull("the order is not placed", PaperRun.waitFor(() -> buy.isFinishing() ? Boolean.TRUE : null));

        SimulateTradeActivity reopened = hkPage();
        View again = reopened.getWindow().getDecorView();
        assertNotNull("no position", PaperRun.waitFor(() -> PaperRun.byText(again, "当前持仓(1)")));
        assertNotNull(PaperRun.byText(again, "港股"));

        // the account's portfolio page, as a profile or a link opens it: the position held and the trade
        RequestManager2.openForeignPortfolio(ForeignTradeManager.virtualAccountId);
        ForeignPortfolioActivity fp = PaperRun.next(reopened, ForeignPortfolioActivity.class);
        View portfolio = fp.getWindow().getDecorView();
        assertNotNull("no portfolio", PaperRun.waitFor(() -> PaperRun.byText(portfolio, "当前交易（1）")));
        assertNotNull(PaperRun.byText(portfolio, "7.29%"));
        assertNotNull(PaperRun.byText(portfolio, "买入"));
        // its chart (request 264): the yield since it opened, from the day of its first trade
        String today = new java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.ROOT).format(new java.util.Date());
        assertNotNull("no chart", PaperRun.waitFor(() -> PaperRun.shows(portfolio, R.id.tv_create_time, today)));
        // its trades, a page at a time
        portfolio.findViewById(R.id.numTextLayout).performClick();
        View trades = PaperRun.next(fp, ForeignAdjustPositionActivity.class).getWindow().getDecorView();
        assertNotNull("no trades", PaperRun.waitFor(() -> PaperRun.byText(trades, "364.58")));
        assertNotNull(PaperRun.byText(trades, "港股"));

        // a buy page whose stock code is cleared shows no stock
        TradeForeignBuyActivity cleared = Robolectric.buildActivity(TradeForeignBuyActivity.class, buy.getIntent()).setup().get();
        assertNotNull("no price", PaperRun.waitFor(() -> ((TextView) cleared.findViewById(R.id.priceEdit)).length() > 0 ? Boolean.TRUE : null));
        PaperRun.type(cleared.findViewById(R.id.stockCodeEdit), "");
        assertEquals(0, ((TextView) cleared.findViewById(R.id.priceEdit)).length());
    }
}
