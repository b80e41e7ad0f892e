package com.syvonix.lib.applet.sdk.api



/** Lifecycle of applets, by applet id. */
interface IAppletLifecycleCallback {

    fun onCreate(appId: String)
    fun onStart(appId: String)
    fun onResume(appId: String)
    fun onPause(appId: String)
    fun onStop(appId: String)
    fun onDestroy(appId: String)
}
