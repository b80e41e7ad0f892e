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

    /** Taps the n-th shown view (from 1) with that id. */
    public Phone tap(String idName, int n) {
        List<View> found = new ArrayList<>();
        int id = screen().getResources().getIdentifier(idName, "id", screen().getPackageName());
        for (int i = 0; i < 25 && found.size() < n; i++) {
            if (i > 0) {
                settle(200);
            }
            found.clear();
            // as a finger: only a view with a width and a height on screen
            collect(root(), v -> v.getId() == id && v.getWidth() > 0 && v.getHeight() > 0, found);
        }
        assertNotNull("no view shown with a size to tap: " + idName + "#" + n, found.size() >= n ? found.get(n - 1) : null);
        View view = found.get(n - 1);
        if (view.isEnabled()) {
            view.performClick();
        }
        return settle(500);
    }

    public Phone tap(String idName) {
        return tap(idName, 1);
    }

    /** Clicks the first shown text (in a dialog over the screen first). */
    public Phone click(String text) {
        List<View> found = new ArrayList<>();
        collect(root(), v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()), found);
        assertNotNull("no visible text " + text, found.isEmpty() ? null : found.get(0));
        View view = found.get(0);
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
            collect(root(), v -> id != 0 ? v.getId() == id
                    : v instanceof TextView && ((TextView) v).getHint() != null && idOrHint.contentEquals(((TextView) v).getHint()), found);
            if (found.isEmpty()) {
                settle(200);
            }
        }
        assertNotNull("no field " + idOrHint, found.isEmpty() ? null : found.get(0));
        List<View> fields = new ArrayList<>();
        collect(found.get(0), v -> v instanceof EditText, fields);
        TextView field = fields.isEmpty() ? (TextView) found.get(0) : (TextView) fields.get(0);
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
