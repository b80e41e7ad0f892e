package com.talrevel.stock.activity.quant;

import android.content.Intent;
import android.widget.TextView;

import com.talrevel.stock.QuantDKDetailPlusActivity;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.main.MainActivity;
import com.talrevel.stock.data.manager.RequestManager2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.talrevel.stock.QuantScreens.main;
import static com.talrevel.stock.QuantScreens.start;
import static com.talrevel.stock.QuantScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A stock's DK long/short detail (QuantDKDetailPlusActivity, as the quote page's DK entrance opens it
 * through request 519) shows the stock's long and short days over the market data (request 718).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class QuantDkDetailTest {

    @Test
    public void detailCountsTheStocksSignals() throws Exception {
        com.talrevel.stock.QuantScreens.phone();
        MainActivity home = main();
        RequestManager2.openDkDetail("000001", "", "银行");
        Intent intent = waitFor(() -> shadowOf(home).getNextStartedActivity());
        assertNotNull("the DK entrance opens nothing", intent);
        QuantDKDetailPlusActivity detail = start(QuantDKDetailPlusActivity.class, intent).get();
        TextView tips = detail.findViewById(R.id.tv_dk_tips);
        assertNotNull("no signal count", waitFor(() -> tips.getText().toString().startsWith("近") ? true : null));
        assertEquals("平安银行", ((TextView) detail.findViewById(R.id.tv_stock_name)).getText().toString());
        assertTrue(tips.getText().toString(), tips.getText().toString().matches("近\\d+个交易日，平安银行出现多头信号\\d+次、空头信号\\d+次"));
    }
}
