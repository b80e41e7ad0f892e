package com.talrevel.stock;

import android.app.Activity;
import android.view.View;

import com.hz.hkus.locator.ServiceLocator;
import com.talrevel.stock.activity.main.MainActivity;
import com.talrevel.stock.hkus.account.tjzaccount.trade_pwd.set_pwd.view.SetPwdActivity;

import org.robolectric.RuntimeEnvironment;

import com.talrevel.stock.data.manager.UserSessionManager;

import static com.talrevel.stock.MineSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Steps a person takes on the Trade tab's HK/US page and the broker (TJZ) account pages, shared by the HK/US tests. */
final class HkusSteps {

    private HkusSteps() {
    }

    /** The HK/US pages' UI service, kept by the app in a static field, starts its pages from this test's application. */
    static void uiServiceOnThisApp() {
        ServiceLocator.getInstance().getUiService().init(RuntimeEnvironment.getApplication());
    }

    /** A person taps the view showing {@code text} (the tap lands on its clickable parent). */
    static void click(Activity a, String text) throws InterruptedException {
        View view = waitFor(() -> byText(a.getWindow().getDecorView(), text));
        assertNotNull("no " + text + " on " + a.getClass().getSimpleName(), view);
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }

    /** The app signed in by phone, on the Trade tab's HK/US page. */
    static MainActivity hkusTab(String mobile) throws InterruptedException {
        MainActivity main = mineTab();
        loginByPhone(main, mobile);
        main.findViewById(R.id.menu4Layout).performClick();
        idle();
        main.findViewById(R.id.rd_hkus_tab).performClick();
        idle();
        return main;
    }

    /**
     * The broker account's first sign-in from the HK/US page: the fund account the open status gave, a first password,
     * the new device's SMS code, then the trade password set on the page the sign-in opens. Returns to the account page.
     */
    static MainActivity firstSignIn(String mobile, String password) throws InterruptedException {
        MainActivity main = hkusTab(mobile);
        // the entry acts once the open status has given the account's broker type
        waitFor(() -> UserSessionManager.getBrokerType() == 0 || UserSessionManager.getBrokerType() == 1 ? true : null);
        click(main, "进入账户主页");
        assertNotNull("no sign-in form: " + texts(main), waitFor(() -> main.findViewById(R.id.et_broker_login_pwd)));
        type(main, R.id.et_broker_login_pwd, "abc12345");
        main.findViewById(R.id.tv_broker_login_commit).performClick();
        waitFor(() -> byText(main.getWindow().getDecorView(), "新设备校验"));
        type(main, R.id.et_broker_login_verify_code, "1234");
        SetPwdActivity set = next(main, SetPwdActivity.class);
        setPassword(set, password);
        assertNotNull("the password is not set", waitFor(() -> set.isFinishing() ? true : null));
        // The set page then opens the main page's trade tab: this main activity stands for it.
        assertEquals(MainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        signIn(main, password);
        return main;
    }

    /** The sign-in form on the HK/US page with the trade password; on success the all-accounts page shows. */
    static void signIn(MainActivity main, String password) throws InterruptedException {
        type(main, R.id.et_broker_login_pwd, password);
        main.findViewById(R.id.tv_broker_login_commit).performClick();
        idle();
    }

    /** Waits until the all-accounts page of the HK/US tab shows. */
    static boolean accountPage(MainActivity main) throws InterruptedException {
        return waitFor(() -> byText(main.getWindow().getDecorView(), "港股现金账户(2001)")) != null;
    }

    static void setPassword(SetPwdActivity set, String password) throws InterruptedException {
        type(set, R.id.cet_set_pwd_new_pwd, password);
        type(set, R.id.cet_set_pwd_new_pwd_confirm, password);
        set.findViewById(R.id.tv_set_pwd_commit).performClick();
        idle();
    }

    /** A screen's texts, joined, to look for values in. */
    static String texts(Activity a) {
        StringBuilder out = new StringBuilder();
        collect(a.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collect(View v, StringBuilder out) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof android.widget.TextView) {
            out.append(((android.widget.TextView) v).getText()).append('|');
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                collect(((android.view.ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    static void assertToast(String expected) throws InterruptedException {
        assertEquals(expected, waitToast(expected));
    }
}
