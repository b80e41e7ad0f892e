package com.syvonix.lib.applet.ipc

import android.os.Binder
import android.os.IBinder
import android.os.IInterface

/**
 * What the main process can ask of a running applet. Each call names the applet it is meant for
 * with a CallerContext; an applet ignores calls meant for another one.
 */
interface ApiService : IInterface {

    fun getPid(): Int

    fun capturePicture(context: CallerContext, callback: ScreenshotCallback)

    fun serviceSubscribe(context: CallerContext, event: String?, params: String?, webViewId: Int, callback: ApiCallback)

    fun webSubscribe(context: CallerContext, event: String?, params: String?, viewId: Int, callback: ApiCallback)

    fun moveTaskToBack(context: CallerContext)

    fun syncApp()

    fun navigateBack(context: CallerContext, result: String?)

    fun getCurrentUrl(context: CallerContext, callback: ApiCallback)

    fun onMainProcessCall(context: CallerContext, name: String, params: String?, callback: ApiCallback?)

    fun onGetAppletInfo(context: CallerContext, appInfo: String, hasDownloadedApplet: Boolean, hasNewVersion: Boolean)

    fun onGetAppletInfoFailure(context: CallerContext, hasDownloadedApplet: Boolean, title: String, message: String)

    fun onDownloadAppletSuccess(context: CallerContext, appInfo: String, hasDownloadedApplet: Boolean)

    fun onDownloadAppletFailure(context: CallerContext, hasDownloadedApplet: Boolean)

    fun onSubpackagesLoad(context: CallerContext, appInfo: String)

    fun syncDomainCrts(eventType: String, event: MutableList<Any?>)

    abstract class ApiServiceStub : Binder(), ApiService {
        override fun asBinder(): IBinder = this
    }
}
