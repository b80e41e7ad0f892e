package com.talrevel.stock.fragment.agu;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import com.sun.net.httpserver.HttpServer;
import com.talrevel.stock.R;
import com.talrevel.stock.AppLaunch;
import com.talrevel.stock.activity.main.MainActivity;
import com.talrevel.stock.activity.main.fragment.TradeTabFragment;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;


import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Trade tab's HK page routes to its child page: a logged-out user sees TradeNewHomeFragment. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TradeHomePageTest {

    private static HttpServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppLaunch.standIn();
        System.setProperty("stock.server", "http://localhost:" + server.getAddress().getPort());
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty("stock.server");
    }

    @Test
    public void tradeTabHkPageShowsTradeNewHome() throws Exception {
        Intent next = AppLaunch.mainIntentFromSplash();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();

        main.findViewById(R.id.menu4Layout).performClick();
        // The route is chosen in a callback from a background thread, posted back to the UI thread.
        TradeNewHomeFragment home = null;
        for (int i = 0; i < 100 && home == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            home = findHome(main);
        }
        assertNotNull("the HK page shows no TradeNewHomeFragment", home);
        View page = home.getView();
        assertTrue("TradeNewHomeFragment shows no view", home.isAdded() && !home.isHidden() && page != null && page.isShown());
        assertTrue("TradeNewHomeFragment's view has no size", page.getWidth() > 0 && page.getHeight() > 0);
        View login = page.findViewById(R.id.tvLogin);
        assertTrue("its broker entry is not shown", login.isShown() && login.getHeight() > 0);
    }

    private static TradeNewHomeFragment findHome(MainActivity main) {
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            if (!(tab instanceof TradeTabFragment)) {
                continue;
            }
            for (Fragment page : tab.getChildFragmentManager().getFragments()) {
                if (page instanceof ATradePagerHomeFragment) {
                    for (Fragment child : page.getChildFragmentManager().getFragments()) {
                        if (child instanceof TradeNewHomeFragment) {
                            return (TradeNewHomeFragment) child;
                        }
                    }
                }
            }
        }
        return null;
    }
}
