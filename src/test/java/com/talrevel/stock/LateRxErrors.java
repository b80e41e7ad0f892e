package com.talrevel.stock;

import io.reactivex.plugins.RxJavaPlugins;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Test runs only: an error that reaches RxJava after the page that asked for it is gone (a poll still in flight when
 * its test ends) is printed. Left alone it goes to the crash reporter the app installs, which ends the whole test JVM.
 */
public class LateRxErrors implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        RxJavaPlugins.setErrorHandler(Throwable::printStackTrace);
    }
}
