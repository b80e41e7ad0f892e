package com.talrevel.stock;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * A person at the phone, for the tests: taps, clicks on texts and types as the start command does, while the screens
 * follow one another (a started screen comes up, a finished one gives its result to the one below it, a runtime
 * permission is answered as AppLaunch.answerPermissionRequest does), with real time going on so that the answers of
 * the stand-in server arrive.
 */
public final class Phone {

    private ActivityController<? extends Activity> controller;
    private final ArrayDeque<ActivityController<? extends Activity>> below = new ArrayDeque<>();
    private final Map<Activity, Intent> launchedWith = new HashMap<>();

    /** Starts a screen as `am start -n` does. */
    public Phone start(Class<? extends Activity> screen, Intent intent) {
        intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), screen);
        launch(intent);
        return this;
    }

    public Activity screen() {
        return controller.get();
    }

    /**
     * Taps the n-th shown view (from 1) with that id, in a dialog over the screen first (tap(id): the first that a
     * finger reaches); as a finger, it refuses a view that no finger reaches (AppLaunch.unreachable), naming why.
     */
    public Phone tap(String idName, int n) {
        int id = screen().getResources().getIdentifier(idName, "id", screen().getPackageName());
        View view = null;
        for (int i = 0; i < 25 && (view == null || AppLaunch.unreachable(view) != null); i++) {
            if (i > 0) {
                settle(200);
            }
            List<View> found = shown(v -> v.getId() == id && v.getWidth() > 0 && v.getHeight() > 0, n);
            view = found.size() < n ? null : found.get(n - 1);
            for (int k = 0; n == 1 && k < found.size(); k++) {
                if (AppLaunch.unreachable(found.get(k)) == null) {
                    view = found.get(k);
                    break;
                }
            }
        }
        assertNotNull("no view shown with a size to tap: " + idName + "#" + n, view);
        if (AppLaunch.unreachable(view) != null) {
            throw new AssertionError("refused " + idName + "#" + n + ": " + AppLaunch.unreachable(view));
        }
        if (view.isEnabled()) {
            view.performClick();
        }
        return settle(500);
    }

    public Phone tap(String idName) {
        return tap(idName, 1);
    }

    /** A finger drags the page until the first shown view with that id (with a size) shows on the screen. */
    public Phone scrollTo(String idName) {
        int id = screen().getResources().getIdentifier(idName, "id", screen().getPackageName());
        List<View> found = shown(v -> v.getId() == id && v.getWidth() > 0 && v.getHeight() > 0, 1);
        assertNotNull("no view shown with a size: " + idName, found.isEmpty() ? null : found.get(0));
        AppLaunch.dragInto(found.get(0));
        return settle(300);
    }

    /**
     * Clicks the first shown text that a finger reaches (in a dialog over the screen first), once it shows (an answer
     * may bring it); refuses, naming why, a text off the screen or under a shown dialog.
     */
    public Phone click(String text) {
        View view = null;
        for (int i = 0; i < 25 && view == null; i++) {
            if (i > 0) {
                settle(200);
            }
            try {
                view = AppLaunch.reachableText(text, root(), screen().getWindow().getDecorView());
            } catch (AssertionError notYet) {
                view = i < 24 ? null : AppLaunch.reachableText(text, root(), screen().getWindow().getDecorView());
            }
        }
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        return settle(500);
    }

    /** Types into the field with that id (or the first field inside it), else the one with that hint. */
    public Phone type(String idOrHint, String text) {
        List<View> found = new ArrayList<>();
        int id = screen().getResources().getIdentifier(idOrHint, "id", screen().getPackageName());
        for (int i = 0; i < 25 && found.isEmpty(); i++) {
            found = shown(v -> id != 0 ? v.getId() == id
                    : v instanceof TextView && ((TextView) v).getHint() != null && idOrHint.contentEquals(((TextView) v).getHint()), 1);
            if (found.isEmpty()) {
                settle(200);
            }
        }
        assertNotNull("no field " + idOrHint, found.isEmpty() ? null : found.get(0));
        // the first that a finger reaches (a pager's other pages hold fields with the same id), as tap(id) takes
        found.sort((a, b) -> Boolean.compare(AppLaunch.unreachable(a) != null, AppLaunch.unreachable(b) != null));
        List<View> fields = new ArrayList<>();
        collect(found.get(0), v -> v instanceof EditText, fields);
        TextView field = fields.isEmpty() ? (TextView) found.get(0) : (TextView) fields.get(0);
        if (AppLaunch.unreachable(field) != null) {
            throw new AssertionError("refused " + idOrHint + ": " + AppLaunch.unreachable(field));
        }
        if (!field.isEnabled()) {
            throw new AssertionError("refused " + idOrHint + ": not enabled");
        }
        field.requestFocus();
        field.setText(text);
        return settle(300);
    }

    /** The shown texts of the screen, and of a dialog over it. */
    public List<String> texts() {
        List<View> found = new ArrayList<>();
        collect(screen().getWindow().getDecorView(), v -> v instanceof TextView, found);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            collect(dialog.getWindow().getDecorView(), v -> v instanceof TextView, found);
        }
        List<String> texts = new ArrayList<>();
        for (View v : found) {
            texts.add(((TextView) v).getText().toString().trim());
        }
        return texts;
    }

    /** Waits (up to ~10 s) until the texts hold that one. */
    public boolean shows(String text) {
        for (int i = 0; i < 50; i++) {
            if (texts().contains(text)) {
                return true;
            }
            settle(200);
        }
        return false;
    }

    /** Lets time go by as on a phone, then follows a screen started or finished meanwhile. */
    public Phone settle(long ms) {
        for (long left = ms; left > 0; left -= 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(100, left)));
            try {
                Thread.sleep(Math.min(100, left));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        Activity activity = screen();
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (AppLaunch.answerPermissionRequest(activity, next)) {
            return settle(300);
        }
        if (next != null && next.getComponent() != null) {
            launch(next);
        } else if (activity.isFinishing() && !below.isEmpty()) {
            controller.pause().stop().destroy();
            ActivityController<? extends Activity> back = below.pop();
            try {
                shadowOf(back.get()).receiveResult(launchedWith.remove(activity), shadowOf(activity).getResultCode(),
                        shadowOf(activity).getResultIntent());
            } catch (RuntimeException notForResult) {
                // started with startActivity: no result to give
            }
            controller = back.restart().resume();
            settle(300);
        }
        return this;
    }

    private void launch(Intent intent) {
        Class<? extends Activity> screen;
        try {
            screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        if (controller != null && !screen().isFinishing()) {
            below.push(controller.pause().stop());
        } else if (controller != null) {
            controller.pause().stop().destroy();
        }
        controller = Robolectric.buildActivity(screen, intent).setup();
        launchedWith.put(controller.get(), intent);
        settle(1000);
    }

    private View root() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : screen().getWindow().getDecorView();
    }

    /** The shown views that match, in a dialog over the screen, else (fewer than n there) on the screen under it. */
    private List<View> shown(Match match, int n) {
        List<View> found = new ArrayList<>();
        collect(root(), match, found);
        if (found.size() < n) {
            found.clear();
            collect(screen().getWindow().getDecorView(), match, found);
        }
        return found;
    }

    private interface Match {
        boolean test(View v);
    }

    private static void collect(View view, Match match, List<View> into) {
        if (!view.isShown()) {
            return;
        }
        if (match.test(view)) {
            into.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), match, into);
            }
        }
    }
}
