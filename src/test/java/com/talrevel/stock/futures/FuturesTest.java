package com.talrevel.stock.futures;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.talrevel.stock.R;
import com.talrevel.stock.activity.main.MainActivity;
import com.zentalia.futures.model.activity.MarketInfoActivity;
import com.zentalia.futures.model.activity.WarehouseListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import com.talrevel.stock.QuantScreens;

import static com.talrevel.stock.QuantScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Quotes tab's futures page shows the contracts the quote server answers, its lists ordered as each asks, and
 * a group's title opens that group's list; a contract's page shows its quote and opens the warehouse receipts, and
 * a contract the server does not know shows the server's refusal.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FuturesTest {

    @Before
    public void phone() throws Exception {
        QuantScreens.phone();
    }

    @Test
    public void futuresPageListsContractsAndOpensAGroup() throws Exception {
        MainActivity main = main();
        main.findViewById(R.id.menu3Layout).performClick();
        idle();
        click(main.getWindow().getDecorView(), "期货");
        FuturesFragment page = waitFor(() -> fragment(main, FuturesFragment.class));
        assertNotNull("no futures page", page);
        assertNotNull("no index cards", waitFor(() -> byText(page.getView(), "沪深2612")));
        // the fall list (type 1) starts with the contract that fell most
        FuturesContentListFragment falls = null;
        for (Fragment f : page.getChildFragmentManager().getFragments()) {
            if (f instanceof FuturesContentListFragment && f.getArguments().getInt("type") == 1) {
                falls = (FuturesContentListFragment) f;
            }
        }
        assertNotNull(falls);
        View fallView = falls.getView();
        List<String> rows = waitFor(() -> texts(fallView).contains("豆粕2705") ? texts(fallView) : null);
        assertNotNull("the fall list is empty", rows);
        assertTrue(rows.indexOf("豆粕2705") < rows.indexOf("白糖705"));

        click(page.getView(), "上期所");
        Intent more = shadowOf(main).getNextStartedActivity();
        assertEquals(FuturesMoreActivity.class.getName(), more.getComponent().getClassName());
        assertEquals(2, more.getIntExtra("type", -1));
        assertEquals("上期所", more.getStringExtra("title"));
    }

    @Test
    public void contractPageShowsItsQuoteAndOpensTheReceipts() throws Exception {
        main();
        MarketInfoActivity contract = start(MarketInfoActivity.class,
                new Intent().putExtra("contractId", "3002").putExtra("symbol", "m2705")).get();
        View root = contract.getWindow().getDecorView();
        assertNotNull("no price", waitFor(() -> byText(root, "2831")));
        click(root, "仓单日报");
        Intent next = shadowOf(contract).getNextStartedActivity();
        assertEquals(WarehouseListActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void unknownContractShowsTheRefusal() throws Exception {
        main();
        MarketInfoActivity contract = start(MarketInfoActivity.class,
                new Intent().putExtra("contractId", "9999").putExtra("symbol", "xx")).get();
        assertNotNull(waitFor(() -> byText(contract.getWindow().getDecorView(), "合约不存在")));
    }
}
