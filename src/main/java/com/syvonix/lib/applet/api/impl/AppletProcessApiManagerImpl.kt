/*
 * Gives callers access to the applet process's host activity. Each call fetches the current
 * activity from FinAppProcessClient as a FinAppHomeActivity and forwards to it, so results depend
 * on that activity existing at call time. Main-process IPC replies and WebView values come back
 * through callbacks that are adapted to FinCallback.
 */
package com.syvonix.lib.applet.api.impl

import android.app.Activity
import android.content.Intent
import android.webkit.ValueCallback
import com.syvonix.lib.applet.client.FinAppInfo
import com.syvonix.lib.applet.client.FinAppProcessClient
import com.syvonix.lib.applet.interfaces.FinCallback
import com.syvonix.lib.applet.ipc.ApiCallback
import com.syvonix.lib.applet.main.FinAppHomeActivity
import com.syvonix.lib.applet.modules.common.GSon
import com.syvonix.lib.applet.modules.common.broadcastPermission
import com.syvonix.lib.applet.sdk.api.IAppletProcessApiManager
import com.google.gson.JsonObject

class AppletProcessApiManagerImpl : IAppletProcessApiManager {
    /**
     * A missing activity becomes null here, which the methods below turn into a no-op, a null
     * return or an error; an activity of another type makes the cast throw.
     */
    private fun getHomeActivity(): FinAppHomeActivity? {
        return FinAppProcessClient.getAppletProcessActivity() as FinAppHomeActivity?
    }

    override fun setMainProcessCallHandler(handler: IAppletProcessApiManager.MainProcessCallHandler) {
        FinAppProcessClient.setMainProcessCallHandler(handler)
    }

    override fun callInMainProcess(
        api: String,
        param: String?,
        callback: FinCallback<String>?
    ) {
        // With no activity the callback never fires. Any IPC error reaches the caller as code 0
        // with "failure", dropping the original code and message, and a cancel arrives as code -1
        // with "cancel".
        getHomeActivity()?.callInMainProcess(api, param, object :
            ApiCallback.IpcCallbackStub() {
            override fun onError(code: Int, msg: String?) {
                callback?.onError(0, "failure")
            }

            override fun onSuccess(msg: String?) {
                callback?.onSuccess(msg)
            }

            override fun onCancel() {
                callback?.onError(-1, "cancel")
            }
        })
    }

    override fun getCurrentAppletId(): String? {
        return getHomeActivity()?.getAppId()
    }

    override fun getAppletInfo(): FinAppInfo? {
        return getHomeActivity()?.mFinAppInfo
    }

    override fun sendCustomEvent(data: String) {
        // Receivers get the event name "onCustomEvent" and the caller's data under "params". The
        // broadcast requires the activity's broadcast permission, and nothing is sent without an
        // activity.
        val intent = Intent("ACTION_SERVICE_SUBSCRIBE_CALLBACK_HANDLER")
        intent.putExtra("event", "onCustomEvent")
        intent.putExtra("params", data)
        val activity: Activity? = getHomeActivity()
        if (activity != null) {
            activity.sendBroadcast(intent, activity.broadcastPermission())
        }
    }

    override fun getCurrentWebViewURL(callback: FinCallback<String>) {
        val ac = getHomeActivity()
        if (ac != null) {
            ac.getCurrentWebViewURL(object : ValueCallback<String> {
                override fun onReceiveValue(value: String?) {
                    val json = GSon.fromJson(value, JsonObject::class.java)
                    // Only a primitive "url" entry of the returned JSON is passed on; a missing or
                    // non-primitive entry gives onSuccess(null).
                    callback.onSuccess(json.get("url")?.takeIf { it.isJsonPrimitive }?.asString)
                }
            })
        } else {
            callback.onError(0, "no applet")
        }
    }

    override fun getCurrentWebViewUserAgent(callback: FinCallback<String>) {
        val context = getHomeActivity()
        if (context != null) {
            context.getCurrentWebViewURL(object : ValueCallback<String> {
                override fun onReceiveValue(value: String?) {
                    val json = GSon.fromJson(value, JsonObject::class.java)
                    // Reads "userAgent" from the returned JSON the same way, giving null when it
                    // is absent or not a primitive.
                    callback.onSuccess(json.get("userAgent")?.takeIf { it.isJsonPrimitive }?.asString)
                }
            })
        } else {
            callback.onError(0, "no applet")
        }
    }
}
