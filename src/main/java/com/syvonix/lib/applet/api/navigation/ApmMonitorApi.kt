/*
 * Forwards a mini-app's performance-monitoring event to a remote service. invoke routes the single
 * reportApmMonitor event to reportApmMonitor, which checks the JSON parameters and requires the
 * hosting activity to be a FinAppHomeActivity. It then queues a task on AppRuntime that calls
 * recordApmMonitorEvent through invokeAidlServerApi, passing details of the running app. Rejected
 * input gets onFail at once; otherwise onSuccess or onFail comes from inside the task, once the
 * remote call returns or throws.
 */
package com.syvonix.lib.applet.api.navigation

import android.app.Activity
import com.syvonix.lib.applet.api.BaseApi
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.main.AppRuntime
import com.syvonix.lib.applet.main.FinAppHomeActivity
import com.syvonix.lib.applet.support.JsonUtils
import org.json.JSONObject

class ApmMonitorApi(activity: Activity) : BaseApi(activity) {

    override fun apis(): Array<String> {
        return arrayOf(reportApmMonitor)
    }

    /**
     * Any event other than reportApmMonitor matches no branch, and there is no else, so its
     * callback is never invoked.
     */
    override fun invoke(event: String, param: JSONObject, callback: ICallback) {
        when (event) {
            reportApmMonitor -> reportApmMonitor(param, callback)
        }
    }

    private fun reportApmMonitor(param: JSONObject, callback: ICallback) {
        if (JsonUtils.isEmpty(param)) {
            callback.onFail()
            return
        }

        // optString yields an empty string for a missing key, so the blank check rejects both
        // absent and whitespace-only values.
        val eventType = param.optString("eventType")
        if (eventType.isNullOrBlank()) {
            callback.onFail()
            return
        }

        val eventName = param.optString("eventName")
        if (eventName.isNullOrBlank()) {
            callback.onFail()
            return
        }

        // optLong returns 0 when the key is absent or not numeric, so a missing timestamp, 0 or a
        // negative value is replaced by the current time in milliseconds.
        var timestamp = param.optLong("timestamp")
        if (timestamp < 1) {
            timestamp = System.currentTimeMillis()
        }

        // Optional; when it is absent the remote call receives null in place of the JSON text.
        val payload = param.optJSONObject("payload")

        val activity = context
        if (activity !is FinAppHomeActivity) {
            callback.onFail()
            return
        }
        AppRuntime.instance.execute {
            // The app details below are read only when this lambda runs, not when the request
            // arrived.
            activity.invokeAidlServerApi("recordApmMonitorEvent") {
                try {
                    val finAppInfo = activity.mFinAppInfo
                    val appId = activity.mAppId
                    val appVersion = finAppInfo.appVersion
                    val sequence = finAppInfo.sequence
                    val grayVersion = finAppInfo.isGrayVersion
                    val frameworkVersion = finAppInfo.frameworkVersion
                    val groupId = finAppInfo.groupId
                    val host = activity.getFinStoreConfig().apiServer
                    it.recordApmMonitorEvent(
                        appId,
                        appVersion,
                        sequence,
                        grayVersion,
                        frameworkVersion,
                        groupId,
                        host,
                        eventType,
                        eventName,
                        timestamp,
                        payload?.toString()
                    )
                    callback.onSuccess(null)
                } catch (e: Exception) {
                    // Any exception while reading the app info or making the remote call is
                    // reported as a plain onFail without details.
                    e.printStackTrace()
                    callback.onFail()
                }
            }
        }
    }

    companion object {
        private const val reportApmMonitor = "reportApmMonitor"
    }
}
