package com.talrevel.stock;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;
import com.talrevel.stock.activity.main.MainActivity;
import com.talrevel.stock.activity.main.fragment.TradeTabFragment;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.fragment.agu.ATradePagerHomeFragment;
import com.talrevel.stock.fragment.agu.TradeBrokerSelectActivity;
import com.talrevel.stock.fragment.agu.TradeNewHomeFragment;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.function.Supplier;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The first start asks the privacy agreement; the Trade tab's HK page then sends a logged-out user to the login page; after a
 * password login there the app's session is logged in and the same HK page entry opens broker selection.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LoginThenTradeTest {

    private static HttpServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppLaunch.standIn();
        System.setProperty("stock.server", "http://localhost:" + server.getAddress().getPort());
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty("stock.server");
    }

    @Before
    public void phone() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void loginFromTradeTabThenHkPageOpensBrokerSelection() throws Exception {
        Intent next = AppLaunch.mainIntentFromSplash();
        ActivityController<MainActivity> mainController = Robolectric.buildActivity(MainActivity.class, next).setup();
        MainActivity main = mainController.get();
        // The first start asks the privacy agreement once its update check has answered.
        DialogFragment privacy = waitFor(() -> (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("privacy"));
        assertNotNull("no privacy agreement shown", privacy);
        idle();
        privacy.getView().findViewById(R.id.tvConfirm).performClick();
        idle();

        main.findViewById(R.id.menu4Layout).performClick();
        TradeNewHomeFragment home = waitFor(() -> findHome(main));
        assertNotNull("the HK page shows no TradeNewHomeFragment", home);
        assertFalse(UserSessionManager.isLogin());

        // Logged out, the agreement given: the HK page's entry opens the login page.
        home.getView().findViewById(R.id.ivTitle).performClick();
        Intent toLogin = waitFor(() -> shadowOf(main).getNextStartedActivity());
        assertNotNull("the login page is not opened", toLogin);
        assertEquals(LoginNewActivity.class.getName(), toLogin.getComponent().getClassName());

        mainController.pause().stop();
        ActivityController<LoginNewActivity> loginController = Robolectric.buildActivity(LoginNewActivity.class, toLogin).setup();
        LoginNewActivity login = loginController.get();
        // Account login: pick the tab, then touch and type each field.
        android.view.ViewGroup types = login.findViewById(R.id.rg_login_type);
        android.view.View accountTab = null;
        for (int i = 0; i < types.getChildCount(); i++) {
            if ("帐号登录".contentEquals(((android.widget.TextView) types.getChildAt(i)).getText())) {
                accountTab = types.getChildAt(i);
            }
        }
        assertNotNull("the login page has no account tab", accountTab);
        accountTab.performClick();
        EditText account = login.findViewById(R.id.edit_right_up);
        EditText password = login.findViewById(R.id.edit_right_down);
        account.requestFocus();
        account.setText("13800000000");
        password.requestFocus();
        password.setText("pass1234");
        login.findViewById(R.id.tv_bottom_right_tips).performClick();
        login.findViewById(R.id.btnRightSubmit).performClick();
        assertNotNull("the login answer is not applied", waitFor(() -> UserSessionManager.isLogin() ? Boolean.TRUE : null));
        assertTrue("the login page stays open", waitFor(() -> login.isFinishing() ? Boolean.TRUE : null) != null);
        assertEquals("13800000000", UserSessionManager.getUserPhone());

        // Back on the Trade tab, logged in: the HK page still shows its home page, and the same entry
        // now opens broker selection instead of the login flow.
        loginController.pause().stop().destroy();
        mainController.restart().start().resume();
        idle();
        TradeNewHomeFragment homeAgain = waitFor(() -> findHome(main));
        assertNotNull("the HK page shows no TradeNewHomeFragment after login", homeAgain);
        assertTrue(homeAgain.isAdded() && !homeAgain.isHidden() && homeAgain.getView().isShown());
        homeAgain.getView().findViewById(R.id.ivTitle).performClick();
        Intent afterLogin = waitFor(() -> shadowOf(main).getNextStartedActivity());
        assertNotNull("the HK page entry opens nothing after login", afterLogin);
        assertEquals(TradeBrokerSelectActivity.class.getName(), afterLogin.getComponent().getClassName());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Lets background requests answer and their results reach the UI thread, until found (or ~10 s). */
    private static <T> T waitFor(Supplier<T> what) throws InterruptedException {
        T found = what.get();
        for (int i = 0; i < 100 && found == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            found = what.get();
        }
        return found;
    }

    private static TradeNewHomeFragment findHome(MainActivity main) {
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            if (!(tab instanceof TradeTabFragment)) {
                continue;
            }
            for (Fragment page : tab.getChildFragmentManager().getFragments()) {
                if (page instanceof ATradePagerHomeFragment) {
                    for (Fragment child : page.getChildFragmentManager().getFragments()) {
                        if (child instanceof TradeNewHomeFragment && !child.isHidden()) {
                            return (TradeNewHomeFragment) child;
                        }
                    }
                }
            }
        }
        return null;
    }
}
