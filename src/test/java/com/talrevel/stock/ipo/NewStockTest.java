package com.talrevel.stock.ipo;

import android.content.Intent;
import android.view.View;

import com.talrevel.stock.NewStockActivity;
import com.talrevel.stock.NewStockCalendarDetails;
import com.talrevel.stock.QuantScreens;
import com.talrevel.stock.morefunc.MoreFuncActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static com.talrevel.stock.QuantScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The all-functions page opens the new-stock centre; its calendar groups the IPOs as the server dates them (the
 * day's subscriptions first, those waiting to list after), and an IPO opens its details.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NewStockTest {

    @Before
    public void phone() throws Exception {
        QuantScreens.phone();
    }

    @Test
    public void calendarGroupsIposAndOpensOnesDetails() throws Exception {
        main();
        MoreFuncActivity functions = start(MoreFuncActivity.class, new Intent()).get();
        View menu = functions.getWindow().getDecorView();
        assertNotNull(waitFor(() -> byText(menu, "新股中心")));
        click(menu, "新股中心");
        Intent toCentre = shadowOf(functions).getNextStartedActivity();
        assertEquals(NewStockActivity.class.getName(), toCentre.getComponent().getClassName());

        NewStockActivity centre = start(NewStockActivity.class, toCentre).get();
        View page = centre.getWindow().getDecorView();
        List<String> rows = waitFor(() -> texts(page).contains("北辰包装") ? texts(page) : null);
        assertNotNull("no calendar", rows);
        assertTrue(rows.indexOf("今日申购") < rows.indexOf("星辰半导体"));
        assertTrue(rows.indexOf("待上市") < rows.indexOf("北辰包装"));

        click(page, "北辰包装");
        Intent toDetails = shadowOf(centre).getNextStartedActivity();
        assertEquals(NewStockCalendarDetails.class.getName(), toDetails.getComponent().getClassName());
        View details = start(NewStockCalendarDetails.class, toDetails).get().getWindow().getDecorView();
        assertNotNull("no details", waitFor(() -> byText(details, "环保包装材料")));
        assertNotNull(byText(details, "2026-12-18"));
    }
}
