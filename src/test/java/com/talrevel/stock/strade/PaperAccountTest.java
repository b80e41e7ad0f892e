package com.talrevel.stock.strade;

import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.fragment.trade.SimulateTradeActivity;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** A logged-in user's first visit to paper trading opens a paper account: the A-share page shows its start cash. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PaperAccountTest {

    @AfterClass
    public static void done() {
        System.clearProperty("stock.server");
    }

    @Test
    public void firstVisitShowsTheNewAccount() throws Exception {
        PaperRun.startLoggedIn("paper-account");
        SimulateTradeActivity page = Robolectric.buildActivity(SimulateTradeActivity.class).setup().get();
        TextView assets = page.findViewById(R.id.strade_total_assets_actv);
        assertNotNull("no account shown", PaperRun.waitFor(() -> "1000000.00".contentEquals(assets.getText()) ? assets : null));
        assertEquals("1000000.00", ((TextView) page.findViewById(R.id.strade_available_funds_actv)).getText().toString());
        assertEquals("0.00%", ((TextView) page.findViewById(R.id.strade_total_income_rate_actv)).getText().toString());
    }
}
