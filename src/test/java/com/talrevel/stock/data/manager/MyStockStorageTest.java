package com.talrevel.stock.data.manager;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The watchlist and the recently viewed list as the app keeps them: newest first, once each, saved across a restart. */
@RunWith(RobolectricTestRunner.class)
public class MyStockStorageTest {

    @Test
    public void watchlistPutsTheNewestFirstOnceAndIsLoadedBackAfterRestart() {
        Context app = RuntimeEnvironment.getApplication();
        MyStockManager.clearStockList(MyStockManager.TYPE_MY_STOCK);
        MyStockManager.recordStockCode("10004", MyStockManager.TYPE_MY_STOCK);
        MyStockManager.recordStockCode("10010", MyStockManager.TYPE_MY_STOCK);
        MyStockManager.recordStockCode("10004", MyStockManager.TYPE_MY_STOCK);
        MyStockManager.recordStockCode("", MyStockManager.TYPE_MY_STOCK);
        assertEquals("10004,10010", MyStockManager.getStockListString(MyStockManager.TYPE_MY_STOCK));

        MyStockManager.saveStockList(app, MyStockManager.TYPE_MY_STOCK);
        MyStockManager.removeStockCode("10004", MyStockManager.TYPE_MY_STOCK);
        assertFalse(MyStockManager.containsStock("10004", MyStockManager.TYPE_MY_STOCK));
        MyStockManager.loadStockList(app, MyStockManager.TYPE_MY_STOCK);
        assertTrue("saved watchlist lost", MyStockManager.containsStock("10004", MyStockManager.TYPE_MY_STOCK));
        assertEquals("10004,10010", MyStockManager.getStockListString(MyStockManager.TYPE_MY_STOCK));
    }

    @Test
    public void recentlyViewedKeepsTheTenNewest() {
        MyStockManager.clearStockList(MyStockManager.TYPE_RECENT_STOCK);
        for (int i = 1; i <= 12; i++) {
            MyStockManager.recordStockCode(String.valueOf(10000 + i), MyStockManager.TYPE_RECENT_STOCK);
        }
        assertEquals(10, MyStockManager.getStockCount(MyStockManager.TYPE_RECENT_STOCK));
        assertTrue(MyStockManager.getStockListString(MyStockManager.TYPE_RECENT_STOCK).startsWith("10012,10011,"));
        assertFalse(MyStockManager.containsStock("10002", MyStockManager.TYPE_RECENT_STOCK));
        assertFalse(MyStockManager.containsStock("10012", MyStockManager.TYPE_MY_STOCK));
    }
}
