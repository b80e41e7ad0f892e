package com.talrevel.stock;

import android.content.Intent;
import android.os.Looper;

import com.talrevel.base.provider.ContextProvider;

import org.robolectric.Robolectric;

import java.time.Duration;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The start as a phone makes it, for the tests: the manifest's ContextProvider, then the launcher Splash. */
public final class AppLaunch {

    private static com.sun.net.httpserver.HttpServer standIn;

    private AppLaunch() {
    }

    /**
     * The stand-in server, one for the whole run as a phone has one server: the SDKs keep the
     * address they were first given, so it must stay the same from one test class to the next.
     */
    public static synchronized com.sun.net.httpserver.HttpServer standIn() throws java.io.IOException {
        if (standIn == null) {
            standIn = standin.StandInServer.start(0);
        }
        return standIn;
    }

    /**
     * Answers a runtime permission request as a phone does: a permission that the manifest declares is allowed (the
     * user taps "allow"), any other is refused at once. Returns whether the intent was such a request.
     */
    public static boolean answerPermissionRequest(android.app.Activity activity, Intent request) {
        if (request == null || !android.content.pm.PackageManager.ACTION_REQUEST_PERMISSIONS.equals(request.getAction())) {
            return false;
        }
        String[] names = request.getStringArrayExtra(android.content.pm.PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        int[] results = new int[names.length];
        java.util.List<String> declared = new java.util.ArrayList<>();
        try {
            String[] requested = activity.getPackageManager().getPackageInfo(activity.getPackageName(),
                    android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions;
            if (requested != null) {
                declared.addAll(java.util.Arrays.asList(requested));
            }
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        for (int i = 0; i < names.length; i++) {
            if (declared.contains(names[i])) {
                shadowOf(activity.getApplication()).grantPermissions(names[i]);
                results[i] = android.content.pm.PackageManager.PERMISSION_GRANTED;
            } else {
                results[i] = android.content.pm.PackageManager.PERMISSION_DENIED;
            }
        }
        Intent answer = new Intent().putExtra(android.content.pm.PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(android.content.pm.PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
        shadowOf(activity).receiveResult(request, android.app.Activity.RESULT_OK, answer);
        return true;
    }

    /**
     * What a phone's activity thread has and Robolectric's lacks: its system context, which the thread reads when it
     * launches an activity itself, as LocalActivityManager has it do for an ActivityGroup's embedded tabs
     * (MainActivityGroup's). Robolectric creates the thread without one.
     */
    public static void hostActivityGroups() {
        Object thread = android.app.ActivityThread.currentActivityThread();
        if (org.robolectric.util.ReflectionHelpers.getField(thread, "mSystemContext") != null) {
            return;
        }
        // a context of its own, whose package manager answers the thread's one question Robolectric's does not:
        // the SDK sandbox's package name (a phone without a sandbox has none)
        android.content.Context system = org.robolectric.RuntimeEnvironment.getApplication().getBaseContext()
                .createConfigurationContext(new android.content.res.Configuration());
        Object manager = system.getPackageManager();
        Object inner = org.robolectric.util.ReflectionHelpers.getField(manager, "mPM");
        Class<?> type = inner.getClass().getInterfaces()[0];
        Object answering = java.lang.reflect.Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            if (method.getName().equals("getSdkSandboxPackageName")) {
                return null;
            }
            try {
                return method.invoke(inner, args);
            } catch (java.lang.reflect.InvocationTargetException e) {
                throw e.getCause();
            }
        });
        org.robolectric.util.ReflectionHelpers.setField(manager, "mPM", answering);
        org.robolectric.util.ReflectionHelpers.setField(thread, "mSystemContext", system);
    }

    /**
     * A phone worked by a finger is in touch mode (Robolectric starts in key mode): a list or button that takes focus
     * only from keys does not take it when its window shows, so a scroll view does not jump down to it.
     */
    public static void touchMode() {
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
    }

    /**
     * Why a finger cannot reach the view, or null when it can: the view is hidden, has no size, has no visible part
     * on the screen (laid out below or beside it), or lies in a window that a dialog shown over it covers.
     */
    public static String unreachable(android.view.View view) {
        if (!view.isShown()) {
            return "hidden";
        }
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        String bounds = view.getWidth() + "x" + view.getHeight() + " at " + at[0] + "," + at[1];
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            return "no size (" + bounds + ")";
        }
        if (!view.getGlobalVisibleRect(new android.graphics.Rect())) {
            return "off the screen (" + bounds + ")";
        }
        // the dialogs shown over the view's window: those of its screen shown after it (Robolectric lists them in order)
        java.util.List<android.app.Dialog> shown = org.robolectric.shadows.ShadowDialog.getShownDialogs();
        android.view.View root = view.getRootView();
        int from = -1;
        android.app.Activity owner = null;
        for (int i = 0; i < shown.size(); i++) {
            if (shown.get(i).isShowing() && shown.get(i).getWindow().getDecorView() == root) {
                from = i;
                owner = ownerOf(shown.get(i));
            }
        }
        for (int i = from + 1; i < shown.size(); i++) {
            android.app.Dialog over = shown.get(i);
            android.app.Activity by = over.isShowing() ? ownerOf(over) : null;
            if (by != null && (from >= 0 ? by == owner : by.getWindow().getDecorView().getRootView() == root) && over.getWindow().getDecorView() != root) {
                java.util.List<String> texts = texts(over.getWindow().getDecorView());
                return "under a shown dialog " + texts.subList(0, Math.min(4, texts.size()));
            }
        }
        return null;
    }

    /**
     * The view with that id that a finger reaches, looked for in these windows in turn (a dialog's first): the first
     * one, else another that is shown, has a size and is on the screen (a pager's other pages hold the same ids).
     * Fails, naming the id and why, when there is none.
     */
    public static android.view.View reachable(String name, int id, android.view.View... roots) {
        java.util.List<android.view.View> found = new java.util.ArrayList<>();
        for (android.view.View root : roots) {
            if (root != null) {
                withId(root, id, found);
            }
        }
        for (android.view.View view : found) {
            if (unreachable(view) == null) {
                return view;
            }
        }
        throw new AssertionError(found.isEmpty() ? "no view " + name : "refused " + name + ": " + unreachable(found.get(0)));
    }

    /**
     * The shown text that a finger reaches, looked for in these windows in turn (a dialog's first): on the screen, not
     * under a shown dialog. Fails, naming the text and why, when there is none.
     */
    public static android.view.View reachableText(String text, android.view.View... roots) {
        java.util.List<android.view.View> found = new java.util.ArrayList<>();
        for (android.view.View root : roots) {
            if (root != null) {
                withText(root, text, found);
            }
        }
        for (android.view.View view : found) {
            if (unreachable(view) == null) {
                return view;
            }
        }
        throw new AssertionError(found.isEmpty() ? "no visible text " + text : "refused " + text + ": " + unreachable(found.get(0)));
    }

    private static void withText(android.view.View view, String text, java.util.List<android.view.View> into) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText()) && !into.contains(view)) {
            into.add(view);
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            withText(((android.view.ViewGroup) view).getChildAt(i), text, into);
        }
    }

    /**
     * A finger drags the page that holds the view (its nearest parent that scrolls that way) up, or down for a view
     * above the part of the page that shows (above the screen, or under a header that stays over the page), a third of
     * the screen at a time, until the view shows on the screen or a drag moves neither it nor the list under the finger
     * (the page's end).
     */
    public static void dragInto(android.view.View view) {
        String before = null;
        for (int i = 0; i < 200 && view.isShown() && !view.getGlobalVisibleRect(new android.graphics.Rect()); i++) {
            int[] at = new int[2];
            view.getLocationOnScreen(at);
            android.view.View page = view;
            while (page.getParent() instanceof android.view.View && !page.canScrollVertically(1) && !page.canScrollVertically(-1)) {
                page = (android.view.View) page.getParent();
            }
            android.graphics.Rect area = new android.graphics.Rect();
            int way = at[1] < 0 || page.getGlobalVisibleRect(area) && at[1] + view.getHeight() <= area.top ? -1 : 1;
            page = view;
            while (page.getParent() instanceof android.view.View && !page.canScrollVertically(way)) {
                page = (android.view.View) page.getParent();
            }
            android.graphics.Rect shown = new android.graphics.Rect();
            if (!page.canScrollVertically(way) || !page.getLocalVisibleRect(shown)) {
                return;
            }
            float x = shown.exactCenterX();
            float from = shown.top + shown.height() * (way > 0 ? 0.8f : 0.2f);
            float dy = -way * Math.min(shown.height() * 0.6f, page.getResources().getDisplayMetrics().heightPixels / 3f);
            int[] origin = new int[2];
            page.getLocationOnScreen(origin);
            android.view.View list = listAt(page, origin[0] + (int) x, origin[1] + (int) from, way);
            android.view.View row = list instanceof android.view.ViewGroup && ((android.view.ViewGroup) list).getChildCount() > 0
                    ? ((android.view.ViewGroup) list).getChildAt(0) : null;
            String now = at[1] + (list == null ? "" : " " + list.getScrollY() + (row == null ? "" : " " + System.identityHashCode(row) + " " + row.getTop()));
            if (now.equals(before)) {
                return;
            }
            before = now;
            long t = android.os.SystemClock.uptimeMillis();
            page.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, from, 0));
            for (int k = 1; k <= 10; k++) {
                page.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + k * 16, android.view.MotionEvent.ACTION_MOVE, x, from + dy * k / 10, 0));
            }
            // the finger stops before it lifts, so that the page does not fling on
            page.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 390, android.view.MotionEvent.ACTION_MOVE, x, from + dy, 0));
            page.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 400, android.view.MotionEvent.ACTION_UP, x, from + dy, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        }
    }

    /** The innermost view under a finger at (x, y) on the screen, inside the page, that can still scroll that way, or null. */
    private static android.view.View listAt(android.view.View page, int x, int y, int way) {
        android.view.View found = null;
        for (int i = 0; page instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) page).getChildCount(); i++) {
            android.view.View child = ((android.view.ViewGroup) page).getChildAt(i);
            android.graphics.Rect area = new android.graphics.Rect();
            if (child.isShown() && child.getGlobalVisibleRect(area) && area.contains(x, y)) {
                android.view.View inner = listAt(child, x, y, way);
                found = inner != null ? inner : child.canScrollVertically(way) ? child : found;
            }
        }
        return found;
    }

    private static void withId(android.view.View view, int id, java.util.List<android.view.View> into) {
        if (view.getId() == id && id != 0 && !into.contains(view)) {
            into.add(view);
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                withId(((android.view.ViewGroup) view).getChildAt(i), id, into);
            }
        }
    }

    private static android.app.Activity ownerOf(android.app.Dialog dialog) {
        android.content.Context c = dialog.getContext();
        while (c instanceof android.content.ContextWrapper && !(c instanceof android.app.Activity)) {
            c = ((android.content.ContextWrapper) c).getBaseContext();
        }
        return c instanceof android.app.Activity ? (android.app.Activity) c : null;
    }

    private static java.util.List<String> texts(android.view.View view) {
        java.util.List<String> texts = new java.util.ArrayList<>();
        if (view.isShown() && view instanceof android.widget.TextView && ((android.widget.TextView) view).getText().toString().trim().length() > 0) {
            texts.add(((android.widget.TextView) view).getText().toString().trim());
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** The intent Splash starts MainActivity with, once its ad request (real time) has answered or timed out. */
    public static Intent mainIntentFromSplash() throws InterruptedException {
        Robolectric.setupContentProvider(ContextProvider.class, "com.talrevel.stock.contextprovider");
        hostActivityGroups();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Splash splash = Robolectric.buildActivity(Splash.class, launcher).setup().get();
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertNotNull("Splash starts nothing", next);
        return next;
    }
}
