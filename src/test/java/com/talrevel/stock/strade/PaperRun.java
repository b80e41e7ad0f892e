package com.talrevel.stock.strade;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.talrevel.stock.AppLaunch;
import com.talrevel.stock.LoginNewActivity;
import com.talrevel.stock.R;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.strade.activity.SimulateTradeDetailActivity;
import com.talrevel.stock.strade.fragment.SimulateBuySellFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start of a paper-trade test as a user makes it: a phone on Wi-Fi, the app started from Splash, the password login. */
final class PaperRun {

    private PaperRun() {
    }

    /** Returns the intent Splash starts the home screen with. */
    static Intent startLoggedIn(String user) throws Exception {
        System.setProperty("stock.server", "http://localhost:" + AppLaunch.standIn().getAddress().getPort());
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Intent home = AppLaunch.mainIntentFromSplash();
        // Splash's fetch of the device user replaces the whole user when it answers: a login made before it is lost.
        waitFor(() -> UserSessionManager.getDeviceToken().isEmpty() ? null : Boolean.TRUE);
        LoginNewActivity login = Robolectric.buildActivity(LoginNewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginNewActivity.class)).setup().get();
        byText(login.findViewById(R.id.rg_login_type), "帐号登录").performClick();
        type(login.findViewById(R.id.edit_right_up), user);
        type(login.findViewById(R.id.edit_right_down), "pass1234");
        login.findViewById(R.id.tv_bottom_right_tips).performClick();
        login.findViewById(R.id.btnRightSubmit).performClick();
        assertNotNull("login not applied", waitFor(() -> UserSessionManager.isLogin() ? Boolean.TRUE : null));
        return home;
    }

    /** Taps a shown text as a person does: on the nearest clickable view that holds it. */
    static void tap(View root, String text) throws InterruptedException {
        View found = waitFor(() -> byText(root, text, true));
        View view = found != null ? found : byText(root, text);
        assertNotNull("no " + text + " shown", view);
        view = clickable(view);
        // as a finger: refused when no finger reaches it, naming why
        org.junit.Assert.assertNull(text + " refused", com.talrevel.stock.AppLaunch.unreachable(view));
        view.performClick();
    }

    /** The activity a screen starts next, started as the phone starts it. */
    static <T extends android.app.Activity> T next(android.app.Activity from, Class<T> type) throws InterruptedException {
        Intent intent = waitFor(() -> shadowOf(from).getNextStartedActivity());
        assertNotNull(from.getClass().getSimpleName() + " starts nothing", intent);
        org.junit.Assert.assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The buy (true) or sell page of the paper-trade desk. */
    static View page(SimulateTradeDetailActivity desk, boolean buy) {
        String button = desk.getString(buy ? R.string.strade_buy_in : R.string.strade_sell_out);
        for (Fragment f : desk.getSupportFragmentManager().getFragments()) {
            if (f instanceof SimulateBuySellFragment && button.contentEquals(((TextView) f.getView().findViewById(R.id.strade_trade_sb)).getText())) {
                return f.getView();
            }
        }
        throw new AssertionError("no " + button + " page");
    }

    /** On a buy or sell page: price (none: the page's own) and amount, submit, confirm in the dialog. */
    static void order(View page, String price, String amount) throws InterruptedException {
        assertNotNull("no price", waitFor(() -> ((TextView) page.findViewById(R.id.strade_price_acet)).length() > 0 ? Boolean.TRUE : null));
        if (price != null) {
            type(page.findViewById(R.id.strade_price_acet), price);
        }
        type(page.findViewById(R.id.strade_amount_acet), amount);
        // A person takes more than the page's half second between two taps of its button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Dialog before = ShadowDialog.getLatestDialog();
        page.findViewById(R.id.strade_trade_sb).performClick();
        Dialog dialog = waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != before && d != null && d.isShowing() && d.findViewById(R.id.strade_confirm_sb) != null ? d : null;
        });
        assertNotNull("no order dialog; toast " + ShadowToast.getTextOfLatestToast() + ", price "
                + text(page, R.id.strade_price_acet) + ", amount " + text(page, R.id.strade_amount_acet), dialog);
        int toasts = ShadowToast.shownToastCount();
        dialog.findViewById(R.id.strade_confirm_sb).performClick();
        // Done when the dialog closes (accepted) or a message shows (refused: then the user closes it).
        waitFor(() -> !dialog.isShowing() || ShadowToast.shownToastCount() > toasts ? Boolean.TRUE : null);
        if (dialog.isShowing()) {
            dialog.findViewById(R.id.strade_cancel_sb).performClick();
        }
    }

    /** On the buy page: the stock found by the page's own search. */
    static void pick(View page, String code) throws InterruptedException {
        type(page.findViewById(R.id.strade_stock_acet), code);
        View row = waitFor(() -> byText(page.findViewById(R.id.strade_search_rv), code));
        assertNotNull("search finds no " + code, row);
        while (!row.isClickable()) {
            row = (View) row.getParent();
        }
        row.performClick();
    }

    /** Touches a field, then types into it. */
    static void type(View field, String text) {
        assertTrue("refused a field that is not enabled", field.isEnabled());
        field.requestFocus();
        ((EditText) field).setText(text);
    }

    /**
     * Lets background requests answer and their results reach the UI thread, until found, or until 30 s of real time
     * have passed: the pages poll every 3 s of real time (RepeatDelayUtil), and a busy machine answers slower.
     */
    static <T> T waitFor(Supplier<T> what) throws InterruptedException {
        T found = what.get();
        for (long end = System.nanoTime() + 30_000_000_000L; found == null && System.nanoTime() < end; ) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            found = what.get();
        }
        return found;
    }

    /** The text of the first view with that id under root. */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** TRUE when the first view with that id under root shows that text, else null (for waitFor). */
    static Boolean shows(View root, int id, String text) {
        View v = root.findViewById(id);
        return v != null && text.contentEquals(((TextView) v).getText()) ? Boolean.TRUE : null;
    }

    /** The first shown view under root whose text is that one, or null. */
    static View byText(View root, String text) {
        return byText(root, text, false);
    }

    private static View clickable(View view) {
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The first shown view with that text; with reachable, the first whose tappable view a finger reaches. */
    private static View byText(View root, String text, boolean reachable) {
        if (!root.isShown()) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())
                && (!reachable || com.talrevel.stock.AppLaunch.unreachable(clickable(root)) == null)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = byText(((ViewGroup) root).getChildAt(i), text, reachable);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts shown under root, in order. */
    static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
