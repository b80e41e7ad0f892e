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
