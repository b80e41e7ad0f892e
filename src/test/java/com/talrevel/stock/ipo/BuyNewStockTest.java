package com.talrevel.stock.ipo;

import android.content.Intent;
import android.support.v4.app.DialogFragment;

import com.nortavo.trade.RealBuyNewStockActivity;
import com.nortavo.trade.TradePositionActivity;
import com.talrevel.stock.Phone;
import com.talrevel.stock.QuantScreens;
import com.talrevel.stock.activity.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The IPO purchase page, opened from the real-trade position page once the trade SDK's broker is signed in: the
 * day's IPOs; one chosen from the day's list shows its online limit and is subscribed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BuyNewStockTest {

    @Before
    public void phone() throws Exception {
        QuantScreens.phone();
    }

    @Test
    public void aNewStockChosenFromTheDaysListIsSubscribed() throws Exception {
        // the app started; its first start asks the privacy terms: only browsing
        MainActivity main = QuantScreens.main();
        DialogFragment privacy = QuantScreens.waitFor(() -> (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("privacy"));
        if (privacy != null) {
            QuantScreens.idle();
            QuantScreens.click(privacy.getDialog().getWindow().getDecorView(), "仅浏览");
        }
        // the trade SDK's login as the real-trade page starts it, then the position page it opens on the login's result
        Phone phone = new Phone().start(cn.ixrira.TradeModule.class, new Intent().putExtra("key_userid", "ngw_13800000000")
                .putExtra("key_logintype", 1));
        phone.type("资金账号", "100200300").type("通讯密码", "1111").type("交易密码", "2222").click("确定");
        for (int i = 0; i < 50 && !phone.screen().isFinishing(); i++) {
            phone.settle(200);
        }
        assertTrue("the login is not accepted", phone.screen().isFinishing());
        phone.start(TradePositionActivity.class, new Intent());
        phone.tap("buyNewStock");
        assertTrue(phone.screen() instanceof RealBuyNewStockActivity);
        assertTrue("no IPOs of the day", phone.shows("今日申购：星辰半导体、青禾医疗"));
        phone.tap("dayNewStockBtn");
        assertTrue("no list of the day", phone.shows("星辰半导体"));
        phone.click("申购");
        assertTrue("no online limit", phone.shows("最大可申购8500股"));
        phone.type("newStockNum", "2000").tap("buyStockBtn");
        for (int i = 0; i < 50 && !"申购已提交".equals(ShadowToast.getTextOfLatestToast()); i++) {
            phone.settle(200);
        }
        assertEquals("申购已提交", ShadowToast.getTextOfLatestToast());
    }
}
