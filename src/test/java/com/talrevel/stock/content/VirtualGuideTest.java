package com.talrevel.stock.content;

import android.content.Intent;

import com.talrevel.stock.R;
import com.talrevel.stock.VirtualGuideActivity;
import com.talrevel.stock.activity.main.MainActivity;
import com.talrevel.stock.fragment.trade.HKTradeActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.talrevel.stock.content.ContentScreens.main;
import static com.talrevel.stock.content.ContentScreens.open;
import static com.talrevel.stock.content.ContentScreens.settle;
import static com.talrevel.stock.content.ContentScreens.started;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The HK/US paper-account guide (opened, as its callers open it, with no request): signed out its button does nothing;
 * signed in it opens the paper account and goes on to the HK/US trade page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class VirtualGuideTest {

    @Before
    public void phone() throws Exception {
        ContentScreens.phone();
    }

    @AfterClass
    public static void offline() {
        System.clearProperty("stock.server");
    }

    @Test
    public void theGuideOpensThePaperAccountOnlyWhenSignedIn() throws Exception {
        MainActivity main = main();
        VirtualGuideActivity guide = open(VirtualGuideActivity.class, new Intent(main, VirtualGuideActivity.class));
        guide.findViewById(R.id.guideText).performClick();
        settle();
        assertNull("opened signed out", shadowOf(guide).getNextStartedActivity());

        ContentScreens.login(main, "13800000000");
        guide.findViewById(R.id.guideText).performClick();
        assertNotNull(started(guide, HKTradeActivity.class));
    }
}
