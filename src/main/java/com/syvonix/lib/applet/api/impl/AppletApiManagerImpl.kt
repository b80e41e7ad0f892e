/*
 * Implements the public applet API by forwarding each call along one of two paths. Launching,
 * storage paths, search, QR parsing and the used-applet list go to FinAppClient.finAppManager;
 * when that manager is null these calls do nothing, return null, or fall back to an empty list or
 * false. Work inside a running applet goes through AppletIpc.instance.dispatch, which hands a
 * caller handle to the first lambda or runs the second lambda when no process matches the appId.
 * CallerRegistryHolder.registry is the shared view of live applet processes: it supplies the
 * current appId, the process id, and the callers to close. The IPC outcomes are turned into
 * FinCallback successes or numeric error codes, and these codes differ from method to method.
 */
package com.syvonix.lib.applet.api.impl

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import com.syvonix.lib.applet.anim.Anim
import com.syvonix.lib.applet.client.FinAppClient
import com.syvonix.lib.applet.client.FinAppInfo
import com.syvonix.lib.applet.client.FinAppTrace
import com.syvonix.lib.applet.db.entity.FinApplet
import com.syvonix.lib.applet.interfaces.FinCallback
import com.syvonix.lib.applet.ipc.ApiCallback
import com.syvonix.lib.applet.ipc.AppletIpc
import com.syvonix.lib.applet.ipc.CallerRegistryHolder
import com.syvonix.lib.applet.ipc.ScreenshotCallback
import com.syvonix.lib.applet.modules.callback.FinSimpleCallback
import com.syvonix.lib.applet.modules.common.broadcastPermission
import com.syvonix.lib.applet.modules.common.gSon
import com.syvonix.lib.applet.modules.webview.WebViewCookieManager
import com.syvonix.lib.applet.sdk.api.IAppletApiManager
import com.syvonix.lib.applet.sdk.api.IAppletHandler
import com.syvonix.lib.applet.sdk.api.IAppletLifecycleCallback
import com.syvonix.lib.applet.sdk.model.ParsedAppletInfo
import com.syvonix.lib.applet.sdk.model.SearchAppletRequest
import com.syvonix.lib.applet.sdk.model.SearchAppletResponse
import com.syvonix.lib.applet.sdk.model.StartAppletDecryptRequest
import com.google.gson.JsonObject

/**
 * Keeps no state of its own except the lazily created cookie manager; everything else lives in
 * FinAppClient, AppletIpc and the caller registry.
 */
internal class AppletApiManagerImpl : IAppletApiManager {

    /**
     * Built on first use only. Only setCookie and removeCookie use it, and only on their
     * no-process branch.
     */
    private val cookieManager: WebViewCookieManager by lazy { WebViewCookieManager() }

    override fun startApplet(context: Context, appId: String) {
        FinAppClient.finAppManager?.startApp(context, appId)
    }

    override fun startAppletInAssets(context: Context, appInfo: FinAppInfo) {
        // Only a context whose package name equals this one fixed value may load applets from
        // assets; any other caller gets an exception before the manager is touched.
        if (context.packageName != "com.syvonix.finosprite") {
            throw UnsupportedOperationException("The current application is not allowed to call startAppletInAssets")
        }
        FinAppClient.finAppManager?.startAppletInAssets(context, appInfo)
    }

    override fun startApplet(
        context: Context,
        appId: String,
        startParams: Map<String, String>
    ) {
        FinAppClient.finAppManager?.startApp(context, appId, startParams = startParams)
    }

    override fun startApplet(
        context: Context,
        appId: String,
        sequence: Int?,
        startParams: FinAppInfo.StartParams?
    ) {
        FinAppClient.finAppManager?.startApp(context, appId, sequence, startParams)
    }

    override fun startApplet(
        context: Context,
        apiServer: String,
        appId: String,
        sequence: Int?,
        startParams: FinAppInfo.StartParams?
    ) {
        FinAppClient.finAppManager?.startApp(context, apiServer, appId, sequence, startParams)
    }

    override fun startApplet(
        context: Context,
        startAppletDecryptRequest: StartAppletDecryptRequest
    ) {
        FinAppClient.finAppManager?.startApplet(context, startAppletDecryptRequest)
    }

    override fun finishRunningApplet(appId: String) {
        AppletIpc.instance.finish(appId)
    }

    override fun finishAllRunningApplets() {
        AppletIpc.instance.finishAll()
    }

    override fun clearApplets() {
        // Running applets are finished through IPC before the manager clears its stored applets,
        // so this order is kept on every clear.
        finishAllRunningApplets()

        FinAppClient.finAppManager?.clearApplets()
    }

