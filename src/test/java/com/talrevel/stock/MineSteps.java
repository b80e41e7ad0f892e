package com.talrevel.stock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.main.MainActivity;
import com.talrevel.stock.activity.main.fragment.MineNewFragment;
import com.talrevel.stock.data.manager.UserSessionManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.Supplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Steps a person takes on the Mine tab and the pages it opens, shared by the Mine-area tests. */
final class MineSteps {

    private MineSteps() {
    }

    /** The stand-in server and a connected Wi-Fi network, as the start command gives the phone. */
    static void phoneOnStandIn() throws java.io.IOException {
        System.setProperty("stock.server", "http://localhost:" + AppLaunch.standIn().getAddress().getPort());
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** The app from its launcher, on the Mine tab. */
    static MainActivity mineTab() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, AppLaunch.mainIntentFromSplash()).setup().get();
        // The first start asks the privacy agreement once its update check has answered: agreed to, as a person does.
        agreePrivacy(main);
        main.findViewById(R.id.menu5Layout).performClick();
        idle();
        return main;
    }

    static MineNewFragment mine(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineNewFragment) {
                return (MineNewFragment) f;
            }
        }
        return null;
    }

    /** The privacy agreement asked before the login page, agreed to. */
    static void agreePrivacy(MainActivity main) throws InterruptedException {
        if (UserSessionManager.hasPrivacyAgreement(main)) {
            return;
        }
        DialogFragment privacy = waitFor(() -> (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("privacy"));
        if (privacy != null) {
            idle();
            privacy.getView().findViewById(R.id.tvConfirm).performClick();
        }
    }

    /** The Mine tab's login button, the privacy agreement, then the phone-code login on the login page. */
    static void loginByPhone(MainActivity main, String mobile) throws InterruptedException {
        mine(main).getView().findViewById(R.id.loginBtn).performClick();
        agreePrivacy(main);
        LoginNewActivity login = next(main, LoginNewActivity.class);
        type(login, R.id.edit_left_up, mobile);
        login.findViewById(R.id.tv_left_verify).performClick();
        idle();
        type(login, R.id.edit_left_down, "1234");
        login.findViewById(R.id.tv_bottom_left_tips).performClick();
        login.findViewById(R.id.btnLeftSubmit).performClick();
        assertNotNull("the phone-code login is not applied", waitFor(() -> UserSessionManager.isLogin() ? true : null));
        waitFor(() -> login.isFinishing() ? true : null);
    }

    /** The activity {@code from} started, checked to be {@code type}, created and shown. */
    static <A extends Activity> A next(Activity from, Class<A> type) throws InterruptedException {
        Intent intent = waitFor(() -> shadowOf(from).getNextStartedActivity());
        assertNotNull(from.getClass().getSimpleName() + " starts nothing", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        A a = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return a;
    }

    /** An activity started as its callers start it: an ActivityRequestContext as "initRequest". */
    static <A extends Activity> ActivityController<A> start(Class<A> type, ActivityRequestContext initRequest) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        if (initRequest != null) {
            intent.putExtra("initRequest", initRequest);
        }
        ActivityController<A> c = Robolectric.buildActivity(type, intent).setup();
        idle();
        return c;
    }

    /** Focus, then text, as a person types into a field. */
    static void type(Activity a, int id, String text) {
        TextView field = a.findViewById(id);
        field.requestFocus();
        field.setText(text);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The first shown view under root whose text is {@code text}, or null. */
    static View byText(View root, String text) {
        if (!root.isShown()) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = byText(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Lets background requests answer and their results reach the UI thread, until found (or ~10 s). */
    static <T> T waitFor(Supplier<T> what) throws InterruptedException {
        T found = what.get();
        for (int i = 0; i < 100 && found == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            found = what.get();
        }
        return found;
    }

    /** Waits until the latest toast reads {@code text}; returns the latest toast. */
    static String waitToast(String text) throws InterruptedException {
        waitFor(() -> text.equals(toast()) ? true : null);
        return toast();
    }
}
