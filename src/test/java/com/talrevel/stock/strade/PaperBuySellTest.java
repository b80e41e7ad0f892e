package com.talrevel.stock.strade;

import android.view.View;

import com.talrevel.stock.R;
import com.talrevel.stock.strade.activity.SimulateTradeDetailActivity;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.MarketData;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertEquals;

/**
 * The paper-trade desk: a stock found by the buy page's search is bought at the page's price and shows among the
 * positions with its cost; the position's sell button opens the sell page, and selling part leaves the rest.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PaperBuySellTest {

    @AfterClass
    public static void done() {
        System.clearProperty("stock.server");
    }

    @Test
    public void buyThenSellPart() throws Exception {
        PaperRun.startLoggedIn("paper-trader");
        SimulateTradeDetailActivity desk = Robolectric.buildActivity(SimulateTradeDetailActivity.class).setup().get();
        View buy = PaperRun.page(desk, true);
        PaperRun.pick(buy, "600519");
        PaperRun.order(buy, null, "200");
        String cost = String.format(java.util.Locale.ROOT, "%.2f", MarketData.find("SH", "600519").last * 1.00025);
        assertNotNull("no position of 200", PaperRun.waitFor(() -> PaperRun.shows(buy, R.id.strade_position_actv, "200")));
        assertNotNull(PaperRun.byText(buy.findViewById(R.id.strade_hvp), "贵州茅台"));
        assertEquals(cost, PaperRun.text(buy, R.id.strade_cost_actv));

        buy.findViewById(R.id.strade_sell_out_sb).performClick();
        View sell = PaperRun.page(desk, false);
        PaperRun.order(sell, null, "100");
        assertNotNull("100 not left", PaperRun.waitFor(() -> PaperRun.shows(sell, R.id.strade_position_actv, "100")));
    }
}
