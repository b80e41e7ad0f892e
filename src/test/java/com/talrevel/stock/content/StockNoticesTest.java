package com.talrevel.stock.content;

import android.content.Intent;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.talrevel.stock.LocalSearchActivity;
import com.talrevel.stock.NewsContentActivity;
import com.talrevel.stock.R;
import com.talrevel.stock.detail.StockDetailActivity;
import com.talrevel.stock.fragment.NewsHomeFragment;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.talrevel.stock.QuantScreens.fragment;
import static com.talrevel.stock.content.ContentScreens.click;
import static com.talrevel.stock.content.ContentScreens.main;
import static com.talrevel.stock.content.ContentScreens.open;
import static com.talrevel.stock.content.ContentScreens.started;
import static com.talrevel.stock.content.ContentScreens.texts;
import static com.talrevel.stock.content.ContentScreens.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

/** A Hong Kong stock's page shows the stock's announcements on its tab (NewsHomeFragment), and only that stock's. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StockNoticesTest {

    @Before
    public void phone() throws Exception {
        ContentScreens.phone();
    }

    @AfterClass
    public static void offline() {
        System.clearProperty("stock.server");
    }

    @Test
    public void aHongKongStocksPageListsItsAnnouncements() throws Exception {
        main();
        LocalSearchActivity search = open(LocalSearchActivity.class, new Intent());
        ((TextView) search.findViewById(R.id.searchTextView)).setText("00700");
        assertNotNull("not found", waitFor(() -> texts(search.getWindow().getDecorView()).contains("腾讯控股  ( 00700 )") ? true : null));
        click(search, "腾讯控股  ( 00700 )");
        StockDetailActivity page = started(search, StockDetailActivity.class);
        assertNotNull("no price", waitFor(() -> texts(page.getWindow().getDecorView()).contains("371.17") ? true : null));

        click(page, "公告");
        NewsHomeFragment notices = waitFor(() -> fragment(page, NewsHomeFragment.class));
        assertNotNull("no announcements tab", notices);
        // the plain page layout puts the tabs' content below the screen: the list is laid out as the page scrolled to it
        RecyclerView list = notices.getView().findViewById(R.id.recyclerView);
        assertNotNull("announcements not listed", waitFor(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
            list.layout(0, 0, 720, list.getMeasuredHeight());
            return texts(list).contains("董事会会议召开日期") ? true : null;
        }));
        assertFalse("another stock's announcement", texts(list).contains("季度业绩公告"));
        click(page, "董事会会议召开日期");
        NewsContentActivity notice = started(page, NewsContentActivity.class);
        assertNotNull(notice);
    }
}
