package com.syvonix.lib.applet.ipc

import android.content.Context
import android.content.Intent
import com.syvonix.lib.applet.client.FinAppConfig
import com.syvonix.lib.applet.client.FinAppInfo
import com.syvonix.lib.applet.client.FinAppTrace
import com.syvonix.lib.applet.main.FinAppBaseActivity
import com.syvonix.lib.applet.main.FinAppHomeActivity
import com.syvonix.lib.applet.modules.common.gSon

/**
 * Main-process side of the calls to running applets. Each call goes to the listener the applet
 * registered in CallerRegistryHolder.
 */
class AppletIpc private constructor() {

    private val registry = CallerRegistryHolder.registry

    /** Runs found with the applet's caller, or notFound when appId is not running. */
    fun dispatch(appId: String, found: (CallerContext) -> Unit, notFound: () -> Unit) {
        val caller = registry.findByAppId(appId)
        if (caller == null || registry.serviceOf(caller) == null) {
            notFound()
        } else {
            found(caller)
        }
    }

    fun finish(appId: String) {
        registry.findByAppId(appId)?.let { close(it) }
        registry.unregister(appId)
    }

    fun finishAll() {
        registry.all().forEach { finish(it.appId) }
    }

    /** Sends the applet's task to the back. */
    fun close(caller: CallerContext) {
        registry.serviceOf(caller)?.moveTaskToBack(caller)
    }

    fun requestCurrentUrl(caller: CallerContext, callback: ApiCallback) {
        val service = registry.serviceOf(caller) ?: return callback.onError(-1, "no applet process")
        service.getCurrentUrl(caller, callback)
    }

    fun captureScreenshot(caller: CallerContext, callback: ScreenshotCallback) {
        val service = registry.serviceOf(caller) ?: return callback.onResult(null)
        service.capturePicture(caller, callback)
    }

    /** Calls the JS function funcName of page webViewId (0 = the service layer). */
    fun callJs(caller: CallerContext, funcName: String?, funcParams: String?, webViewId: Int, callback: ApiCallback) {
        val service = registry.serviceOf(caller) ?: return callback.onError(-1, "no applet process")
        if (webViewId == 0) {
            service.serviceSubscribe(caller, funcName, funcParams, webViewId, callback)
        } else {
            service.webSubscribe(caller, funcName, funcParams, webViewId, callback)
        }
    }

    fun callInProcess(caller: CallerContext, name: String, params: String?, callback: ApiCallback) {
        val service = registry.serviceOf(caller) ?: return callback.onError(-1, "no applet process")
        service.onMainProcessCall(caller, name, params, callback)
    }

    fun sendEvent(caller: CallerContext, event: String, params: String?, webViewId: Int, callback: ApiCallback) {
        val service = registry.serviceOf(caller) ?: return callback.onError(-1, "no applet process")
        service.serviceSubscribe(caller, event, params, webViewId, callback)
    }

    companion object {

        @JvmStatic
        val instance by lazy { AppletIpc() }

        /**
         * Opens the applet activity for appInfo when shouldPullUpAPP is set. appStatus marks a
         * start that already failed; such a start opens nothing.
         */
        @JvmStatic
        fun startApplet(context: Context, appInfo: FinAppInfo, shouldPullUpAPP: Boolean, appStatus: Boolean) {
            FinAppTrace.d("AppletIpc", "startApplet ${appInfo.appId} pullUp=$shouldPullUpAPP failed=$appStatus")
            if (!shouldPullUpAPP || appStatus) {
                return
            }
            val store = appInfo.finStoreConfig
            val config = FinAppConfig(
                sdkKey = store.sdkKey,
                sdkSecret = store.sdkSecret,
                apiPrefix = store.apiPrefix,
                sdkFingerprint = store.fingerprint,
                finStoreConfigs = listOf(store)
            )
            val intent = Intent(context, FinAppHomeActivity::class.java)
                .putExtra(FinAppBaseActivity.EXTRA_FIN_APP_CONFIG, gSon.toJson(config))
                .putExtra(FinAppBaseActivity.EXTRA_FIN_APP_INFO, gSon.toJson(appInfo))
            if (context !is android.app.Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }

        /**
         * Hands new info (JSON) to appId when it already runs.
         */
        @JvmStatic
        fun startApplet(appId: String, appInfo: String, shouldPullUpAPP: Boolean, appStatus: Boolean) {
            val registry = CallerRegistryHolder.registry
            val caller = registry.findByAppId(appId) ?: return
            val service = registry.serviceOf(caller) ?: return
            if (appStatus) {
                service.onDownloadAppletFailure(caller, false)
            } else {
                service.onGetAppletInfo(caller, appInfo, true, false)
            }
        }
    }
}
