package com.talrevel.stock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrevel.stock.activity.main.MainActivity;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitor;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import static org.robolectric.Shadows.shadowOf;

/** What the quant, IPO and futures tests do as a phone does: the stand-in server, Wi-Fi, waiting, looking. */
public final class QuantScreens {

    private QuantScreens() {
    }

    /** The run's stand-in server as the server setting, and a connected Wi-Fi network. */
    public static void phone() throws Exception {
        System.setProperty("stock.server", "http://localhost:" + AppLaunch.standIn().getAddress().getPort());
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** The app started from Splash, on its main screen. */
    public static MainActivity main() throws Exception {
        Intent next = AppLaunch.mainIntentFromSplash();
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    /** An activity started with that intent (after the app's start), as the app starts it. */
    public static <T extends Activity> ActivityController<T> start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls)).setup();
    }

    /**
     * Leaves the pages a test opened, as closing the app does: each is paused, stopped and destroyed and its window
     * taken away, so that their refresh timers and late answers do not run into the next test's start.
     */
    public static void closePages() {
        android.app.Instrumentation instrumentation = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        ActivityLifecycleMonitor monitor = ActivityLifecycleMonitorRegistry.getInstance();
        for (Stage stage : new Stage[]{Stage.RESUMED, Stage.PAUSED, Stage.STARTED, Stage.RESTARTED, Stage.STOPPED, Stage.CREATED}) {
            for (Activity page : monitor.getActivitiesInStage(stage)) {
                if (stage == Stage.RESUMED) {
                    instrumentation.callActivityOnPause(page);
                }
                if (stage != Stage.STOPPED && stage != Stage.CREATED) {
                    instrumentation.callActivityOnStop(page);
                }
                instrumentation.callActivityOnDestroy(page);
                View window = page.getWindow().peekDecorView();
                if (window != null && window.getParent() != null) {
                    page.getWindowManager().removeViewImmediate(window);
                }
            }
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** Lets the stand-in answer and the answers reach the screen, until found (or about ten seconds). */
    public static <T> T waitFor(Supplier<T> what) throws InterruptedException {
        T found = what.get();
        for (int i = 0; i < 100 && (found == null || Boolean.FALSE.equals(found)); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            found = what.get();
        }
        return found;
    }

    /** The texts of the shown views under a view, in order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The shown view whose text is that one, or null. */
    public static View byText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = byText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the view with that text, or the nearest clickable view holding it, as a finger does. */
    public static void click(View root, String text) {
        View view = byText(root, text);
        if (view == null) {
            throw new AssertionError("no shown text " + text + " in " + texts(root));
        }
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The page that the web view under the view has loaded (or about ten seconds), fetched as the web view fetches it. */
    public static String webPage(View root) throws Exception {
        String url = waitFor(() -> webView(root) == null ? null : shadowOf(webView(root)).getLastLoadedUrl());
        return url == null ? null : fetch(url);
    }

    /** A page through the server setting, as the web view fetches it. */
    public static String fetch(String url) throws Exception {
        java.net.URLConnection c = new java.net.URL(com.talrevel.stock.network.ServerHost.resolve(url)).openConnection();
        try (java.io.InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    public static android.webkit.WebView webView(View view) {
        if (view instanceof android.webkit.WebView) {
            return (android.webkit.WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            android.webkit.WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The first fragment of that class under the activity, at any depth. */
    public static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> cls) {
        return find(activity.getSupportFragmentManager().getFragments(), cls);
    }

    private static <T extends Fragment> T find(List<Fragment> fragments, Class<T> cls) {
        for (Fragment f : fragments) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
            T child = f.isAdded() ? find(f.getChildFragmentManager().getFragments(), cls) : null;
            if (child != null) {
                return child;
            }
        }
        return null;
    }
}
