package com.syvonix.lib.applet.pagecore.component.nativeview

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import com.syvonix.lib.applet.api.apiFailString
import com.syvonix.lib.applet.api.apiOkString
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.pagecore.PageView
import com.syvonix.lib.applet.pagecore.component.layoutParamsOf
import com.syvonix.lib.applet.pagecore.component.parseParams
import org.json.JSONObject

/**
 * The page's native components. Each one (params "nativeViewId", placed by "style") is a frame in
 * [container] that the host fills; the host receives the component's show, update, hide and task
 * calls through the callback it bound to that id ([bindCallback]).
 */
internal class NativeView(
    private val context: Context,
    private val pageView: PageView,
    private val container: FrameLayout
) {

    private val callbacks = HashMap<String, ICallback>()

    fun bindCallback(nativeId: String, callback: ICallback) {
        callbacks[nativeId] = callback
    }

    fun showView(params: String?, callbackId: String?) {
        val json = parseParams(params)
        val id = json.optString("nativeViewId")
        if (id.isEmpty()) {
            pageView.invokeCallback(callbackId, apiFailString("showNativeView"))
            return
        }
        var frame = container.findViewWithTag<View?>(id)
        if (frame == null) {
            frame = FrameLayout(context).apply { tag = id }
            container.addView(frame, layoutParamsOf(context, json.optJSONObject("style")))
        }
        frame.visibility = View.VISIBLE
        notifyHost(id, "show", json)
        pageView.invokeCallback(callbackId, apiOkString("showNativeView"))
    }

    fun updateView(params: String?, callbackId: String?) {
        val json = parseParams(params)
        val id = json.optString("nativeViewId")
        val frame = container.findViewWithTag<View?>(id)
        if (id.isEmpty() || frame == null) {
            pageView.invokeCallback(callbackId, apiFailString("updateNativeView"))
            return
        }
        json.optJSONObject("style")?.let { frame.layoutParams = layoutParamsOf(context, it) }
        notifyHost(id, "update", json)
        pageView.invokeCallback(callbackId, apiOkString("updateNativeView"))
    }

    fun hideView(params: String?, callbackId: String?) {
        val json = parseParams(params)
        val id = json.optString("nativeViewId")
        val frame = container.findViewWithTag<View?>(id)
        if (id.isEmpty() || frame == null) {
            pageView.invokeCallback(callbackId, apiFailString("hideNativeView"))
            return
        }
        container.removeView(frame)
        notifyHost(id, "hide", json)
        callbacks.remove(id)
        pageView.invokeCallback(callbackId, apiOkString("hideNativeView"))
    }

    /** Passes a task of the page to the host's callback of the component. */
    fun invokeTask(params: String?, callbackId: String?) {
        val json = parseParams(params)
        val id = json.optString("nativeViewId")
        if (callbacks[id] == null) {
            pageView.invokeCallback(callbackId, apiFailString("invokeNativeViewTask"))
            return
        }
        notifyHost(id, "task", json)
        pageView.invokeCallback(callbackId, apiOkString("invokeNativeViewTask"))
    }

    private fun notifyHost(id: String, action: String, params: JSONObject) {
        callbacks[id]?.onSuccess(JSONObject().put("action", action).put("params", params))
    }
}