    override fun getAppletInfo(appId: String): FinAppInfo? {
        return FinAppClient.finAppManager?.getAppInfo(appId)
    }

    override fun getAppletSourcePath(context: Context, appId: String): String? {
        // A blank appId, such as "" or "  ", short-circuits to null without asking the manager;
        // getAppletUserDataPath has no such check and passes any appId through.
        if (appId.isBlank()) {
            return null
        }
        return FinAppClient.finAppManager?.getAppletSourcePath(context, appId)
    }

    override fun getAppletUserDataPath(context: Context, appId: String): String? {
        return FinAppClient.finAppManager?.getAppletUserDataPath(context, appId)
    }

    override fun getAppletTempPath(context: Context, appId: String): String? {
        if (appId.isBlank()) {
            return null
        }
        return FinAppClient.finAppManager?.getAppletTempPath(context, appId)
    }

    override fun parseAppletInfoFromWXQrCode(
        qrCode: String,
        apiServer: String,
        callback: FinSimpleCallback<ParsedAppletInfo>
    ) {
        FinAppClient.finAppManager?.parseAppletInfoFromWXQrCode(qrCode, apiServer, callback)
    }

    override fun searchApplet(
        searchAppletRequest: SearchAppletRequest,
        callback: FinCallback<SearchAppletResponse>
    ) {
        FinAppClient.finAppManager?.searchApplets(searchAppletRequest, callback)
    }

    override fun getCurrentWebViewURL(callback: FinCallback<String>) {
        // The current applet is always the one the registry reports, so this URL comes from
        // whichever applet is in front, not from a chosen appId.
        val appId = getCurrentAppletId()
        if (appId == null) {
            callback.onError(0, "no applet running : $appId")
            return
        }

        AppletIpc.instance.dispatch(
            appId,
            { caller ->
                AppletIpc.instance.requestCurrentUrl(caller, object :
                    ApiCallback.IpcCallbackStub() {
                    override fun onSuccess(result: String?) {
                        FinAppTrace.d("getCurrentWebViewURL:success : ${caller.appId()}")
                        // The IPC result is parsed as a JSON object and only its "url" member is
                        // used. A missing member, or a non-primitive one such as an object, array
                        // or JSON null, yields onSuccess(null). A primitive is converted to a
                        // string, so {"url":5} yields "5".
                        callback.onSuccess(
                            gSon.fromJson(
                                result,
                                JsonObject::class.java
                            ).get("url")?.takeIf { it.isJsonPrimitive }?.asString
                        )
                    }

                    override fun onFail(errorCode: Int, errorMessage: String?) {
                        FinAppTrace.d("getCurrentWebViewURL:fail : ${caller.appId()}")
                        // The IPC error code and message are dropped here; callers always see code
                        // 0 on failure and -1 on cancel.
                        callback.onError(0, "failed")
                    }

                    override fun onCancel() {
                        FinAppTrace.d("getCurrentWebViewURL:cancel : ${caller.appId()}")
                        callback.onError(-1, "canceled")
                    }
                })
            },
            {
                // 找不到对应的小程序进程
                FinAppTrace.d("getCurrentWebViewURL, no applet process matched! $appId")
                // This second lambda runs when dispatch finds no process for appId, for example
                // when the registry named an applet whose process is gone.
                callback.onError(0, "no applet process")
            })
    }

    override fun getCurrentAppletId(): String? {
        // The registry's currentAppId is returned unchanged, including when it is null.
        val alive = CallerRegistryHolder.registry.currentAppId()
        if (alive != null) {
            return alive
        }
        return null
    }

    override fun getCurrentWebViewUserAgent(callback: FinCallback<String>) {
        val appId = getCurrentAppletId()
        if (appId == null) {
            callback.onError(0, "no applet running")
            return
        }

        AppletIpc.instance.dispatch(
            appId,
            { caller ->
                AppletIpc.instance.requestCurrentUrl(caller, object : ApiCallback.IpcCallbackStub() {
                    override fun onSuccess(result: String?) {
                        FinAppTrace.d("getCurrentWebViewUserAgent:success : ${caller.appId()}")
                        // The reply is read the same way as in getCurrentWebViewURL, but the
                        // "userAgent" member is taken instead of "url".
                        callback.onSuccess(
                            gSon.fromJson(
                                result,
                                JsonObject::class.java
                            ).get("userAgent")?.takeIf { it.isJsonPrimitive }?.asString
                        )
                    }

                    override fun onFail(errorCode: Int, errorMessage: String?) {
                        FinAppTrace.d("getCurrentWebViewUserAgent:fail : ${caller.appId()}")
                        callback.onError(0, "failed")
                    }

                    override fun onCancel() {
                        FinAppTrace.d("getCurrentWebViewUserAgent:cancel : ${caller.appId()}")
                        callback.onError(-1, "canceled")
                    }
                })
            },
            {
                // 找不到对应的小程序进程
                FinAppTrace.d("getCurrentWebViewUserAgent, no applet process matched! $appId")
                callback.onError(0, "no applet process")
            })
    }

