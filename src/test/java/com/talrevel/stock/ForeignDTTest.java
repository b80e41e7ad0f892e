package com.talrevel.stock;

import com.talrevel.stock.activity.main.MainActivity;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.util.StockUtils;
import com.teldavan.library.ui.stock.QuoteDetailStockActivity;
import com.teldavan.library.ui.stock.TradeForeignBuyDTActivity;

import android.app.Dialog;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.ForeignBrokerSeed;

import static com.talrevel.stock.HkusSteps.assertToast;
import static com.talrevel.stock.HkusSteps.texts;
import static com.talrevel.stock.MineSteps.*;
import static org.junit.Assert.assertTrue;

/**
 * The intraday (日内融) buy page of the foreign broker's real account (TradeForeignBuyDTActivity), opened from
 * the HK/US stock page's quick-trade panel: the page, the order, the trade password it asks, its refusals.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ForeignDTTest {

    @Before
    public void phone() throws Exception {
        phoneOnStandIn();
    }

    /** The stock page of 00700, its 买入 panel, then the panel's full page. */
    private static TradeForeignBuyDTActivity dtPage(String mobile, int side) throws InterruptedException {
        MainActivity main = mineTab();
        loginByPhone(main, mobile);
        ForeignBrokerSeed.tradePassword(StockUtils.getUserToken(), "Trade1234");
        ForeignBrokerSeed.position(StockUtils.getUserToken(), "00700", 100, 350);
        RequestManager2.openQuoteDetail("10010", "00700", "腾讯控股", 0, "5");
        QuoteDetailStockActivity quote = next(main, QuoteDetailStockActivity.class);
        quote.findViewById(side).performClick();
        assertTrue(waitFor(() -> texts(quote).contains("|100|") ? true : null));
        quote.findViewById(R.id.openDetailSetBtn).performClick();
        TradeForeignBuyDTActivity dt = next(quote, TradeForeignBuyDTActivity.class);
        assertTrue(waitFor(() -> texts(dt).contains("腾讯控股 00700.HK") ? true : null));
        return dt;
    }

    /** The order confirmed in its dialog, then the trade password typed into the dialog it asks. */
    private static void order(TradeForeignBuyDTActivity dt, String password) throws InterruptedException {
        dt.findViewById(R.id.btn).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.submitBtn).performClick();
        password(password);
    }

    private static void password(String password) throws InterruptedException {
        Dialog pwd = waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tradepwdEdit) != null ? ShadowDialog.getLatestDialog() : null);
        ((TextView) pwd.findViewById(R.id.tradepwdEdit)).setText(password);
        pwd.findViewById(R.id.pwdsubmitBtn).performClick();
    }

    @Test
    public void intradayBuyAsksTheTradePasswordAndFills() throws Exception {
        TradeForeignBuyDTActivity dt = dtPage("13800000061", R.id.btn_buy);
        // 100 shares (one lot) at the last price 364.58: 36458.00 of the 500000.00 HKD.
        String shown = texts(dt);
        assertTrue(shown, shown.contains("|买入|") && shown.contains("|36458.00|") && shown.contains("|500000.00|")
                && shown.contains("353.64 (3%)"));
        order(dt, "Trade0000");
        assertToast("交易密码错误");
        click(ShadowDialog.getLatestDialog(), "重试");
        password("Trade1234");
        assertToast("买入委托已成交");
        assertTrue(dt.isFinishing());
    }

    @Test
    public void sellBeyondTheSharesHeldIsRefused() throws Exception {
        TradeForeignBuyDTActivity dt = dtPage("13800000062", R.id.btn_sell);
        assertTrue(texts(dt).contains("|沽出|"));
        // 100 shares held: 200 are refused; with take-profit on, its ratio is asked first; then 100 are sold.
        HkusSteps.click(dt, "200");
        order(dt, "Trade1234");
        assertToast("可卖数量不足");
        dt.findViewById(R.id.yes_rdibtn).performClick();
        dt.findViewById(R.id.btn).performClick();
        assertToast("请输入止盈比例");
        dt.findViewById(R.id.no_rdibtn).performClick();
        HkusSteps.click(dt, "100");
        dt.findViewById(R.id.btn).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.submitBtn).performClick();
        assertToast("沽出委托已成交");
        assertTrue(dt.isFinishing());
    }

    private static void click(Dialog d, String text) {
        byText(d.getWindow().getDecorView(), text).performClick();
        idle();
    }
}
