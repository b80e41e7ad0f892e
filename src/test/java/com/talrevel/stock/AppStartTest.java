package com.talrevel.stock;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.talrevel.stock.activity.main.MainActivity;
import com.talrevel.stock.activity.main.fragment.MarketStockFragment;
import com.talrevel.stock.activity.main.fragment.MineNewFragment;
import com.talrevel.stock.activity.main.fragment.MyStockTabFragment;
import com.talrevel.stock.activity.main.fragment.TradeTabFragment;
import com.talrevel.stock.activity.main.fragment.find.GeniusFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app starts as a phone starts it: Splash, then MainActivity, whose five tabs each show their page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStartTest {

    @Test
    public void splashOpensMainActivityAndEachTabShowsItsPage() throws InterruptedException {
        Intent next = AppLaunch.mainIntentFromSplash();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        int[] tabs = {R.id.menu1Layout, R.id.menu2Layout, R.id.menu3Layout, R.id.menu4Layout, R.id.menu5Layout};
        Class<?>[] pages = {GeniusFragment.class, MyStockTabFragment.class, MarketStockFragment.class,
                TradeTabFragment.class, MineNewFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Fragment page = null;
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (pages[i].isInstance(f)) {
                    page = f;
                }
            }
            assertNotNull("tab " + (i + 1) + " has no " + pages[i].getSimpleName(), page);
            assertTrue(pages[i].getSimpleName() + " shows no view", page.isAdded() && page.getView() != null && page.getView().isShown());
        }
    }
}