    override fun captureAppletPicture(appId: String, callback: FinCallback<Bitmap>) {
        AppletIpc.instance.dispatch(
            appId,
            { caller ->
                AppletIpc.instance.captureScreenshot(caller, object : ScreenshotCallback.Stub() {
                    override fun onCaptured(bitmap: Bitmap?) {
                        // A null bitmap from the applet process becomes error -1; a missing
                        // process becomes error 0, so callers can tell the two apart by code.
                        if (bitmap == null) {
                            callback.onError(-1, "Capture bitmap failed")
                        } else {
                            callback.onSuccess(bitmap)
                        }
                    }
                })
            },
            {
                // 找不到对应的小程序进程
                FinAppTrace.d("callJS, no applet process matched! $appId")
                callback.onError(0, "no applet process")
            })
    }

    override fun closeApplets() {
        // Each caller in the registry is closed one by one, with no appId filter; an empty
        // registry closes nothing.
        val entryList = CallerRegistryHolder.registry.all()
        entryList.forEach { caller -> AppletIpc.instance.close(caller) }
    }

    override fun closeApplet(appId: String) {
        // When the registry has no caller for appId, nothing happens and no error is reported.
        val caller = CallerRegistryHolder.registry.findByAppId(appId)
        if (caller != null) {
            AppletIpc.instance.close(caller)
        }
    }

    override fun callJS(appId: String, funcName: String?, funcParams: String?, webViewId: Int, callback: FinCallback<String>) {
        // The webViewId is passed to callJs unchanged, so it picks which web view the function
        // runs in.
        AppletIpc.instance.dispatch(
            appId,
            { caller ->
                AppletIpc.instance.callJs(
                    caller,
                    funcName,
                    funcParams,
                    webViewId,
                    object : ApiCallback.IpcCallbackStub() {
                        override fun onSuccess(result: String?) {
                            // A null result is reported as an empty string, so the callback never
                            // receives null on success.
                            callback.onSuccess(result ?: "")
                        }

                        override fun onFail(errorCode: Int, errorMessage: String?) {
                            // Here the error codes differ from the other IPC methods: failure is
                            // -1, cancel is -2, and a missing process is 0.
                            callback.onError(-1, "Call js function failed!")
                        }

                        override fun onCancel() {
                            callback.onError(-2, "canceled")
                        }
                    })
            },
            {
                // 找不到对应的小程序进程
                FinAppTrace.d("callJS, no applet process matched! $appId")
                callback.onError(0, "no applet process")
            })
    }

    override fun callInAppletProcess(
        appId: String,
        name: String,
        params: String?,
        callback: FinCallback<String>?
    ) {
        // The callback is optional. Each of its uses is a safe call, so a null callback turns this
        // into a fire-and-forget call whose outcome is only logged.
        AppletIpc.instance.dispatch(
            appId,
            { caller ->
                AppletIpc.instance.callInProcess(caller, name, params, object : ApiCallback.IpcCallbackStub() {
                    override fun onSuccess(result: String?) {
                        FinAppTrace.d("callInAppletProcess:success : ${caller.appId()}")
                        callback?.onSuccess(result)
                    }

                    override fun onFail(errorCode: Int, errorMessage: String?) {
                        FinAppTrace.d("callInAppletProcess:fail : ${caller.appId()}")
                        // The IPC errorCode and errorMessage are replaced by a fixed code 0 and
                        // the text "failure".
                        callback?.onError(0, "failure")
                    }

                    override fun onCancel() {
                        FinAppTrace.d("callInAppletProcess:cancel : ${caller.appId()}")
                        callback?.onError(-1, "cancel")
                    }
                })
            },
            {
                // 找不到对应的小程序进程
                FinAppTrace.d("callInAppletProcess, no applet process matched! $appId")
                callback?.onError(0, "no applet process")
            })
    }

