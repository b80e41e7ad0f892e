package com.talrevel.stock.activity.quant;

import android.content.Intent;
import android.view.View;

import com.talrevel.stock.QuantScreens;
import com.talrevel.stock.QuantServiceDetailActivity;
import com.talrevel.stock.QuantServiceHomeActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.data.manager.UserSessionManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.QuantPaid;

import static com.talrevel.stock.QuantScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The linked-stocks service lists the day's buy and sell signals to everyone; a user who has not paid is sent to
 * buy it (after the privacy agreement and the login) when opening a signal, a paid user opens the signal's detail:
 * the signal's stock, the stock it moves with and the signal.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class QuantServiceTest {

    @Before
    public void phone() throws Exception {
        QuantScreens.phone();
    }

    @After
    public void unpaid() {
        QuantPaid.clear();
        UserSessionManager.clearUser(RuntimeEnvironment.getApplication());
    }

    private static QuantServiceHomeActivity open() {
        // as QuantNavigator.openQuantServiceHome(0) opens it
        ActivityRequestContext context = new ActivityRequestContext();
        context.setIndex(0);
        return start(QuantServiceHomeActivity.class, new Intent().putExtra("initRequest", context)).get();
    }

    @Test
    public void unpaidUserIsSentToBuyBeforeASignal() throws Exception {
        main();
        QuantServiceHomeActivity home = open();
        View page = home.getWindow().getDecorView();
        assertNotNull("no buy signals", waitFor(() -> byText(page, "平安银行")));
        assertNotNull(byText(page, "立即开通"));
        click(page, "平安银行");
        assertNotNull("no privacy agreement before the login", waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()
                ? byText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "仅浏览") : null));
        assertTrue(shadowOf(home).getNextStartedActivity() == null);
    }

    @Test
    public void paidUserOpensASignal() throws Exception {
        main();
        com.talrevel.stock.data.entity.UserData user = new com.talrevel.stock.data.entity.UserData();
        user.setUserId("1001");
        user.setUserToken("token-1001");
        user.setUserName("buyer");
        UserSessionManager.updateUser(user, null);
        QuantPaid.setPaid("token-1001", "5431", "2027-01-15");

        QuantServiceHomeActivity home = open();
        View page = home.getWindow().getDecorView();
        assertNotNull("no buy signals", waitFor(() -> byText(page, "平安银行")));
        assertTrue(texts(page).contains("立即续订\n有效期至2027-01-15"));
        click(page, "平安银行");
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(QuantServiceDetailActivity.class.getName(), detail.getComponent().getClassName());
        // the pair's detail (request 541): the signal's stock and the one it moves with, and the signal's text
        View pair = start(QuantServiceDetailActivity.class, detail).get().getWindow().getDecorView();
        assertNotNull("no pair detail", waitFor(() -> byText(pair, "000001")));
        assertTrue(texts(pair).stream().anyMatch(t -> t.startsWith("平安银行(000001)与") && t.contains("走势联动")));
    }

    /** The DK pool page (the DK page's web view) shows the signals only once a test's own call has paid the user. */
    @Test
    public void dkPoolShowsSignalsOnlyToAPaidUser() throws Exception {
        main();
        com.talrevel.stock.data.entity.UserData user = new com.talrevel.stock.data.entity.UserData();
        user.setUserId("1002");
        user.setUserToken("token-1002");
        user.setUserName("dk");
        UserSessionManager.updateUser(user, null);
        String unpaid = fetch(dkPoolUrl());
        assertTrue(unpaid, unpaid.contains("开通后查看") && !unpaid.contains("<td>多</td>"));
        // an address that claims a payment changes nothing
        assertTrue(fetch(dkPoolUrl() + "&paid=1").contains("开通后查看"));
        QuantPaid.setPaid("token-1002", "7941", "2027-01-15");
        String paid = fetch(dkPoolUrl());
        assertTrue(paid, paid.contains("<td>多</td>") && !paid.contains("开通后查看"));
    }

    private static String dkPoolUrl() throws Exception {
        com.talrevel.stock.morefunc.MoreFuncActivity functions = start(com.talrevel.stock.morefunc.MoreFuncActivity.class, new Intent()).get();
        View menu = functions.getWindow().getDecorView();
        assertNotNull(waitFor(() -> byText(menu, "DK双牛")));
        click(menu, "DK双牛");
        Intent next = shadowOf(functions).getNextStartedActivity();
        View page = start(com.talrevel.stock.activity.quant.QuantDkHomePlusActivity.class, next).get().getWindow().getDecorView();
        return waitFor(() -> webView(page) == null ? null : shadowOf(webView(page)).getLastLoadedUrl());
    }
}
