package com.talrevel.stock.broker;

import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.talrevel.stock.R;
import com.talrevel.stock.AppLaunch;
import com.talrevel.stock.activity.main.MainActivity;
import com.talrevel.stock.network.ServerHost;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * After the app's start-up, the broker test screen's trade button asks the applet host to start the
 * broker's applet, and the licence check refuses it: the "app key is invalid" message is shown.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BrokerTestActivityAppletTest {

    private static HttpServer server;

    @BeforeClass
    public static void startStandIn() throws Exception {
        server = AppLaunch.standIn();
        System.setProperty(ServerHost.PROPERTY, "http://localhost:" + server.getAddress().getPort());
    }

    @AfterClass
    public static void stopStandIn() {
        System.clearProperty(ServerHost.PROPERTY);
    }

    @Test
    public void tradeButtonStartIsRefusedByTheLicenceCheck() throws InterruptedException {
        Intent next = AppLaunch.mainIntentFromSplash();
        Robolectric.buildActivity(MainActivity.class, next).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        BrokerTestActivity brokers = Robolectric.buildActivity(BrokerTestActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        brokers.findViewById(R.id.tvTrade).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(brokers.getString(com.syvonix.lib.applet.R.string.fin_applet_app_key_is_invalid),
                ShadowToast.getTextOfLatestToast());
    }
}