    override fun setCookie(context: Context, appId: String, url: String, cookie: String) {
        // Whether the registry knows a process for appId picks the route. With no registered
        // process, the cookie is set directly in this process's cookie manager. Otherwise it is
        // broadcast to the applet's process.
        if (getFinAppProcessId(appId) == null) {
            cookieManager.setCookie(url, cookie)
        } else {
            // The action name ends with the appId, so only a receiver registered for that exact
            // applet's action receives it.
            val intent = Intent("ACTION_SERVICE_SUBSCRIBE_COOKIE_SET.${appId}").apply {
                putExtra("appId", appId)
                putExtra("url", url)
                putExtra("cookie", cookie)
            }
            // Passing broadcastPermission(context) means only receivers that hold that permission
            // are sent this broadcast.
            context.sendBroadcast(intent, broadcastPermission(context))
        }
    }

    override fun removeCookie(context: Context, appId: String, url: String) {
        // The routing matches setCookie: local removal when no process is registered, and an
        // appId-suffixed broadcast otherwise.
        if (getFinAppProcessId(appId) == null) {
            cookieManager.removeCookie(url)
        } else {
            val intent = Intent("ACTION_SERVICE_SUBSCRIBE_COOKIE_REMOVE.${appId}").apply {
                putExtra("appId", appId)
                putExtra("url", url)
            }
            context.sendBroadcast(intent, broadcastPermission(context))
        }
    }

    override fun getFinAppProcessId(appId: String): Int? {
        // Returns null both when no caller is registered for appId and when the caller reports no
        // process id. Both cookie methods treat null as no running process.
        return CallerRegistryHolder.registry.findByAppId(appId)?.processId()
    }

    override fun setAppletLifecycleCallback(appletLifecycleCallback: IAppletLifecycleCallback) {
        // Each setter replaces a single shared field on FinAppClient, so a later call overwrites
        // the handler set by an earlier one.
        FinAppClient.appletLifecycleCallback = appletLifecycleCallback
    }

    override fun setAppletProcessCallHandler(appletProcessCallHandler: IAppletApiManager.AppletProcessCallHandler) {
        FinAppClient.appletProcessCallHandler = appletProcessCallHandler
    }

    override fun sendCustomEvent(context: Context, params: String) {
        // The action carries no appId suffix, so every receiver registered for this action with
        // the permission gets the event.
        val intent = Intent("ACTION_SERVICE_SUBSCRIBE_CALLBACK_HANDLER").apply {
            putExtra("event", "onCustomEvent")
            putExtra("params", params)
        }
        context.sendBroadcast(intent, broadcastPermission(context))
    }

    override fun sendCustomEvent(appId: String, params: String) {
        // Unlike the Context overload, this targets a single applet through IPC. The sender
        // receives no result: success, failure, cancel and a missing process are only logged.
        AppletIpc.instance.dispatch(
            appId,
            { caller ->
                AppletIpc.instance.sendEvent(
                    caller,
                    "onCustomEvent",
                    params,
                    0,
                    object : ApiCallback.IpcCallbackStub() {
                        override fun onSuccess(result: String?) {
                            FinAppTrace.d("sendCustomEvent:success : ${caller.appId()}")
                        }

                        override fun onFail(errorCode: Int, errorMessage: String?) {
                            FinAppTrace.d("sendCustomEvent:fail : ${caller.appId()}")
                        }

                        override fun onCancel() {
                            FinAppTrace.d("sendCustomEvent:cancel : ${caller.appId()}")
                        }
                    })
            },
            {
                // 找不到对应的小程序进程
                FinAppTrace.d("sendCustomEvent, no applet process matched! $appId")
            })
    }

    override fun setAppletHandler(appletHandler: IAppletHandler) {
        FinAppClient.appletHandler = appletHandler
    }

    override fun getUsedApplets(): List<FinApplet> {
        // A null manager gives an empty list rather than null.
        return FinAppClient.finAppManager?.getUsedApplets() ?: listOf()
    }

    override fun getUsedApplet(appId: String): FinApplet? {
        return FinAppClient.finAppManager?.getUsedApplet(appId)
    }

    override fun isUsedApplet(appId: String): Boolean {
        // A null manager reports every appId as not used.
        return FinAppClient.finAppManager?.isUsedApplet(appId) ?: false
    }

    override fun removeUsedApplet(appId: String) {
        FinAppClient.finAppManager?.removeUsedApplet(appId)
    }

    override fun removeAllUsedApplets() {
        // This goes through clearApplets, so removing all used applets also finishes every running
        // applet first.
        clearApplets()
    }

    override fun setAppletSessionCallback(appletSessionCallback: IAppletApiManager.AppletSessionCallback) {
        FinAppClient.appletSessionCallback = appletSessionCallback
    }

    /**
     * The call is written with its full package name because an unqualified call would resolve to
     * this override and call itself.
     */
    override fun setActivityTransitionAnim(anim: Anim) {
        // Delegates to the top-level function, not to this member
        com.syvonix.lib.applet.anim.setActivityTransitionAnim(anim)
    }
}
