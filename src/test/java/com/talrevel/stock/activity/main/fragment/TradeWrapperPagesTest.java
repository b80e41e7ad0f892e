package com.talrevel.stock.activity.main.fragment;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.hz.hkus.account.TradeTabNeedOpenFragment;
import com.sun.net.httpserver.HttpServer;
import com.talrevel.stock.R;
import com.talrevel.stock.AppLaunch;
import com.talrevel.stock.activity.main.MainActivity;
import com.talrevel.stock.hkus.tjz.HKUSTradeTabFragment;
import com.talrevel.stock.network.ServerHost;

import org.junit.AfterClass;
import org.junit.BeforeClass;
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

/** The Trade tab's second page (TradeTabWrapperFragment(1)) shows the HK/US trade page with the header its server answered. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TradeWrapperPagesTest {

    private static HttpServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppLaunch.standIn();
        System.setProperty(ServerHost.PROPERTY, "http://localhost:" + server.getAddress().getPort());
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty(ServerHost.PROPERTY);
    }

    @Test
    public void secondTradeTabShowsTheHkusTradePage() throws Exception {
        Intent next = AppLaunch.mainIntentFromSplash();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();

        main.findViewById(R.id.menu4Layout).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        main.findViewById(R.id.rd_hkus_tab).performClick();

        TextView count = null;
        for (int i = 0; i < 100 && (count == null || !"2".contentEquals(count.getText())); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
            count = main.findViewById(R.id.subscribingTotalNumTv);
        }

        TradeTabFragment trade = find(main.getSupportFragmentManager().getFragments().toArray(new Fragment[0]), TradeTabFragment.class);
        Fragment wrapper = null;
        for (Fragment f : trade.getChildFragmentManager().getFragments()) {
            if (f instanceof TradeTabWrapperFragment && f.getArguments().getInt(TradeTabWrapperFragment.TAB_POSITION_KEY) == 1) {
                wrapper = f;
            }
        }
        assertNotNull("the Trade tab has no TradeTabWrapperFragment(1)", wrapper);
        Fragment hkus = wrapper.getChildFragmentManager().findFragmentByTag(HKUSTradeTabFragment.class.getName());
        assertNotNull("the second page holds no HKUSTradeTabFragment", hkus);
        TradeTabNeedOpenFragment page = find(hkus.getChildFragmentManager().getFragments().toArray(new Fragment[0]), TradeTabNeedOpenFragment.class);
        assertTrue("the HK/US trade page shows no view", page.getView() != null && page.getView().isShown());
        // The count is set only once the page has bound its server's answer: the two IPOs of hkus.tsv subscribing today.
        assertNotNull(count);
        assertEquals("2", count.getText().toString());
        // Signed out, the header offers to open an account.
        assertTrue("no open-account image", page.getView().findViewById(R.id.topOpenImg).isShown());
    }

    private static <T> T find(Fragment[] fragments, Class<T> type) {
        for (Fragment f : fragments) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }
}
