package com.talrevel.stock.strade;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.talrevel.stock.R;
import com.talrevel.stock.strade.activity.SimulateTradeDetailActivity;
import com.talrevel.stock.strade.fragment.SimulateCancelOrderFragment;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

import standin.MarketData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** The rules the paper-trade desk rests on: whole lots, enough cash, the cost of two buys, cancelling an open order. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PaperTradeRulesTest {

    @AfterClass
    public static void done() {
        System.clearProperty("stock.server");
    }

    private static View buyPage(String user, String code) throws Exception {
        PaperRun.startLoggedIn(user);
        desk = Robolectric.buildActivity(SimulateTradeDetailActivity.class).setup().get();
        View buy = PaperRun.page(desk, true);
        PaperRun.pick(buy, code);
        return buy;
    }

    private static SimulateTradeDetailActivity desk;

    @Test
    public void oddLotAndTooLittleCashAreRefusedWithTheirMessage() throws Exception {
        View buy = buyPage("paper-rules-lot", "601318");
        PaperRun.order(buy, null, "150");
        assertEquals("买入数量必须是100股的整数倍", ShadowToast.getTextOfLatestToast());
        PaperRun.order(buy, null, "100000");
        assertEquals("可用资金不足", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void twoBuysAddUpAmountAndCost() throws Exception {
        View buy = buyPage("paper-rules-cost", "000001");
        PaperRun.order(buy, null, "100");
        assertNotNull(PaperRun.waitFor(() -> PaperRun.shows(buy, R.id.strade_position_actv, "100")));
        PaperRun.order(buy, null, "300");
        assertNotNull("no position of 400", PaperRun.waitFor(() -> PaperRun.shows(buy, R.id.strade_position_actv, "400")));
        double last = MarketData.find("SZ", "000001").last;
        assertEquals(String.format(Locale.ROOT, "%.2f", last * 400 * 1.00025 / 400), PaperRun.text(buy, R.id.strade_cost_actv));
    }

    @Test
    public void anOrderBelowThePriceStaysOpenUntilCancelled() throws Exception {
        View buy = buyPage("paper-rules-cancel", "000858");
        String below = String.format(Locale.ROOT, "%.2f", MarketData.find("SZ", "000858").last - 1);
        PaperRun.order(buy, below, "300");
        ((ViewPager) desk.findViewById(R.id.strade_hvp)).setCurrentItem(2);
        View orders = null;
        for (Fragment f : desk.getSupportFragmentManager().getFragments()) {
            orders = f instanceof SimulateCancelOrderFragment ? f.getView() : orders;
        }
        View list = orders;
        assertNotNull("no open order", PaperRun.waitFor(() -> PaperRun.shows(list, R.id.strade_comission_price_actv, below)));
        list.findViewById(R.id.strade_operating_sb).performClick();
        assertNotNull(PaperRun.waitFor(() -> "撤单成功".equals(ShadowToast.getTextOfLatestToast()) ? Boolean.TRUE : null));
        assertNotNull("the order is still listed", PaperRun.waitFor(() -> list.findViewById(R.id.strade_operating_sb) == null ? Boolean.TRUE : null));
    }
}
