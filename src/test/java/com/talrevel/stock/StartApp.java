package com.talrevel.stock;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.junit.runner.Description;
import org.junit.runner.notification.Failure;
import org.junit.runner.notification.RunNotifier;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start command: does what a phone does when the app is started, under Robolectric.
 * Run it by name (it is kept out of the default test run):
 * <pre>mvn -q -pl app -am test -Dtest=StartApp -Dstart.activity=... -Dstart.extras=... -Dstart.steps=...</pre>
 * start.activity: the activity to start, fully qualified or ".Name" under com.talrevel.stock
 * (default: the manifest's launcher activity). start.extras: key=value pairs separated by ','
 * (a value int:5, long:5, bool:true is typed; anything else is a string). start.steps: steps
 * separated by ';': type:idName=text, tap:idName, click:visible text, back, wait:ms, start:activity[|uri][,extras],
 * call:.pkg.Class.method(arg,...) (the app's own static opener, as an in-app link calls it),
 * grant:PERMISSION[,PERMISSION] (as a person allowing the app a permission; android.permission. may be left out).
 * start.data: a URI the first activity is started with (action VIEW), as a link opens it.
 * start.follow: how many activities that the app starts are followed (default 5).
 * For each screen it prints the activity's class, the visible texts and the path of a PNG.
 */
@RunWith(StartApp.Runner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    private static final String PKG = "com.talrevel.stock";
    /** The manifest's Application class. */
    private static final String APPLICATION = PKG + ".MyApplication";

    /** Says so, and fails, when the manifest's Application class is not built yet. */
    public static class Runner extends RobolectricTestRunner {
        public Runner(Class<?> testClass) throws InitializationError {
            super(testClass);
        }

        @Override
        protected void runChild(FrameworkMethod method, RunNotifier notifier) {
            try {
                Class.forName(APPLICATION);
            } catch (ClassNotFoundException e) {
                Description test = describeChild(method);
                notifier.fireTestStarted(test);
                notifier.fireTestFailure(new Failure(test, new AssertionError("not built yet: " + APPLICATION + " (see build/not-built.txt)")));
                notifier.fireTestFinished(test);
                return;
            }
            super.runChild(method, notifier);
        }
    }
    private final File outDir = new File(System.getProperty("start.out", "target/screens"));
    private int shot;
    private int toasts;
    private int followLeft = Integer.parseInt(System.getProperty("start.follow", "5"));
    private ActivityController<? extends Activity> controller;
    /** The activities under the current one, as a phone keeps them: stopped, shown again when the top one finishes. */
    private final java.util.ArrayDeque<ActivityController<? extends Activity>> below = new java.util.ArrayDeque<>();

    @Test
    public void start() throws Exception {
        outDir.mkdirs();
        startProvidersAndNetwork();
        String name = System.getProperty("start.activity", "");
        Intent intent = new Intent(Intent.ACTION_MAIN);
        if (name.isEmpty()) {
            intent.addCategory(Intent.CATEGORY_LAUNCHER).setPackage(PKG);
            List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0);
            if (found.isEmpty()) {
                fail("the manifest names no launcher activity");
            }
            name = found.get(0).activityInfo.name;
        } else if (name.startsWith(".")) {
            name = PKG + name;
        }
        intent.setComponent(new ComponentName(PKG, name));
        String data = System.getProperty("start.data", "");
        if (!data.isEmpty()) {
            // a link (deep link) opened as the phone opens it
            intent.setAction(Intent.ACTION_VIEW).setData(android.net.Uri.parse(data));
        }
        putExtras(intent, System.getProperty("start.extras", ""));
        launch(intent);
        for (String step : System.getProperty("start.steps", "").split(";")) {
            step = step.trim();
            if (!step.isEmpty()) {
                run(step);
            }
        }
    }

    /**
     * What a phone has before any screen: the manifest's content providers created (Robolectric
     * creates the Application but no provider), the stand-in server of stubs/ unless the server
     * setting names another, and a connected Wi-Fi network.
     */
    private static void startProvidersAndNetwork() throws Exception {
        if (System.getProperty("stock.server", System.getenv("STOCK_SERVER")) == null) {
            // no other server named: the stand-ins of stubs/ answer, as in the tests
            System.setProperty("stock.server", "http://localhost:" + AppLaunch.standIn().getAddress().getPort());
        }
        android.app.Application app = RuntimeEnvironment.getApplication();
        ProviderInfo[] providers = app.getPackageManager().getPackageInfo(PKG, PackageManager.GET_PROVIDERS).providers;
        for (ProviderInfo info : providers == null ? new ProviderInfo[0] : providers) {
            if (info.name.startsWith("com.talrevel.")) {
                Robolectric.setupContentProvider(Class.forName(info.name).asSubclass(android.content.ContentProvider.class), info.authority);
            }
        }
        if (System.getProperty("stock.server", System.getenv("STOCK_SERVER")) != null) {
            ConnectivityManager cm = (ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
            shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        }
    }

    private void launch(Intent intent) {
        String name = intent.getComponent().getClassName();
        Class<? extends Activity> cls;
        try {
            cls = Class.forName(name).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            fail("not built yet: " + name + " (see build/not-built.txt)");
            return;
        }
        System.out.println("== start " + name);
        if (controller != null && !controller.get().isFinishing()) {
            below.push(controller.pause().stop());
        } else if (controller != null) {
            controller.pause().stop().destroy();
        }
        controller = Robolectric.buildActivity(cls, intent).setup();
        settle(Duration.ofSeconds(1));
    }

    private void run(String step) {
        System.out.println("== step " + step);
        Activity activity = controller.get();
        if (step.equals("back")) {
            activity.onBackPressed();
        } else if (step.startsWith("wait:")) {
            settle(Duration.ofMillis(Long.parseLong(step.substring(5))));
            return;
        } else if (step.startsWith("tap:")) {
            View view = byId(activity, step.substring(4));
            view.performClick();
        } else if (step.startsWith("click:")) {
            View view = dialogRoot() == null ? null : byText(dialogRoot(), step.substring(6));
            if (view == null) {
                view = byText(activity.getWindow().getDecorView(), step.substring(6));
            }
            if (view == null) {
                fail("no visible text " + step.substring(6));
            }
            while (!view.isClickable() && view.getParent() instanceof View) {
                if (view.getParent() instanceof android.widget.AdapterView) {
                    // a list row: the list reports the tap on its item, as a finger on the row does
                    android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) view.getParent();
                    int position = list.getPositionForView(view);
                    list.performItemClick(view, position, list.getItemIdAtPosition(position));
                    view = null;
                    break;
                }
                view = (View) view.getParent();
            }
            if (view != null) {
                view.performClick();
            }
        } else if (step.startsWith("start:")) {
            // As `am start -n` while the app runs: start:<activity>[,key=value,...] from the current screen.
            String[] nameExtras = step.substring(6).split(",", 2);
            String[] nameData = nameExtras[0].split("\\|", 2);
            String name = nameData[0].startsWith(".") ? PKG + nameData[0] : nameData[0];
            Intent intent = new Intent().setComponent(new ComponentName(PKG, name));
            if (nameData.length > 1) {
                // start:<activity>|<uri>: a link opened as the phone opens it
                intent.setAction(Intent.ACTION_VIEW).setData(android.net.Uri.parse(nameData[1]));
            }
            putExtras(intent, nameExtras.length > 1 ? nameExtras[1] : "");
            launch(intent);
            return;
        } else if (step.startsWith("call:")) {
            // As an in-app link or menu item does: call:.data.manager.Navigator.openX(arg,...) runs the
            // app's own static opener from the current screen (arguments: text, or numbers for int/long/boolean).
            call(step.substring(5));
        } else if (step.startsWith("grant:")) {
            for (String name : step.substring(6).split(",")) {
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(name.contains(".") ? name : "android.permission." + name);
            }
        } else if (step.startsWith("type:")) {
            String[] idText = step.substring(5).split("=", 2);
            // A field without an id is found by its hint, as a person finds it.
            View root = dialogRoot() != null ? dialogRoot() : activity.getWindow().getDecorView();
            // a custom input (e.g. a six-digit password box) takes the text in the field inside it
            TextView field = activity.getResources().getIdentifier(idText[0], "id", PKG) == 0
                    ? byHint(root, idText[0]) : firstField(byId(activity, idText[0]));
            if (field == null) {
                fail("no field with id or hint " + idText[0]);
            }
            field.requestFocus();
            if (field.getRootView() == activity.getWindow().getDecorView()) {
                // the focused field is the screen's current focus, as on a phone (Robolectric keeps its own)
                shadowOf(activity).setCurrentFocus(field);
            }
            field.setText(idText.length > 1 ? idText[1] : "");
        } else {
            fail("unknown step " + step);
        }
        settle(Duration.ofMillis(500));
    }

    /** Runs the main looper for the given time, follows a started activity, then shows the screen. */
    private void settle(Duration time) {
        // The clock and real time go on together, so that answers on background threads arrive.
        for (long left = time.toMillis(); left > 0; left -= 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(100, left)));
            try {
                Thread.sleep(Math.min(100, left));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        Activity activity = controller.get();
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next != null && next.getComponent() != null && followLeft-- > 0) {
            show(activity);
            System.out.println("== it starts " + next.getComponent().getClassName());
            launch(next);
            return;
        }
        show(activity);
        if (activity.isFinishing() && !below.isEmpty()) {
            controller.pause().stop().destroy();
            // as a phone does: the screen below gets the finished one's result before it resumes
            Activity finished = activity;
            controller = below.pop().restart();
            try {
                shadowOf(controller.get()).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                        shadowOf(finished).getResultIntent());
            } catch (RuntimeException notForResult) {
                // it was not started for a result
            }
            controller.resume();
            System.out.println("== back to " + controller.get().getClass().getName());
            settle(Duration.ofMillis(500));
        }
    }

    private void show(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        System.out.println("screen: " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : ""));
        List<String> texts = new ArrayList<>();
        collectTexts(decor, texts);
        System.out.println("texts: " + texts);
        if (dialogRoot() != null) {
            List<String> dialogTexts = new ArrayList<>();
            collectTexts(dialogRoot(), dialogTexts);
            System.out.println("dialog: " + dialogTexts);
        }
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        int w = decor.getWidth() > 0 ? decor.getWidth() : 720;
        int h = decor.getHeight() > 0 ? decor.getHeight() : 1280;
        if (decor.getWidth() == 0) {
            decor.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, w, h);
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        decor.draw(new Canvas(bitmap));
        File file = new File(outDir, String.format("%02d-%s.png", ++shot, activity.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        System.out.println("png: " + file.getAbsolutePath());
    }

    private static void collectTexts(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }

    private static TextView firstField(View view) {
        if (view instanceof TextView || !(view instanceof ViewGroup)) {
            return (TextView) view;
        }
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            View child = ((ViewGroup) view).getChildAt(i);
            TextView found = child instanceof android.widget.EditText ? (TextView) child
                    : child instanceof ViewGroup ? firstField(child) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static TextView byHint(View view, String hint) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getHint() != null && hint.contentEquals(((TextView) view).getHint())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = byHint(((ViewGroup) view).getChildAt(i), hint);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View byText(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = byText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The window of the dialog showing over the screen, where a person's taps land first; null when none. */
    private View dialogRoot() {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        android.content.Context owner = dialog.getContext();
        while (owner instanceof android.content.ContextWrapper && !(owner instanceof Activity)) {
            owner = ((android.content.ContextWrapper) owner).getBaseContext();
        }
        return owner == controller.get() ? dialog.getWindow().getDecorView() : null;
    }

    private View byId(Activity activity, String idName) {
        int id = activity.getResources().getIdentifier(idName, "id", PKG);
        View dialog = dialogRoot();
        View view = id == 0 ? null : dialog != null && dialog.findViewById(id) != null ? dialog.findViewById(id) : activity.findViewById(id);
        if (view == null) {
            fail("no view with id " + idName + " on " + activity.getClass().getName());
        }
        return view;
    }

    private static void call(String spec) {
        int open = spec.indexOf('(');
        String target = open < 0 ? spec : spec.substring(0, open);
        String[] args = open < 0 ? new String[0] : spec.substring(open + 1, spec.lastIndexOf(')')).split(",", -1);
        if (open >= 0 && args.length == 1 && args[0].isEmpty()) {
            args = new String[0];
        }
        int dot = target.lastIndexOf('.');
        String cls = target.startsWith(".") ? PKG + target.substring(0, dot) : target.substring(0, dot);
        try {
            for (java.lang.reflect.Method m : Class.forName(cls).getMethods()) {
                if (m.getName().equals(target.substring(dot + 1)) && m.getParameterCount() == args.length
                        && java.lang.reflect.Modifier.isStatic(m.getModifiers())) {
                    Object[] values = new Object[args.length];
                    for (int i = 0; i < args.length; i++) {
                        Class<?> type = m.getParameterTypes()[i];
                        values[i] = type == int.class ? (Object) Integer.parseInt(args[i]) : type == long.class
                                ? (Object) Long.parseLong(args[i]) : type == boolean.class ? (Object) Boolean.parseBoolean(args[i]) : args[i];
                    }
                    m.invoke(null, values);
                    return;
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        fail("no static method " + spec);
    }

    private static void putExtras(Intent intent, String extras) {
        for (String pair : extras.split(",")) {
            String[] kv = pair.split("=", 2);
            if (kv.length < 2) {
                continue;
            }
            String key = kv[0].trim();
            String value = kv[1];
            if (value.startsWith("int:")) {
                intent.putExtra(key, Integer.parseInt(value.substring(4)));
            } else if (value.startsWith("long:")) {
                intent.putExtra(key, Long.parseLong(value.substring(5)));
            } else if (value.startsWith("bool:")) {
                intent.putExtra(key, Boolean.parseBoolean(value.substring(5)));
            } else {
                intent.putExtra(key, value);
            }
        }
    }
}
