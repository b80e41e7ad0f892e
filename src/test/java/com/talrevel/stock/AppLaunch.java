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

    private AppLaunch() {
    }

    /** The intent Splash starts MainActivity with, once its ad request (real time) has answered or timed out. */
    public static Intent mainIntentFromSplash() throws InterruptedException {
        Robolectric.setupContentProvider(ContextProvider.class, "com.talrevel.stock.contextprovider");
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
