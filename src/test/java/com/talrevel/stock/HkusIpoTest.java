package com.talrevel.stock;

import com.hz.hkus.util.request.RequestBodies;
import com.talrevel.stock.activity.main.MainActivity;
import com.talrevel.stock.fragment.daytrade.net.DayTradeApi;
import com.talrevel.stock.hkus.new_stock_center.activity.NewStockCenterActivity;
import com.talrevel.stock.hkus.new_stock_center.activity.SubscribeRecordActivity;
import com.talrevel.stock.util.StockUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static com.talrevel.stock.HkusSteps.*;
import static com.talrevel.stock.MineSteps.*;
import static org.junit.Assert.assertTrue;

/**
 * The IPO centre from the broker account page lists the IPOs being subscribed; a subscription (placed as the
 * broker's subscription page places it, through the app's IPO service) shows among the subscription records, and is
 * revoked there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HkusIpoTest {

    @Before
    public void phone() throws Exception {
        phoneOnStandIn();
    }

    @Test
    public void listSubscribeRecordAndRevoke() throws Exception {
        MainActivity main = firstSignIn("13800000041", "Trade1234");
        assertTrue(accountPage(main));
        click(main, "新股中心");
        NewStockCenterActivity center = next(main, NewStockCenterActivity.class);
        assertTrue(waitFor(() -> texts(center).contains("星河科技|") ? true : null));

        DayTradeApi.getInstance().requestIPOAdd(RequestBodies.createLotsOrderBody(StockUtils.getFundAccountId(),
                StockUtils.getTradeToken(), "HK", "02501", "12.80", 2)).blockingFirst();
        click(center, "认购记录");
        SubscribeRecordActivity records = next(center, SubscribeRecordActivity.class);
        assertTrue(waitFor(() -> texts(records).contains("1000|") ? true : null));
        records.findViewById(R.id.undoSBtn).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        assertTrue(waitFor(() -> !texts(records).contains("星河科技|") ? true : null));
    }

    /** The IPO centre's 待上市 tab lists the IPO waiting to list, with its grey-market and listing dates. */
    @Test
    public void waitingToListTab() throws Exception {
        MainActivity main = firstSignIn("13800000042", "Trade1234");
        assertTrue(accountPage(main));
        click(main, "新股中心");
        NewStockCenterActivity center = next(main, NewStockCenterActivity.class);
        click(center, "待上市(1)");
        assertTrue(waitFor(() -> texts(center).contains("华南医疗|港股|02503|暗盘日期|") ? true : null));
        assertTrue(texts(center).contains("上市日期|"));
    }
}
