/*
 * Receives IPC calls for the applet activity and forwards them to the owning FinAppBaseActivity.
 * Most calls first check that the CallerContext matches this process, task, activity name and
 * applet id, and drop the call silently if it does not; getPid, syncApp and syncDomainCrts skip
 * that check. Calls that touch views or the main-process handler are posted to the UI thread.
 * Their results go back through the caller's ApiCallback or ScreenshotCallback. Applet info
 * arrives as JSON and is parsed with the activity's Gson before being handed over.
 */
package com.syvonix.lib.applet.main

import android.os.Process
import android.webkit.ValueCallback
import com.syvonix.lib.applet.client.FinAppInfo
import com.syvonix.lib.applet.client.FinAppProcessClient
import com.syvonix.lib.applet.client.FinAppTrace
import com.syvonix.lib.applet.db.entity.DomainCrt
import com.syvonix.lib.applet.interfaces.FinCallback
import com.syvonix.lib.applet.ipc.ApiCallback
import com.syvonix.lib.applet.ipc.ApiService
import com.syvonix.lib.applet.ipc.CallerContext
import com.syvonix.lib.applet.ipc.ScreenshotCallback

/**
 * Bound to one activity for its whole lifetime, so every forwarded call targets that one instance.
 */
class ApiStub(val activity: FinAppBaseActivity) : ApiService.ApiServiceStub() {

    override fun getPid() = Process.myPid()

    override fun capturePicture(context: CallerContext, callback: ScreenshotCallback) {
        // A mismatched context returns without invoking the callback, so the caller gets no result
        // at all.
        if (isSameCallerContext(context)) {
            activity.runOnUiThread {
                callback.onResult(activity.capturePicture())
            }
        }
    }

    override fun serviceSubscribe(
        context: CallerContext,
        event: String?,
        params: String?,
        webViewId: Int,
        callback: ApiCallback
    ) {
        if (isSameCallerContext(context)) {
            activity.runOnUiThread {
                // Adapts the activity's ValueCallback to the IPC callback. Only success is
                // reported, because this path has no error branch.
                activity.serviceSubscribeCallbackHandler(event, params, webViewId, ValueCallback {
                    callback.onSuccess(it)
                })
            }
        }
    }

    override fun moveTaskToBack(context: CallerContext) {
        if (isSameCallerContext(context)) {
            activity.moveTaskToBack(true)
        }
    }

    /**
     * There is no context check here, so any caller that reaches this stub triggers a sync.
     */
    override fun syncApp() {
        activity.syncApp()
    }

    override fun webSubscribe(
        context: CallerContext,
        event: String?,
        params: String?,
        viewId: Int,
        callback: ApiCallback
    ) {
        if (isSameCallerContext(context)) {
            activity.runOnUiThread {
                activity.webSubscribeCallbackHandler(event, params, viewId, ValueCallback {
                    callback.onSuccess(it)
                })
            }
        }
    }

    override fun navigateBack(context: CallerContext, result: String?) {
        if (isSameCallerContext(context)) {
            activity.onNavigateBackApp(result)
        }
    }

    override fun getCurrentUrl(context: CallerContext, callback: ApiCallback) {
        if (isSameCallerContext(context)) {
            activity.runOnUiThread {
                activity.getCurrentWebViewURL {
                    callback.onSuccess(it)
                }
            }
        }
    }

    override fun onMainProcessCall(context: CallerContext, name: String, params: String?, callback: ApiCallback?) {
        if (isSameCallerContext(context)) {
            activity.runOnUiThread {
                // If no main-process handler is registered, the ?. call skips everything and the
                // callback is never invoked, not even with an error.
                FinAppProcessClient.getMainProcessCallHandler()?.onMainProcessCall(name, params, object : FinCallback<String?> {
                    override fun onSuccess(result: String?) {
                        callback?.onSuccess(result)
                    }

                    override fun onError(code: Int, message: String?) {
                        callback?.onError(code, message)
                    }

                    // Progress updates are dropped, so only the final success or error crosses
                    // back to the caller.
                    override fun onProgress(code: Int, message: String?) = Unit
                })
            }
        }
    }

    override fun onGetAppletInfo(context: CallerContext, appInfo: String, hasDownloadedApplet: Boolean, hasNewVersion: Boolean) {
        if (isSameCallerContext(context)) {
            // Parsing and the activity call run on the calling binder thread, not posted to the UI
            // thread.
            val finApplet = activity.mGson.fromJson(appInfo, FinAppInfo::class.java)
            activity.onGetAppletInfoSuccess(finApplet, hasDownloadedApplet, hasNewVersion)
        }
    }

    override fun onGetAppletInfoFailure(context: CallerContext, hasDownloadedApplet: Boolean, title: String, message: String) {
        if (isSameCallerContext(context)) {
            activity.onGetAppletInfoFailure(hasDownloadedApplet, title, message)
        }
    }

    override fun onDownloadAppletSuccess(context: CallerContext, appInfo: String, hasDownloadedApplet: Boolean) {
        if (isSameCallerContext(context)) {
            val finApplet = activity.mGson.fromJson(appInfo, FinAppInfo::class.java)
            activity.onDownloadAppletSuccess(finApplet, hasDownloadedApplet)
        }
    }

    override fun onDownloadAppletFailure(context: CallerContext, hasDownloadedApplet: Boolean) {
        if (isSameCallerContext(context)) {
            activity.onDownloadAppletFailure(hasDownloadedApplet)
        }
    }

    override fun onSubpackagesLoad(context: CallerContext, appInfo: String) {
        if (isSameCallerContext(context)) {
            val finAppInfo = activity.mGson.fromJson(appInfo, FinAppInfo::class.java)
            activity.onSubpackagesLoad(finAppInfo)
        }
    }

    /**
     * Only acts when eventType equals this applet's groupId. For example, a list sent for another
     * group is logged and then ignored.
     */
    override fun syncDomainCrts(eventType: String, event: MutableList<Any?>) {
        FinAppTrace.d("FinAppBaseActivity", "syncDomainCrts $eventType, ${activity.mFinAppInfo.groupId}, \r\n $event")
        if (eventType == activity.mFinAppInfo.groupId) {
            val domainCrtList = mutableListOf<DomainCrt>()
            // Entries that are not DomainCrt, including nulls, are filtered out. An empty
            // resulting list is still passed to saveDomainCrts.
            for (crt in event) {
                if (crt is DomainCrt) {
                    domainCrtList.add(crt)
                }
            }
            AppRuntime.instance.saveDomainCrts(domainCrtList)
        }
    }

    /**
     * All four fields must match. Comparing only the pid would let another activity or applet in
     * the same process act on this one.
     */
    private inline fun isSameCallerContext(context: CallerContext): Boolean {
        return context.pid == Process.myPid()
                && context.taskId == activity.taskId
                && context.getActivityName() == activity.getActivityName()
                && context.appId == activity.getAppId()
    }
}
