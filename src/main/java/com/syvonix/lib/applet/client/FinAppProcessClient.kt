package com.syvonix.lib.applet.client

import android.app.Activity
import com.syvonix.lib.applet.sdk.api.IAppletProcessApiManager
import java.lang.ref.WeakReference

/**
 * State of an applet process: its current activity and the handler for calls from the main
 * process.
 */
object FinAppProcessClient {

    private var activityRef: WeakReference<Activity>? = null

    private var mainProcessCallHandler: IAppletProcessApiManager.MainProcessCallHandler? = null

    @JvmStatic
    fun getAppletProcessActivity(): Activity? = activityRef?.get()

    @JvmStatic
    fun setAppletProcessActivity(activity: Activity) {
        activityRef = WeakReference(activity)
    }

    @JvmStatic
    fun getMainProcessCallHandler(): IAppletProcessApiManager.MainProcessCallHandler? = mainProcessCallHandler

    @JvmStatic
    fun setMainProcessCallHandler(handler: IAppletProcessApiManager.MainProcessCallHandler) {
        mainProcessCallHandler = handler
    }
}
