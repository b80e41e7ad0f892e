package com.talrevel.stock.hkus;

import android.content.Intent;
import android.view.View;

import com.talrevel.stock.HKUSStrategyActivity;
import com.talrevel.stock.HkQuantActivity;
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
 * The HK/US strategy stock picking page (StrategyChooseStockActivity, as the discovery page starts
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

    /** A strategy of the HK/US quant page opens with its rule and its returns. */
    @Test
    public void aHkUsStrategyOpensWithItsRuleAndPicks() throws Exception {
        QuantScreens.phone();
        QuantScreens.main();
        HkQuantActivity quant = QuantScreens.start(HkQuantActivity.class, new Intent()).get();
        View list = quant.getWindow().getDecorView();
        assertNotNull("no strategy listed", QuantScreens.waitFor(() -> QuantScreens.byText(list, "港股反弹")));
        QuantScreens.click(list, "港股反弹");
        HKUSStrategyActivity page = QuantScreens.start(HKUSStrategyActivity.class,
                shadowOf(quant).getNextStartedActivity()).get();
        View root = page.getWindow().getDecorView();
        assertNotNull("no rule", QuantScreens.waitFor(() -> QuantScreens.byText(root, "跌破十日线后当日收涨")));
        assertNotNull("no return of the day", QuantScreens.byText(root, "-0.94%"));
    }
}
