/*
 * Lifecycle callback whose six hooks, onCreate through onDestroy, take the applet id and do
 * nothing, so installing it adds no reaction to any applet lifecycle change.
 */
package com.syvonix.lib.applet.api.impl

import com.syvonix.lib.applet.sdk.api.IAppletLifecycleCallback

class EmptyLifecycleCallback : IAppletLifecycleCallback {

    override fun onCreate(appId: String) {
        // ignore
    }

    override fun onStart(appId: String) {
        // ignore
    }

    override fun onResume(appId: String) {
        // ignore
    }

    override fun onPause(appId: String) {
        // ignore
    }

    override fun onStop(appId: String) {
        // ignore
    }

    override fun onDestroy(appId: String) {
        // ignore
    }
}
