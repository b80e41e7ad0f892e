package com.talrevel.stock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.talrevel.stock.activity.main.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The fund tests' phone: the app started from Splash against the stand-in server, then driven as a person does
 * (the app's own openers, taps, typing), following the screens it opens and going back to the one below.
 */
final class FundPhone {

    private final ArrayDeque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();

    FundPhone() throws Exception {
        System.setProperty("stock.server", "http://localhost:" + AppLaunch.standIn().getAddress().getPort());
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        stack.push(Robolectric.buildActivity(MainActivity.class, AppLaunch.mainIntentFromSplash()).setup());
        settle(1000);
    }

    Activity top() {
        return stack.peek().get();
    }

    /** Runs an opener of the app on the current screen, then lets the phone settle. */
    FundPhone run(Runnable opener) throws Exception {
        opener.run();
        return settle(1500);
    }

    /** Lets answers arrive for about {@code ms}, follows a screen the app opens, goes back from one that finished. */
    FundPhone settle(long ms) throws Exception {
        for (long left = ms; left > 0; left -= 100) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        Intent next = shadowOf(top()).getNextStartedActivity();
        if (next != null && next.getComponent() != null) {
            stack.peek().pause().stop();
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            stack.push(Robolectric.buildActivity(cls, next).setup());
            return settle(ms);
        }
        if (top().isFinishing() && stack.size() > 1) {
            Activity done = top();
            stack.pop().pause().stop().destroy();
            stack.peek().restart();
            try {
                shadowOf(top()).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
            } catch (RuntimeException notForResult) {
                // it was not opened for a result
            }
            stack.peek().resume();
            return settle(300);
        }
        return this;
    }

    private View root() {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : top().getWindow().getDecorView();
    }

    private View byId(String name) {
        int id = top().getResources().getIdentifier(name, "id", top().getPackageName());
        View view = root().findViewById(id) != null ? root().findViewById(id) : top().findViewById(id);
        assertNotNull("no view " + name + " on " + top().getClass().getSimpleName(), view);
        return view;
    }

    FundPhone tap(String id) throws Exception {
        byId(id);
        // as a finger: one that a finger reaches (AppLaunch.reachable), else it refuses, naming why
        AppLaunch.reachable(id, top().getResources().getIdentifier(id, "id", top().getPackageName()), root(), top().getWindow().getDecorView()).performClick();
        return settle(800);
    }

    /** A finger drags the page until the view with that id shows on the screen. */
    FundPhone scrollTo(String id) throws Exception {
        AppLaunch.dragInto(byId(id));
        return settle(300);
    }

    /** Goes back from the screen, as the back key does. */
    FundPhone back() throws Exception {
        top().onBackPressed();
        return settle(800);
    }

    /** Types into a field (or the field inside a custom input), which takes the focus. */
    FundPhone type(String id, String text) throws Exception {
        byId(id);
        View view = AppLaunch.reachable(id, top().getResources().getIdentifier(id, "id", top().getPackageName()), root(), top().getWindow().getDecorView());
        while (!(view instanceof TextView)) {
            view = ((ViewGroup) view).getChildAt(((ViewGroup) view).getChildCount() - 1);
        }
        if (!view.isEnabled()) {
            throw new AssertionError("refused " + id + ": not enabled");
        }
        view.requestFocus();
        if (view.getRootView() == top().getWindow().getDecorView()) {
            shadowOf(top()).setCurrentFocus(view);
        }
        ((TextView) view).setText(text);
        return settle(500);
    }

    /** Taps the shown text that a finger reaches, else refuses naming why (a list row reports the tap on its item). */
    FundPhone click(String text) throws Exception {
        View view = null;
        for (int i = 0; i < 25 && view == null; i++) {
            try {
                view = AppLaunch.reachableText(text, root(), top().getWindow().getDecorView());
            } catch (AssertionError notYet) {
                if (i == 24) {
                    throw new AssertionError(notYet.getMessage() + " on " + top().getClass().getSimpleName());
                }
                settle(200);
            }
        }
        while (!view.isClickable() && view.getParent() instanceof View) {
            if (view.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) view.getParent();
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                return settle(1500);
            }
            view = (View) view.getParent();
        }
        view.performClick();
        return settle(1500);
    }

    /** The texts shown on the screen and any dialog over it. */
    List<String> texts() {
        List<String> texts = new ArrayList<>();
        collect(top().getWindow().getDecorView(), texts);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            collect(dialog.getWindow().getDecorView(), texts);
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    /** Signs in with an account and password on the login page, as the trade tests do. */
    FundPhone login(String account) throws Exception {
        run(() -> com.talrevel.stock.data.manager.RequestManager2.openLoginWithType(1));
        tap("tvConfirm").click("帐号登录").type("edit_right_up", account).type("edit_right_down", "pass1234");
        return tap("tv_bottom_right_tips").tap("btnRightSubmit").settle(1500);
    }

    /** Opens the wealth account on its steps page: real name, bank card with its SMS code, trade password. */
    FundPhone openWealthAccount() throws Exception {
        type("realName", "李四").type("idNum", "11010119850101002X").tap("submitIdBtn");
        tap("selectBankCardLayout").click("招商银行").type("cardNo", "6225880011223344").tap("agreeCheckBox");
        tap("ensureCardInfoBtn").type("mobile", "13900000000").tap("getCodeBtn").type("verifyCode", "654321");
        return tap("submitCardInfoBtn").type("securityPwd", "112233").settle(500).type("securityPwd", "112233");
    }

    /** Opens the real fund account: real name, bank card and its city, SMS code, trade password. */
    FundPhone openFundAccount(String tradePwd) throws Exception {
        run(() -> com.talrevel.stock.data.manager.FundPageNavigator.openBindSteps(0));
        type("et_realName", "张三").type("et_IDNumber", "11010119900307123X").tap("submitIdBtn");
        type("et_bankNo", "6222020200112233445").type("et_phoneNo", "13800000000").tap("second_card_location");
        click("广东").click("深圳").tap("secondCardInfoBtn").type("et_verifyCode", "123456").tap("submitCardInfoBtn");
        return type("et_third_pwd1", tradePwd).type("et_third_pwd2", tradePwd).tap("thirdSubmitBtn");
    }
}
