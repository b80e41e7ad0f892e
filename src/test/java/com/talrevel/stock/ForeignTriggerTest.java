package com.talrevel.stock;

import com.talrevel.stock.activity.main.MainActivity;
import com.talrevel.stock.fragment.trade.HKTradeActivity;
import android.app.Dialog;
import android.widget.ListView;

import com.talrevel.stock.ui.component.PullToRefreshListView;
import com.talrevel.stock.util.StockUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.ForeignBrokerSeed;

import static com.talrevel.stock.HkusSteps.texts;
import static com.talrevel.stock.MineSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The HK/US trade page of the foreign broker's real account (HKTradeActivity: the account, its positions,
 * orders and condition-order tabs) and the triggered condition orders (TradeForeignTriggerOrderActivity).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ForeignTriggerTest {

    @Before
    public void phone() throws Exception {
        phoneOnStandIn();
    }

    private static String signedIn(String mobile) throws InterruptedException {
        MainActivity main = mineTab();
        loginByPhone(main, mobile);
        return StockUtils.getUserToken();
    }

    @Test
    public void accountPageShowsPositionsValuedAtTheMarket() throws Exception {
        String token = signedIn("13800000051");
        ForeignBrokerSeed.position(token, "00700", 200, 350);
        ForeignBrokerSeed.order(token, "AAPL", "B", 10, 180);
        HKTradeActivity page = start(HKTradeActivity.class, null).get();
        String account = ForeignBrokerSeed.account(token);
        assertTrue(waitFor(() -> texts(page).contains("示例券商 (" + account + ")") ? true : null));
        String shown = texts(page);
        // 500000 HKD + 50000 USD at 7.80, and 200 shares at the last price 364.58 (cost 350: +2916.00, +4.17%).
        assertTrue(shown, shown.contains("当前持仓(1)") && shown.contains("当前委托(1)") && shown.contains("962916.00") && shown.contains("2916.00  (4.17%)"));
        // The positions page is laid out under the header: its row has a height.
        assertTrue(page.findViewById(R.id.position_item).getHeight() > 0);
    }

    @Test
    public void triggeredConditionOrdersListSuccessAndFailure() throws Exception {
        String token = signedIn("13800000052");
        ForeignBrokerSeed.position(token, "00700", 200, 350);
        ForeignBrokerSeed.condition(token, "00700", "S", "1", 360, 100);
        ForeignBrokerSeed.condition(token, "AAPL", "S", "2", 190, 10);
        ForeignBrokerSeed.condition(token, "00700", "S", "1", 400, 100);
        TradeForeignTriggerOrderActivity list = start(TradeForeignTriggerOrderActivity.class, null).get();
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        assertNotNull("no failed trigger: " + texts(list), waitFor(() -> texts(list).contains("触发失败") ? true : null));
        // Newest first: the sell without the shares failed; the one not reached (400.00) is not listed.
        assertTrue(texts(list).contains("苹果") && texts(list).contains("可卖数量不足") && !texts(list).contains("暂无触发记录~"));
        assertEquals(2, rows.getCount() - rows.getFooterViewsCount());
        rows.setSelection(1);
        idle();
        assertTrue(texts(list), texts(list).contains("腾讯控股") && texts(list).contains("触发成功"));

        // 筛选: only the ones that succeeded.
        list.findViewById(R.id.talkBtn).performClick();
        idle();
        Dialog filter = ShadowDialog.getLatestDialog();
        filter.findViewById(R.id.tv_checked_success).performClick();
        filter.findViewById(R.id.sure).performClick();
        assertTrue(waitFor(() -> rows.getCount() - rows.getFooterViewsCount() == 1 ? true : null));
        assertTrue(texts(list), texts(list).contains("触发成功") && !texts(list).contains("苹果"));
    }
}
