/*
 * Carries out cross-applet navigation for the hosting Activity: opening another applet, returning
 * to the applet that opened this one, and hiding the current one. Each navigation method checks
 * its JSON parameters against AppRuntime's current app and fails the ICallback early on bad input.
 * It then calls navigateToApp or navigateBackApp on the interface that apiListener.callRemote
 * provides. The ICallback is answered inside that remote block, and a RemoteException there
 * reports onFail. close and a successful back navigation move the Activity's task to the
 * background instead of finishing it.
 */
package com.syvonix.lib.applet.api.navigation

import android.app.Activity
import android.content.Intent
import android.os.RemoteException
import android.text.TextUtils
import com.syvonix.lib.applet.api.ApiContext
import com.syvonix.lib.applet.client.FinAppInfo
import com.syvonix.lib.applet.client.FinAppTrace
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.main.AppRuntime
import com.syvonix.lib.applet.support.ext.isEmpty
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import org.json.JSONObject

internal class AppletNavigateModuleHandler(
    private val activity: Activity,
    private val apiListener: ApiContext
) {
    private val gSon by lazy { Gson() }

    /**
     * Opens another applet, sending the split path, the query and an extraData object that also
     * carries the target appId.
     */
    fun navigateToMiniProgram(param: JSONObject, callback: ICallback) {
        FinAppTrace.d("AppletNavigateModuleHandler", String.format("invoke event:%s, param:%s", EVENT_NAVIGATE_TO_MINI_PROGRAM, param))
        if (param.isEmpty()) {
            callback.onFail()
            return
        }
        val appId = param.optString("appId")
        if (appId.isEmpty()) {
            callback.onFail()
            return
        }
        val currentAppId = AppRuntime.getCurrentApp().appId
        // Navigating to the applet that is already running is rejected.
        if (appId == currentAppId) {
            callback.onFail()
            return
        }
        val pathWithQuery = param.optString("path")
        val pathParam = HashMap<String, String>()
        // substringBefore returns the whole string when there is no "?". "pages/a?x=1" gives path
        // "pages/a" and query "x=1". Plain "pages/a" sets no "query" key, so pathParam["query"] is
        // null for StartParams.
        pathParam["path"] = pathWithQuery.substringBefore("?", pathWithQuery)
        var query = pathWithQuery.substringAfter("?", "")
        if (query.isNotEmpty()) {
            pathParam["query"] = query
        }
        val extraData = JsonObject()
        extraData.add("appId", JsonPrimitive(appId))
        // extraData may be any JSON value. A string is kept as a string; other values are
        // re-parsed from their string form into a Gson tree. It is nested under "extraData",
        // next to "appId".
        param.opt("extraData")?.let {
            extraData.add("extraData", if (it is String) JsonPrimitive(it) else gSon.fromJson(it.toString(), JsonElement::class.java))
        }
        val envVersion = param.optString("envVersion")
        if (envVersion.isNotEmpty()) {
            //TODO 开发期暂未支持预览版和体验版，都使用当前经典版跳转
        }
        val startParams = FinAppInfo.StartParams(pathParam["path"], pathParam["query"], null, extraData)
        apiListener.callRemote("navigateToApp") {
            try {
                val apiServer = AppRuntime.getAppInfo().finStoreConfig.apiServer
                // An empty apiServer selects the overload without a server argument; otherwise the
                // server is sent along.
                if (TextUtils.isEmpty(apiServer)) {
                    it.navigateToApp(appId, gSon.toJson(startParams), currentAppId)
                } else {
                    it.navigateToApp(apiServer, appId, gSon.toJson(startParams), currentAppId)
                }
                callback.onSuccess(null)
            } catch (e: RemoteException) {
                e.printStackTrace()
                callback.onFail()
            }
            // The block's value is null; the outcome is reported only through callback.
            null
        }
    }

    /**
     * Returns to the applet recorded in fromAppId, passing this applet's id and the caller's
     * extraData back to it.
     */
    fun navigateBackMiniProgram(param: JSONObject, callback: ICallback) {
        FinAppTrace.d("AppletNavigateModuleHandler", String.format("invoke event:%s, param:%s", EVENT_NAVIGATE_BACK_MINI_PROGRAM, param))
        val fromAppId = AppRuntime.getAppInfo().fromAppId
        if (fromAppId.isNullOrBlank()) {
            FinAppTrace.d("AppletNavigateModuleHandler", "${EVENT_NAVIGATE_BACK_MINI_PROGRAM} fromAppId is $fromAppId")
            callback.onFail()
            return
        }
        val extraDataJson = param.opt("extraData")
        apiListener.callRemote("navigateBackApp") {
            try {
                val currentAppId = AppRuntime.getCurrentApp().appId
                // Absent extraData is sent as "{}"; any other value is sent as its string form.
                val extraDataStr = extraDataJson?.toString() ?: "{}"
                it.navigateBackApp(currentAppId, extraDataStr, fromAppId)
                // fromAppId is cleared only after the remote call returns without throwing, so a
                // repeated back request then fails at the blank check above.
                AppRuntime.getAppInfo().fromAppId = null
                callback.onSuccess(null)
                activity.moveTaskToBack(true)
            } catch (e: RemoteException) {
                e.printStackTrace()
                callback.onFail()
            }
            null
        }
    }

    /**
     * Like navigateToMiniProgram, but forwards the caller's "info" string unchanged instead of
     * building StartParams, and requires it to be non-empty.
     */
    fun goToMiniProgram(param: JSONObject, callback: ICallback) {
        FinAppTrace.d("AppletNavigateModuleHandler", String.format("invoke event:%s, param:%s", EVENT_NAVIGATE_TO_MINI_PROGRAM, param))
        if (param.isEmpty()) {
            callback.onFail()
            return
        }
        val appId = param.optString("appId")
        if (appId.isEmpty()) {
            callback.onFail()
            return
        }
        val currentAppId = AppRuntime.getCurrentApp().appId
        if (appId == currentAppId) {
            callback.onFail()
            return
        }
        val info = param.optString("info")
        if (TextUtils.isEmpty(info)) {
            callback.onFail()
            return
        }
        apiListener.callRemote("navigateToApp") {
            try {
                it.navigateToApp(appId, info)
                callback.onSuccess(null)
            } catch (e: RemoteException) {
                e.printStackTrace()
                callback.onFail()
            }
            null
        }

    }

    fun close(callback: ICallback) {
        // 关闭小程序
        FinAppTrace.e("invoke mini-close")
        // moveTaskToBack(true) hides the task even when this Activity is not its root; the
        // Activity is not finished.
        activity.moveTaskToBack(true)
        callback.onSuccess(null)
    }

    /**
     * Only a non-OK result produces a callback, onCancel; RESULT_OK leaves the callback uncalled,
     * and requestCode and data are not read.
     */
    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?, callback: ICallback) {
        if (resultCode != Activity.RESULT_OK) {
            callback.onCancel()
        }
    }

    companion object {
        private const val EVENT_NAVIGATE_TO_MINI_PROGRAM = "navigateToMiniProgram"
        private const val EVENT_NAVIGATE_BACK_MINI_PROGRAM = "navigateBackMiniProgram"
    }

}
