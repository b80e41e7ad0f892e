package com.talrevel.stock.pick;

import android.content.Intent;
import android.view.View;

import com.talrevel.stock.QuantScreens;
import com.talrevel.stock.ai.AiRecordActivity;
import com.talrevel.stock.morefunc.MoreFuncActivity;
import com.talrevel.stock.pick.activity.StockPickActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static com.talrevel.stock.QuantScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The all-functions page opens smart picking, whose strategies show the stocks they pick today, and subscribing
 * while logged out asks for the privacy agreement before the login; it opens the AI scan record with the day's
 * moves, latest first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StockPickTest {

    @Before
    public void phone() throws Exception {
        QuantScreens.phone();
    }

    private static Intent openFromFunctions(String entry) throws Exception {
        MoreFuncActivity functions = start(MoreFuncActivity.class, new Intent()).get();
        View menu = functions.getWindow().getDecorView();
        assertNotNull(waitFor(() -> byText(menu, entry)));
        click(menu, entry);
        return shadowOf(functions).getNextStartedActivity();
    }

    @Test
    public void strategiesShowTheirPicksAndSubscribingAsksToLogIn() throws Exception {
        main();
        Intent toPick = openFromFunctions("智能选股");
        assertEquals(StockPickActivity.class.getName(), toPick.getComponent().getClassName());
        View page = start(StockPickActivity.class, toPick).get().getWindow().getDecorView();
        List<String> rows = waitFor(() -> texts(page).contains("均线多头") ? texts(page) : null);
        assertNotNull("no strategies", rows);
        // the moving-average strategy picks 中国平安 today
        assertTrue(rows.subList(rows.indexOf("均线多头"), rows.size()).contains("中国平安"));

        click(page, "+订阅");
        assertNotNull("no privacy agreement before the login", waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()
                ? byText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "仅浏览") : null));
    }

    @Test
    public void aiRecordListsTheDaysMoves() throws Exception {
        main();
        Intent toRecord = openFromFunctions("扫描记录");
        View page = start(AiRecordActivity.class, toRecord).get().getWindow().getDecorView();
        List<String> rows = waitFor(() -> texts(page).contains("银行  银行板块快速拉升") ? texts(page) : null);
        assertNotNull("no moves", rows);
        assertTrue(rows.indexOf("14:40") < rows.indexOf("14:15"));
    }
}
