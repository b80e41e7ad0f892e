package com.talrevel.stock.strade;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.TradeForeignBuyActivity;
import com.talrevel.stock.TradeForeignPositionActivity;
import com.talrevel.stock.TradeForeignStockSearchActivity;
import com.talrevel.stock.data.manager.ForeignTradeManager;
import com.talrevel.stock.data.manager.TradeForeignManager;
import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.ui.component.PullToRefreshListView;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.ForeignBrokerSignIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * The HK/US real account (trade type 0) at the foreign broker: from its account page, the buy page of an HK stock (its
 * price, what the cash buys) refuses an odd lot with the app's message and a buy beyond the cash, fills a buy at the last
 * price; the sell page then allows the shares held, refuses more and keeps a sell above the price waiting, which the
 * account page's order list cancels; a US stock is bought at the market in US dollars.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ForeignRealOrderTest {

    @AfterClass
    public static void done() {
        System.clearProperty("stock.server");
    }

    /** Signed in to the app, then to its broker account as the trade password's sign-in leaves it. */
    private static TradeForeignPositionActivity realAccount(String user) throws Exception {
        ForeignTradeManager.fundAccountId = null;
        PaperRun.startLoggedIn(user);
        // the sign-in's account status names the user's other broker account first
        PaperRun.waitFor(() -> android.text.TextUtils.isEmpty(ForeignTradeManager.fundAccountId) ? null : Boolean.TRUE);
        String[] account = ForeignBrokerSignIn.signIn(UserManager.userToken());
        TradeForeignManager.accountID = ForeignTradeManager.fundAccountId = account[0];
        ForeignTradeManager.saveTradeToken(account[1], RuntimeEnvironment.getApplication());
        TradeForeignManager.tradeType = 0;
        return Robolectric.buildActivity(TradeForeignPositionActivity.class).setup().get();
    }

    /** The buy (0) or sell (1) page of the real account, as the account page's position rows open it. */
    private static TradeForeignBuyActivity tradePage(TradeForeignPositionActivity account, int type, String code, String market, String last) throws Exception {
        TradeForeignManager.goForeignBuyPage(account, type, "", code, "", market);
        TradeForeignBuyActivity page = PaperRun.next(account, TradeForeignBuyActivity.class);
        assertNotNull("no trade page", PaperRun.waitFor(() -> PaperRun.shows(page.getWindow().getDecorView(), R.id.newPrice, last)));
        return page;
    }

    /** The page's field of that id (its price levels' rows hold views of the same ids). */
    private static EditText field(View root, int id) {
        if (root instanceof EditText && root.getId() == id) {
            return (EditText) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            EditText found = field(((ViewGroup) root).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Whether a row, drawn or not, shows that text. */
    private static boolean holds(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (holds(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** An order at that price (null: at the market) as the page sends it once confirmed; the message shown. */
    private static String order(TradeForeignBuyActivity page, String price, String quantity) throws Exception {
        if (price != null) {
            PaperRun.type(field(page.getWindow().getDecorView(), R.id.priceEdit), price);
        }
        PaperRun.type(field(page.getWindow().getDecorView(), R.id.numEdit), quantity);
        int toasts = ShadowToast.shownToastCount();
        page.findViewById(price == null ? R.id.operateMarketButton : R.id.operateCustomButton).performClick();
        if (ShadowToast.shownToastCount() == toasts) {
            PaperRun.waitFor(() -> ShadowDialog.getLatestDialog()).findViewById(R.id.submitBtn).performClick();
            PaperRun.waitFor(() -> ShadowToast.shownToastCount() > toasts ? Boolean.TRUE : null);
        }
        // order numbers run over the whole broker, whatever tests ran before
        return ShadowToast.getTextOfLatestToast().replaceFirst("委托编号：\\d+，", "");
    }

    @Test
    public void buyAndSellOnTheRealAccount() throws Exception {
        TradeForeignPositionActivity account = realAccount("wp-order");
        TradeForeignBuyActivity buy = tradePage(account, 0, "00700", "5", "364.58");
        View page = buy.getWindow().getDecorView();
        assertEquals("364.58", field(page, R.id.priceEdit).getText().toString());
        assertEquals("最大可买1300股", field(page, R.id.numEdit).getHint().toString());
        assertEquals("委托数量必须是100的整数倍", order(buy, "364.58", "150"));
        assertEquals("可用资金不足", order(buy, "364.58", "1400"));
        // a price typed from its decimal point leaves the amount open
        PaperRun.type(field(page, R.id.priceEdit), ".");
        assertEquals("--", ((TextView) buy.findViewById(R.id.orderMoney)).getText().toString());
        assertEquals("委托成功，已成交200股，成交价364.58", order(buy, "364.58", "200"));

        TradeForeignBuyActivity sell = tradePage(account, 1, "00700", "5", "364.58");
        assertEquals("最大可卖200股", field(sell.getWindow().getDecorView(), R.id.numEdit).getHint().toString());
        assertEquals("可卖股数不足", order(sell, "364.58", "300"));
        assertEquals("委托成功，未成交，等待成交", order(sell, "380", "100"));

        // the waiting sell among the account page's orders, cancelled there
        TradeForeignPositionActivity again = Robolectric.buildActivity(TradeForeignPositionActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) again.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        assertNotNull("no orders listed", PaperRun.waitFor(() -> PaperRun.byText(list, "当前委托(4)")));
        int waiting = -1;
        for (int i = 0; i < list.getAdapter().getCount() && waiting < 0; i++) {
            waiting = holds(list.getAdapter().getView(i, null, list), "未成交") ? i : -1;
        }
        list.performItemClick(null, waiting, 0);
        list.getAdapter().getView(waiting, null, list).findViewById(R.id.itemCancelBtn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.submitBtn).performClick();
        assertNotNull("not cancelled", PaperRun.waitFor(() -> "撤单成功".equals(ShadowToast.getTextOfLatestToast()) ? Boolean.TRUE : null));

        // a US stock in US dollars, at the market
        TradeForeignBuyActivity us = tradePage(account, 0, "AAPL", "7", "189.00");
        assertEquals("最大可买264股", field(us.getWindow().getDecorView(), R.id.numEdit).getHint().toString());
        assertEquals("委托成功，已成交10股，成交价189.00", order(us, null, "10"));
    }

    /** The account page's buy button: the stock search, then the newer trade page of the stock found, from the broker. */
    @Test
    public void searchOpensTheTradePage() throws Exception {
        TradeForeignPositionActivity account = realAccount("wp-order-search");
        // the foreign broker chosen as the user's broker (the other broker's account the sign-in named is not used)
        UserSessionManager.setBrokerType(0, true);
        account.findViewById(R.id.buyBtn).performClick();
        TradeForeignStockSearchActivity search = PaperRun.next(account, TradeForeignStockSearchActivity.class);
        PaperRun.type(search.findViewById(R.id.stockEdit), "AAPL");
        View found = PaperRun.waitFor(() -> PaperRun.byText(search.getWindow().getDecorView(), "苹果"));
        ((View) found.getParent()).findViewById(R.id.stockLayout).performClick();
        com.talrevel.stock.hkus.trade_page.detail_trade.TradeForeignBuyActivity buy =
                PaperRun.next(search, com.talrevel.stock.hkus.trade_page.detail_trade.TradeForeignBuyActivity.class);
        View page = buy.getWindow().getDecorView();
        assertNotNull("no trade page", PaperRun.waitFor(() -> PaperRun.byText(page, "苹果 AAPL.US")));
        assertNotNull(PaperRun.byText(page, "美元订单："));
        assertEquals("189.00", field(page, R.id.priceEdit).getText().toString());
    }
}
