package com.talrevel.stock;

import android.app.Dialog;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;
import android.view.View;
import android.view.ViewGroup;

import com.talrevel.stock.data.manager.ForeignTradeManager;
import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.ui.component.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import standin.ForeignBrokerSeed;
import standin.ForeignBrokerSignIn;

import static com.talrevel.stock.HkusSteps.texts;
import static com.talrevel.stock.MineSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The HK/US real account's records (trade type 0): from the account page, its orders (executed ones, then all
 * of the last month by the filter) and one order's execution; its closed positions and one's trades with the shares
 * and cost each left; paging, and a lapsed trade token that makes the pages ask the trade password again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ForeignRealRecordTest {

    private String token;

    /** Signed in to the app and, with the trade password, to the broker account: what the app's sign-ins keep. */
    private void signedIn(String mobile) throws Exception {
        phoneOnStandIn();
        loginByPhone(mineTab(), mobile);
        token = UserManager.userToken();
        String[] account = ForeignBrokerSignIn.signIn(token);
        ForeignTradeManager.fundAccountId = account[0];
        ForeignTradeManager.saveTradeToken(account[1], RuntimeEnvironment.getApplication());
    }

    private static String day(int daysAgo) {
        return LocalDate.now().minusDays(daysAgo).format(DateTimeFormatter.BASIC_ISO_DATE);
    }

    /** The real account page as the app opens it (TradeForeignManager.toForeignAccountReal), one of its buttons tapped. */
    private static <A extends android.app.Activity> A fromAccountPage(int button, Class<A> page) throws InterruptedException {
        TradeForeignPositionActivity home = start(TradeForeignPositionActivity.class, null).get();
        home.findViewById(button).performClick();
        return next(home, page);
    }

    /** All that a page's list shows, row by row as its adapter draws them (the generated layouts leave it no height). */
    private static String rows(android.app.Activity page) {
        ListView list = ((PullToRefreshListView) page.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            collect(list.getAdapter().getView(i, null, list), out);
        }
        return out.toString();
    }

    private static void collect(View v, StringBuilder out) {
        if (v.getVisibility() == View.VISIBLE && v instanceof TextView) {
            out.append(((TextView) v).getText()).append('|');
        }
        for (int i = 0; v.getVisibility() == View.VISIBLE && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    @Test
    public void ordersAndAnExecution() throws Exception {
        signedIn("13800000071");
        long tencent = ForeignBrokerSeed.order(token, "00700", "B", 200, 364.58, 200, "已成交", day(0), "10:31:05");
        ForeignBrokerSeed.order(token, "09988", "B", 300, 70, 0, "未成交", day(0), "10:32:10");
        ForeignBrokerSeed.order(token, "AAPL", "B", 10, 180, 10, "已成交", day(60), "22:35:00");
        TradeForeignRecordActivity records = fromAccountPage(R.id.tradeRecord, TradeForeignRecordActivity.class);
        assertTrue(waitFor(() -> rows(records).contains("腾讯控股|") ? true : null));
        assertTrue(rows(records).contains("苹果|"));
        assertFalse("a waiting order among the executed ones", rows(records).contains("阿里巴巴-SW|"));

        // the filter: all orders (executed or not) of its default range, the last month
        records.findViewById(R.id.talkBtn).performClick();
        Dialog filter = ShadowDialog.getLatestDialog();
        filter.findViewById(R.id.tv_checked).performClick();
        filter.findViewById(R.id.sure).performClick();
        assertTrue(waitFor(() -> rows(records).contains("阿里巴巴-SW|") ? true : null));
        assertTrue(rows(records).contains("未成交|"));
        assertFalse("an order of two months ago", rows(records).contains("苹果|"));

        ListView list = ((PullToRefreshListView) records.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        list.performItemClick(null, 1, 0);
        TradeForeignRecordDetailsActivity detail = next(records, TradeForeignRecordDetailsActivity.class);
        assertTrue(waitFor(() -> rows(detail).contains("已成交|") ? true : null));
        assertTrue(rows(detail).contains("(00700)|") && rows(detail).contains("364.58|"));
        assertEquals(String.valueOf(tencent), ((com.talrevel.stock.activity.basic.ActivityRequestContext)
                detail.getIntent().getSerializableExtra("initRequest")).getId());
    }

    @Test
    public void closedPositionsAndTheirTrades() throws Exception {
        signedIn("13800000072");
        long buy = ForeignBrokerSeed.order(token, "AAPL", "B", 10, 180, 10, "已成交", day(60), "22:35:00");
        long sell = ForeignBrokerSeed.order(token, "AAPL", "S", 10, 189, 10, "已成交", day(5), "23:01:00");
        ForeignBrokerSeed.closed(token, buy, sell);
        TradeForeignHistoryPositionActivity history = fromAccountPage(R.id.historyDetailsBtn, TradeForeignHistoryPositionActivity.class);
        assertTrue(waitFor(() -> rows(history).contains("苹果|") ? true : null));
        assertTrue(rows(history).contains("90.00|") && rows(history).contains("5.00%|") && rows(history).contains("55天|"));

        history.findViewById(R.id.detailsLayout).performClick();
        TradeForeignHistoryPositionDetailsActivity detail = next(history, TradeForeignHistoryPositionDetailsActivity.class);
        assertTrue(waitFor(() -> rows(detail).contains("卖出|") ? true : null));
        assertTrue(texts(detail).contains("港美股实盘-历史持仓明细|"));
        assertTrue(rows(detail).contains("买入|") && rows(detail).contains("180.00|") && rows(detail).contains("189.00|"));
    }

    @Test
    public void recordsComeAPageAtATimeAndALapsedTokenAsksThePassword() throws Exception {
        signedIn("13800000073");
        for (int i = 0; i < 25; i++) {
            ForeignBrokerSeed.order(token, "00700", "B", 100, 360 + i, 100, "已成交", day(i), "10:00:00");
        }
        TradeForeignRecordActivity records = fromAccountPage(R.id.tradeRecord, TradeForeignRecordActivity.class);
        PullToRefreshListView pull = records.findViewById(R.id.pull_refresh_list);
        ListView list = pull.getRefreshableView();
        assertNotNull(waitFor(() -> list.getAdapter().getCount() > 20 ? true : null));
        assertEquals(20 + 1, list.getAdapter().getCount());
        // scrolled to the end (on this page's generated layout the list itself has no height: laid out whole)
        list.layout(0, 0, list.getWidth(), 100000);
        pull.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertNotNull(waitFor(() -> list.getAdapter().getCount() == 25 + 1 ? true : null));

        ForeignTradeManager.tradeToken = "lapsed";
        start(TradeForeignHistoryPositionActivity.class, null);
        assertNotNull("no trade password asked", waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.tradepwdEdit) != null ? true : null));
    }
}
