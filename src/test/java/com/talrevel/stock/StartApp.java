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
 * (a value int:5, long:5, bool:true is typed; ctx:id=801&type=1 is the request context the app's openers
 * pass as "initRequest"; anything else is a string). start.steps: steps
 * separated by ';': type:idName=text, tap:idName (idName#n: the n-th shown one; as a finger, tap and type refuse a view
 * that is hidden, has no size, is off the screen or lies under a shown dialog), click:visible text, back, wait:ms, start:activity[|uri][,extras],
 * allow (the permissions that the screen asks for are allowed, as a person taps Allow),
 * call:.pkg.Class.method(arg,...) (the app's own static opener, as an in-app link calls it),
 * swipe:idName=down|up (a finger drags the view on screen with that id down, to refresh, or up, to load more),
 * touch:idName (a finger's tap as touch events, for views that act on touches, e.g. switches),
 * scroll:idName (a finger drags the page up, or down, until the view with that id shows on the screen),
 * grant:PERMISSION[,PERMISSION] (as a person allowing the app a permission; android.permission. may be left out).
 * swipe:x1,y1,x2,y2 (a finger drawn across the screen, in pixels; swipe:idName=... above drags a view),
 * js:name.method(args) (the page's script calls the bridge object the app gave the web view under that name:
 * Robolectric's web view runs no script). For a web view it prints the page it loads (fetched from the
 * server, as the web view would) and the bridge calls that the page's script makes.
 * A service that the app starts is started, as on a phone.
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
    /** The services started so far, by class: a second start reaches the running one. */
    private final java.util.Map<String, org.robolectric.android.controller.ServiceController<? extends android.app.Service>> services = new java.util.HashMap<>();
    private final java.util.Map<Activity, Intent> launchedWith = new java.util.HashMap<>();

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
     * setting names another, a back and a front camera, mounted shared storage and a connected Wi-Fi network.
     */
    private static void startProvidersAndNetwork() throws Exception {
        if (System.getProperty("stock.server", System.getenv("STOCK_SERVER")) == null) {
            // no other server named: the stand-ins of stubs/ answer, as in the tests
            System.setProperty("stock.server", "http://localhost:" + AppLaunch.standIn().getAddress().getPort());
        }
        android.app.Application app = RuntimeEnvironment.getApplication();
        AppLaunch.hostActivityGroups();
        AppLaunch.touchMode();
        ProviderInfo[] providers = app.getPackageManager().getPackageInfo(PKG, PackageManager.GET_PROVIDERS).providers;
        for (ProviderInfo info : providers == null ? new ProviderInfo[0] : providers) {
            if (info.name.startsWith("com.talrevel.")) {
                Robolectric.setupContentProvider(Class.forName(info.name).asSubclass(android.content.ContentProvider.class), info.authority);
            }
        }
        // a back and a front camera, as a phone has them
        for (int facing : new int[] {android.hardware.Camera.CameraInfo.CAMERA_FACING_BACK, android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT}) {
            android.hardware.Camera.CameraInfo camera = new android.hardware.Camera.CameraInfo();
            camera.facing = facing;
            camera.orientation = facing == android.hardware.Camera.CameraInfo.CAMERA_FACING_BACK ? 90 : 270;
            org.robolectric.shadows.ShadowCamera.addCameraInfo(facing, camera);
        }
        // the phone's shared storage, mounted as on a phone
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        if (System.getProperty("stock.server", System.getenv("STOCK_SERVER")) != null) {
            ConnectivityManager cm = (ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
            // a Wi-Fi network as a phone reports it, with its type name
            NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
            org.robolectric.util.ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
            shadowOf(cm).setActiveNetworkInfo(wifi);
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
        // As on a phone: the screen below is paused, the new one comes up, and only then is the one below stopped,
        // so the app is never in the background between two of its screens.
        ActivityController<? extends Activity> previous = controller == null ? null : controller.pause();
        controller = Robolectric.buildActivity(cls, intent).setup();
        if (previous != null && !previous.get().isFinishing()) {
            below.push(previous.stop());
        } else if (previous != null) {
            previous.stop().destroy();
        }
        launchedWith.put(controller.get(), intent);
        settle(Duration.ofSeconds(1));
    }

    private void run(String step) {
        System.out.println("== step " + step);
        Activity activity = controller.get();
        if (step.equals("back")) {
            activity.onBackPressed();
        } else if (step.equals("allow")) {
            // the system's permission prompt over the screen, answered Allow
            org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
            if (asked == null) {
                fail("no permission asked on " + activity.getClass().getName());
            }
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
            int[] granted = new int[asked.requestedPermissions.length];
            activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        } else if (step.startsWith("swipe:") && step.substring(6).matches("[-0-9.,]+")) {
            String[] xy = step.substring(6).split(",");
            float x1 = Float.parseFloat(xy[0]), y1 = Float.parseFloat(xy[1]), x2 = Float.parseFloat(xy[2]), y2 = Float.parseFloat(xy[3]);
            long down = android.os.SystemClock.uptimeMillis();
            for (int i = 0; i <= 10; i++) {
                int action = i == 0 ? android.view.MotionEvent.ACTION_DOWN : i == 10 ? android.view.MotionEvent.ACTION_UP : android.view.MotionEvent.ACTION_MOVE;
                android.view.MotionEvent event = android.view.MotionEvent.obtain(down, down + i * 20L, action, x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10, 0);
                activity.dispatchTouchEvent(event);
                event.recycle();
            }
        } else if (step.startsWith("js:")) {
            System.out.println("js: " + step.substring(3) + " -> " + callBridge(activity, step.substring(3)));
        } else if (step.startsWith("wait:")) {
            settle(Duration.ofMillis(Long.parseLong(step.substring(5))));
            return;
        } else if (step.startsWith("tap:")) {
            View view = reachable(activity, step.substring(4));
            // As on a phone, a disabled button takes no tap.
            if (view.isEnabled()) {
                view.performClick();
            } else {
                System.out.println("== not enabled: " + step.substring(4));
            }
        } else if (step.startsWith("click:")) {
            // as a finger: a text on the screen, not under a shown dialog, else it refuses, naming why
            View view = AppLaunch.reachableText(step.substring(6), dialogRoot(), activity.getWindow().getDecorView());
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
        } else if (step.startsWith("scroll:")) {
            // a finger drags the page until the view with that id shows on the screen, as a person looks for it
            String idName = step.substring(7);
            View view = byId(activity, idName);
            if (!idName.contains("#") && AppLaunch.unreachable(view) != null) {
                List<View> found = new ArrayList<>();
                collectById(dialogRoot() != null ? dialogRoot() : activity.getWindow().getDecorView(), view.getId(), found);
                found.removeIf(v -> v.getWidth() == 0 || v.getHeight() == 0);
                view = found.isEmpty() ? view : found.get(0);
            }
            AppLaunch.dragInto(view);
        } else if (step.startsWith("touch:")) {
            View view = byId(activity, step.substring(6));
            long t = android.os.SystemClock.uptimeMillis();
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, view.getWidth() / 2f, view.getHeight() / 2f, 0));
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, view.getWidth() / 2f, view.getHeight() / 2f, 0));
        } else if (step.startsWith("swipe:")) {
            String[] idWay = step.substring(6).split("=", 2);
            swipe(onScreen(activity.getWindow().getDecorView(), activity.getResources().getIdentifier(idWay[0], "id", PKG)),
                    idWay.length > 1 && idWay[1].equals("up"));
        } else if (step.startsWith("grant:")) {
            for (String name : step.substring(6).split(",")) {
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(name.contains(".") ? name : "android.permission." + name);
            }
        } else if (step.startsWith("type:")) {
            String[] idText = step.substring(5).split("=", 2);
            // A field without an id is found by its hint, as a person finds it.
            View root = dialogRoot() != null ? dialogRoot() : activity.getWindow().getDecorView();
            TextView field = activity.getResources().getIdentifier(idText[0].split("#")[0], "id", PKG) == 0
                    ? byHint(root, idText[0]) : editable(reachable(activity, idText[0]));
            if (field == null) {
                fail("no field with id or hint " + idText[0]);
            }
            if (AppLaunch.unreachable(field) != null) {
                fail("refused " + idText[0] + ": " + AppLaunch.unreachable(field));
            }
            if (!field.isEnabled()) {
                fail("refused " + idText[0] + ": not enabled");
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
        startServices();
        Activity activity = controller.get();
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (AppLaunch.answerPermissionRequest(activity, next)) {
            System.out.println("== permission asked: " + java.util.Arrays.toString(next.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)));
            settle(Duration.ofMillis(500));
            return;
        }
        if (next != null && next.getComponent() == null) {
            // an intent for another app (a viewer, say): named, not followed
            System.out.println("== it asks another app: " + next.getAction() + " " + next.getType() + " " + next.getData());
        }
        if (next != null && next.getComponent() != null && followLeft-- > 0) {
            show(activity);
            System.out.println("== it starts " + next.getComponent().getClassName());
            launch(next);
            return;
        }
        show(activity);
        if (activity.isFinishing() && !below.isEmpty()) {
            // the finished screen is paused, the one below comes back, then the finished one is stopped and destroyed
            ActivityController<? extends Activity> finished = controller.pause();
            controller = below.pop().restart();
            try {
                // its result, to the one that started it for a result
                shadowOf(controller.get()).receiveResult(activity.getIntent(), shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
                System.out.println("== result " + shadowOf(activity).getResultCode() + " to " + controller.get().getClass().getName());
            } catch (RuntimeException notStartedForResult) {
                // started plainly: no result goes back
            }
            controller.resume();
            finished.stop().destroy();
            System.out.println("== back to " + controller.get().getClass().getName());
            settle(Duration.ofMillis(500));
        }
    }

    /** The services that the app started since the last look, started as the phone starts them. */
    private void startServices() {
        for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            String name = started.getComponent() == null ? null : started.getComponent().getClassName();
            if (name == null || !name.startsWith("com.talrevel.") && !name.startsWith("cn.com.selmelin.")) {
                continue;
            }
            System.out.println("== it starts service " + name);
            org.robolectric.android.controller.ServiceController<? extends android.app.Service> service = services.get(name);
            try {
                if (service == null) {
                    service = Robolectric.buildService(Class.forName(name).asSubclass(android.app.Service.class), started).create();
                    services.put(name, service);
                }
                service.withIntent(started).startCommand(0, services.size());
            } catch (ClassNotFoundException e) {
                fail("not built yet: " + name + " (see build/not-built.txt)");
            }
        }
    }

    private void show(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        System.out.println("screen: " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : ""));
        List<String> texts = new ArrayList<>();
        collectTexts(decor, texts);
        System.out.println("texts: " + texts);
        showPages(decor);
        if (dialogRoot() != null) {
            List<String> dialogTexts = new ArrayList<>();
            collectTexts(dialogRoot(), dialogTexts);
            System.out.println("dialog: " + dialogTexts);
        }
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            String text = ShadowToast.getTextOfLatestToast();
            if (text == null && ShadowToast.getLatestToast().getView() != null) {
                // a toast that shows a view of its own: the texts in it
                List<String> viewTexts = new ArrayList<>();
                viewTexts(ShadowToast.getLatestToast().getView(), viewTexts);
                text = String.join(" ", viewTexts);
            }
            System.out.println("toast: " + text);
        }
        int w = decor.getWidth() > 0 ? decor.getWidth() : 720;
        int h = decor.getHeight() > 0 ? decor.getHeight() : 1280;
        if (decor.getWidth() == 0) {
            decor.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, w, h);
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // the window's content drawn once on its own first: a decor-level draw of a screen left out its scroll view's
        // content (the stock page below its header) until its views had been drawn so
        ((android.view.ViewGroup) decor).getChildAt(0).draw(new Canvas(Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)));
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

    /** The page each shown web view has loaded: its address, its texts and the bridge calls of its script. */
    private final java.util.Set<String> pagesShown = new java.util.HashSet<>();

    private void showPages(View view) {
        if (view instanceof android.webkit.WebView) {
            String url = shadowOf((android.webkit.WebView) view).getLastLoadedUrl();
            if (url != null && !url.isEmpty() && pagesShown.add(url)) {
                System.out.println("web: " + (url.length() > 120 ? url.substring(0, 120) + "..." : url));
                String html = fetch(com.talrevel.stock.network.ServerHost.resolve(url));
                if (html != null) {
                    System.out.println("page: " + pageTexts(html));
                    java.util.regex.Matcher call = java.util.regex.Pattern.compile("\\b(\\w+)\\.(\\w+)\\(([^()]*)\\)").matcher(script(html));
                    List<String> calls = new ArrayList<>();
                    while (call.find()) {
                        if (shadowOf((android.webkit.WebView) view).getJavascriptInterface(call.group(1)) != null) {
                            calls.add(call.group());
                        }
                    }
                    System.out.println("page calls: " + calls);
                }
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                showPages(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static String fetch(String url) {
        if (!url.startsWith("http")) {
            return null;
        }
        try {
            // as a web view sends it: characters outside ASCII percent-encoded (UTF-8)
            StringBuilder ascii = new StringBuilder();
            for (byte b : url.getBytes(java.nio.charset.StandardCharsets.UTF_8)) {
                ascii.append(b < 0 ? String.format("%%%02X", b & 0xff) : String.valueOf((char) b));
            }
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(ascii.toString()).openConnection();
            if (c.getResponseCode() != 200) {
                System.out.println("page: HTTP " + c.getResponseCode());
                return null;
            }
            try (java.io.InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
            }
        } catch (java.io.IOException e) {
            System.out.println("page: " + e);
            return null;
        }
    }

    private static String script(String html) {
        StringBuilder b = new StringBuilder();
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?is)<script[^>]*>(.*?)</script>").matcher(html);
        while (m.find()) {
            b.append(m.group(1)).append('\n');
        }
        // handlers in the markup (onclick="...") are script too
        m = java.util.regex.Pattern.compile("(?i)\\son\\w+=\"([^\"]*)\"").matcher(html);
        while (m.find()) {
            b.append(m.group(1)).append('\n');
        }
        return b.toString();
    }

    private static List<String> pageTexts(String html) {
        List<String> texts = new ArrayList<>();
        for (String t : html.replaceAll("(?is)<(script|style)[^>]*>.*?</\\1>", " ").split("<[^>]*>")) {
            if (!t.trim().isEmpty()) {
                texts.add(t.trim().replaceAll("\\s+", " "));
            }
        }
        return texts;
    }

    /** Calls name.method(args) on the bridge object of the screen's web view, as the page's script would. */
    private static Object callBridge(Activity activity, String call) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(\\w+)\\.(\\w+)\\((.*)\\)").matcher(call.trim());
        if (!m.matches()) {
            fail("not a bridge call: " + call);
        }
        android.webkit.WebView web = webView(activity.getWindow().getDecorView());
        Object bridge = web == null ? null : shadowOf(web).getJavascriptInterface(m.group(1));
        if (bridge == null) {
            fail("no bridge " + m.group(1) + " on " + activity.getClass().getName());
        }
        // the arguments: quoted strings (commas inside them kept) and numbers
        List<Object> args = new ArrayList<>();
        java.util.regex.Matcher arg = java.util.regex.Pattern.compile("\\s*(?:'([^']*)'|\"([^\"]*)\"|(-?\\d+))\\s*(?:,|$)").matcher(m.group(3));
        while (arg.find() && arg.end() > arg.start()) {
            args.add(arg.group(1) != null ? arg.group(1) : arg.group(2) != null ? arg.group(2) : (Object) Integer.valueOf(arg.group(3)));
        }
        for (java.lang.reflect.Method method : bridge.getClass().getMethods()) {
            if (method.getName().equals(m.group(2)) && method.getParameterCount() == args.size()
                    && method.isAnnotationPresent(android.webkit.JavascriptInterface.class)) {
                try {
                    return method.invoke(bridge, args.toArray());
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException(e.getCause() != null ? e.getCause() : e);
                }
            }
        }
        fail("the bridge " + m.group(1) + " has no method " + m.group(2) + " with " + args.size() + " arguments");
        return null;
    }

    private static android.webkit.WebView webView(View view) {
        if (view instanceof android.webkit.WebView) {
            return (android.webkit.WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                android.webkit.WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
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

    /** The texts of a view that is not on the screen (a toast's): those not hidden. */
    private static void viewTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) {
            texts.add(((TextView) view).getText().toString().trim());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            viewTexts(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    /** The field itself, or the first field inside a compound view (a stepper holding its number field). */
    private static TextView editable(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = editable(((ViewGroup) view).getChildAt(i));
                if (found instanceof android.widget.EditText) {
                    return found;
                }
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

    /** The window of the dialog showing over the screen, where a person's taps land first; null when none. */
    private View dialogRoot() {
        List<android.app.Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            android.app.Dialog dialog = shown.get(i);
            android.content.Context owner = dialog.getContext();
            while (owner instanceof android.content.ContextWrapper && !(owner instanceof Activity)) {
                owner = ((android.content.ContextWrapper) owner).getBaseContext();
            }
            if (dialog.isShowing() && owner == controller.get()) {
                return dialog.getWindow().getDecorView();
            }
        }
        return null;
    }

    private View byId(Activity activity, String idName) {
        if (idName.contains("#")) {
            // idName#n: the n-th shown view with that id (rows of a list), counted from 1.
            String[] nameIndex = idName.split("#", 2);
            int id = activity.getResources().getIdentifier(nameIndex[0], "id", PKG);
            List<View> found = new ArrayList<>();
            int n = Integer.parseInt(nameIndex[1]);
            if (dialogRoot() != null) {
                collectById(dialogRoot(), id, found);
            }
            if (found.size() < n) {
                found.clear();
                collectById(activity.getWindow().getDecorView(), id, found);
            }
            if (id == 0 || found.size() < n) {
                fail("no view " + idName + " on " + activity.getClass().getName());
            }
            return found.get(n - 1);
        }
        int id = activity.getResources().getIdentifier(idName, "id", PKG);
        View dialog = dialogRoot();
        View view = id == 0 ? null : dialog != null && dialog.findViewById(id) != null ? dialog.findViewById(id) : activity.findViewById(id);
        if (view == null) {
            fail("no view with id " + idName + " on " + activity.getClass().getName());
        }
        return view;
    }

    /**
     * The view with that id that a finger can reach (AppLaunch.reachable): idName#n is the n-th shown one, in a dialog
     * over the screen first. Fails, naming the id and why, when a finger cannot reach it.
     */
    private View reachable(Activity activity, String idName) {
        if (!idName.contains("#")) {
            byId(activity, idName);
            return AppLaunch.reachable(idName, activity.getResources().getIdentifier(idName, "id", PKG), dialogRoot(), activity.getWindow().getDecorView());
        }
        View view = byId(activity, idName);
        String why = AppLaunch.unreachable(view);
        if (why != null) {
            fail("refused " + idName + ": " + why);
        }
        return view;
    }

    /** The view with that id that is on screen (a pager's other pages hold views with the same ids). */
    private static View onScreen(View root, int id) {
        if (root.getId() == id && root.isShown() && root.getGlobalVisibleRect(new android.graphics.Rect())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = onScreen(((ViewGroup) root).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A finger's drag over the view, from its middle, a third of the screen down (or up), then released. */
    private static void swipe(View view, boolean up) {
        if (view == null) {
            fail("no view on screen with that id");
        }
        long t = android.os.SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        float dy = (up ? -1 : 1) * view.getResources().getDisplayMetrics().heightPixels / 3f;
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 16, android.view.MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
        }
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 200, android.view.MotionEvent.ACTION_UP, x, y + dy, 0));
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
            // the method whose parameter types the arguments fit: a whole number for an int or long, true/false for a
            // boolean, else text; among those that fit, the one that takes the most of them as numbers or booleans
            java.lang.reflect.Method best = null;
            int bestTyped = -1;
            for (java.lang.reflect.Method m : Class.forName(cls).getMethods()) {
                if (m.getName().equals(target.substring(dot + 1)) && m.getParameterCount() == args.length
                        && java.lang.reflect.Modifier.isStatic(m.getModifiers())) {
                    int typed = 0;
                    for (int i = 0; i < args.length && typed >= 0; i++) {
                        Class<?> type = m.getParameterTypes()[i];
                        boolean number = args[i].matches("-?\\d+");
                        boolean bool = args[i].equals("true") || args[i].equals("false");
                        if (type == int.class || type == long.class ? number : type == boolean.class ? bool : type.isAssignableFrom(String.class)) {
                            typed += type == String.class || type == CharSequence.class || type == Object.class ? 0 : 1;
                        } else {
                            typed = -1;
                        }
                    }
                    if (typed > bestTyped) {
                        best = m;
                        bestTyped = typed;
                    }
                }
            }
            if (best != null) {
                Object[] values = new Object[args.length];
                for (int i = 0; i < args.length; i++) {
                    Class<?> type = best.getParameterTypes()[i];
                    values[i] = type == int.class ? (Object) Integer.parseInt(args[i]) : type == long.class
                            ? (Object) Long.parseLong(args[i]) : type == boolean.class ? (Object) Boolean.parseBoolean(args[i]) : args[i];
                }
                best.invoke(null, values);
                return;
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        fail("no static method " + spec);
    }

    private static void collectById(View view, int id, List<View> into) {
        if (!view.isShown()) {
            return;
        }
        if (view.getId() == id) {
            into.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectById(((ViewGroup) view).getChildAt(i), id, into);
            }
        }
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
            } else if (value.startsWith("ctx:")) {
                intent.putExtra(key, requestContext(value.substring(4)));
            } else {
                intent.putExtra(key, value);
            }
        }
    }

    /**
     * The request context that the app's own openers hand to a screen (its "initRequest"), from field=value pairs
     * separated by '&', each set through the context's setter (text, int or boolean).
     */
    private static java.io.Serializable requestContext(String fields) {
        com.talrevel.stock.activity.basic.ActivityRequestContext context = new com.talrevel.stock.activity.basic.ActivityRequestContext();
        for (String pair : fields.split("&")) {
            String[] kv = pair.split("=", 2);
            String setter = "set" + Character.toUpperCase(kv[0].charAt(0)) + kv[0].substring(1);
            boolean set = false;
            for (java.lang.reflect.Method m : context.getClass().getMethods()) {
                if (!set && m.getName().equals(setter) && m.getParameterCount() == 1) {
                    Class<?> type = m.getParameterTypes()[0];
                    try {
                        m.invoke(context, type == int.class ? (Object) Integer.parseInt(kv[1]) : type == boolean.class
                                ? (Object) Boolean.parseBoolean(kv[1]) : kv[1]);
                        set = true;
                    } catch (ReflectiveOperationException | IllegalArgumentException e) {
                        // another overload may take the value
                    }
                }
            }
            if (!set) {
                fail("no setter " + setter + " for " + kv[1]);
            }
        }
        return context;
    }
}
