package com.talrevel.stock.hkus;

import com.talrevel.stock.QuantScreens;
import com.talrevel.stock.activity.main.MainActivity;
import com.talrevel.stock.hkus.activity.StrategyChooseStockActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Issue 24, job 3: the HK/US strategy stock picking page (StrategyChooseStockActivity, as the discovery page starts
 * it) lists the technical strategies with the stocks each picks from the market data.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StrategyChooseStockTest {

    @Test
    public void listsTheStrategiesAndTheirPicks() throws Exception {
        QuantScreens.phone();
        MainActivity main = QuantScreens.main();
        StrategyChooseStockActivity.startActivity(main);
        StrategyChooseStockActivity page = QuantScreens.start(StrategyChooseStockActivity.class,
                shadowOf(main).getNextStartedActivity()).get();
        assertNotNull("no strategy listed", QuantScreens.waitFor(() -> QuantScreens.byText(page.getWindow().getDecorView(), "港股强势")));
    }
}
