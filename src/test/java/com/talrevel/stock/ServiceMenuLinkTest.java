package com.talrevel.stock;

import android.content.Intent;
import android.view.View;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.talrevel.stock.QuantScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The service centre's menu entries open the screens their types name (MenuActionDispatcher). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ServiceMenuLinkTest {

    @Before
    public void phone() throws Exception {
        QuantScreens.phone();
    }

    @Test
    public void menuEntriesOpenTheirScreens() throws Exception {
        main();
        ServiceMenuActivity menu = start(ServiceMenuActivity.class, new Intent()).get();
        View root = menu.getWindow().getDecorView();
        assertNotNull("no menu", waitFor(() -> byText(root, "情绪指数")));
        click(root, "情绪指数");
        assertEquals(EmotionDetailsActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        click(root, "新股日历");
        assertEquals(NewStockActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }
}
