/*
 * Serves the page bridge's cover API, where each call carries a JSON string and a callback id.
 * Insert, update, remove and animate calls parse their params with Gson. They then look up the
 * target or parent view by tag: first the normal container, then the fixed container, then
 * frameLayouts via findCoverView. Every path ends in exactly one respondOk or respondFail to
 * bridge.invokeCallback, keyed by the API name. Touch, scroll and image-load callbacks from the
 * views it creates are turned into custom events sent back through the same bridge.
 */
package com.syvonix.lib.applet.cover.scroll

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.syvonix.lib.applet.api.apiFailString
import com.syvonix.lib.applet.api.apiOkString
import com.syvonix.lib.applet.client.FinAppTrace
import com.syvonix.lib.applet.pagecore.PageView
import com.syvonix.lib.applet.page.components.coverview.model.AnimateParams
import com.syvonix.lib.applet.page.components.coverview.model.CoverParams
import com.syvonix.lib.applet.page.components.coverview.model.RemoveParams
import com.syvonix.lib.applet.support.ext.dp2px
import com.syvonix.lib.applet.support.ext.toFloatOrDefult
import com.syvonix.lib.applet.support.ext.toTypeOrDefaultToZero
import com.google.gson.Gson
import org.json.JSONArray
import org.json.JSONObject

/**
 * normalContainer receives parentless covers unless fixed is true, which go to fixedContainer;
 * frameLayouts is only a fallback search space for tags not found in either container.
 */
internal class CoversManager(
    private val bridge: PageView,
    private val normalContainer: CoverContainerLayout,
    private val fixedContainer: CoverContainerLayout,
    private val frameLayouts: List<FrameLayout>
) : CoverApi {
    /**
     * Lazy so the bridge's context is read on first use, when building a view or converting dp to
     * px.
     */
    private val context by lazy { bridge.context }
    /**
     * One Gson instance is reused for AnimateParams, CoverParams and RemoveParams parsing.
     */
    private val gson by lazy { Gson() }


    override fun insertImage(params: String?, callbackId: String?) {
        // The factory gets the already resolved parent; the constructed view is neither stored nor
        // added here, because insertCover discards the lambda's result.
        insertCover(params, callbackId, "insertImageView") { parent, coverParams ->
            CoverImageView(context, parent, coverParams, object : CoverImageView.Listener {
                override fun onTouch(coverView: CoverView2<out CoverAdapter>, event: MotionEvent) =
                    notifyTap(coverView, event)

                // Forwards the loaded size to notifyImageLoad, which emits it together with the
                // view's viewId.
                override fun onLoad(coverImageView: CoverImageView, w: Int, h: Int) = notifyImageLoad(coverImageView, w, h)
            })
        }
    }

    override fun insertScroll(params: String?, callbackId: String?) {
        insertCover(params, callbackId, "insertScrollView") { parent, viewParams ->
            CoverScrollView(context, parent, viewParams, object : CoverScrollView.TouchCallback {
                override fun onTouch(coverView: CoverView2<out CoverAdapter>, event: MotionEvent) =
                    notifyTap(coverView, event)

                override fun onDispatchTouch(coverView: CoverView2<out CoverAdapter>, event: MotionEvent) {
                    when (event.action) {
                        MotionEvent.ACTION_DOWN -> {
                        }
                    }
                }

                // Moves are reported as scroll events; notifyScroll reads the scroll view's
                // scrollY, not the event coordinates.
                override fun onTouchMove(coverView: CoverView2<out CoverAdapter>, event: MotionEvent) =
                    notifyScroll(coverView, event)
            })
        }
    }

    override fun insertText(params: String?, callbackId: String?) {
        insertCover(params, callbackId, "insertTextView") { parent, viewParams ->
            CoverView(context, parent, viewParams, object : CoverView2.TouchListener {
                override fun onTouch(coverView: CoverView2<out CoverAdapter>, event: MotionEvent) =
                    notifyTap(coverView, event)
            })
        }
    }

    /**
     * All three removes share removeCover; apiName only changes the log and response text, so any
     * CoverView2 with a matching tag is removed whatever its actual kind.
     */
    override fun removeImage(params: String?, callbackId: String?) {
        removeCover(params, callbackId, "removeImageView")
    }

    override fun removeScroll(params: String?, callbackId: String?) {
        removeCover(params, callbackId, "removeScrollView")
    }

    override fun removeText(params: String?, callbackId: String?) {
        removeCover(params, callbackId, "removeTextView")
    }


    /**
     * As with removal, the update variants differ only in apiName; the matched view's own
     * updateParams decides how the new CoverParams are applied.
     */
    override fun updateImage(params: String?, callbackId: String?) {
        updateCover(params, callbackId, "updateImageView")
    }

    override fun updateScroll(params: String?, callbackId: String?) {
        updateCover(params, callbackId, "updateScrollView")
    }

    override fun updateText(params: String?, callbackId: String?) {
        updateCover(params, callbackId, "updateTextView")
    }

    /**
     * Fails if params are blank or unparsable, if finalStyle is missing, or if the tagged view is
     * not a CoverView2; otherwise it starts a property animation toward finalStyle.
     */
    override fun animateCover(params: String?, callbackId: String?) {
        FinAppTrace.d("CoversManager", "animateCoverView : $params, $callbackId")
        if (params.isNullOrBlank()) {
            respondFail(callbackId, "animateCoverView")
            return
        }
        val animateParams = try {
            gson.fromJson(params, AnimateParams::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        if (animateParams == null) {
            respondFail(callbackId, "animateCoverView")
            return
        }
        val final = animateParams.finalStyle
        if (final == null) {
            respondFail(callbackId, "animateCoverView")
            return
        }
        val viewId = animateParams.viewId
        // Same lookup order as update and remove: normal container, fixed container, then
        // frameLayouts.
        var view = normalContainer.findViewWithTag<View?>(viewId)
        if (view == null) {
            view = fixedContainer.findViewWithTag(viewId)
        }
        if (view == null) view = findCoverView(viewId)
        if (view == null) {
            respondFail(callbackId, "animateCoverView")
            return
        }

        // Required because the start position comes from the view's current coverParams.
        if (view !is CoverView2<*>) {
            respondFail(callbackId, "animateCoverView")
            return
        }
        val coverParams = view.coverParams
        // Translation is the gap between target and current position converted from dp. For
        // example, final left 120 with initial left 100 gives translationX of dp2px(20).
        val initial = coverParams.position
        view.animate()
            .setDuration(animateParams.duration)
            .rotation(final.rotate.toTypeOrDefaultToZero().toFloat())
            .alpha(final.opacity.toFloatOrDefult(1F))
            .scaleX(final.scaleX.toFloatOrDefult(1F))
            .scaleY(final.scaleY.toFloatOrDefult(1F))
            .translationX(
                dp2px(
                    context,
                    final.left.toTypeOrDefaultToZero().toFloat() - initial?.left.toTypeOrDefaultToZero()
                        .toFloat()
                )
            )
            .translationY(
                dp2px(
                    context,
                    final.top.toTypeOrDefaultToZero().toFloat() - initial?.top.toTypeOrDefaultToZero()
                        .toFloat()
                )
            )
            .start()

        // Success is reported right after start(), so the callback fires before the animation
        // finishes.
        respondOk(callbackId, "animateCoverView")
    }


    /**
     * c2 builds the view for the chosen parent; it runs at most once, and only after params parse
     * and a parent is found.
     */
    fun insertCover(
        params: String?,
        callbackId: String?,
        apiName: String,
        c2: (parent: FrameLayout, params: CoverParams) -> Unit
    ) {
        FinAppTrace.d("CoversManager", "insert $apiName : $params, $callbackId")
        if (params.isNullOrBlank()) {
            FinAppTrace.d("CoversManager", "$apiName : fail with NullOrBlank")
            respondFail(callbackId, apiName)
            return
        }
        val coverParams = try {
            gson.fromJson(params, CoverParams::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            FinAppTrace.d("CoversManager", "$apiName : fail with ${e.message}")
            null
        }
        if (coverParams == null) {
            respondFail(callbackId, apiName)
            return
        }
        val parentId = coverParams.parentId
        val parent: FrameLayout?
        if (parentId.isNullOrBlank()) {
            if (coverParams.fixed == true) {
                parent = fixedContainer
                c2.invoke(parent, coverParams)
            } else {
                parent = normalContainer
                c2.invoke(parent, coverParams)
            }
        } else {
            var frame = normalContainer.findViewWithTag(parentId) as FrameLayout?
            if (frame == null) {
                frame = fixedContainer.findViewWithTag(parentId)
            }
            if (frame == null) {
                // A view found in frameLayouts is accepted as a parent only if it is a
                // FrameLayout; any other match leaves frame null and the call fails.
                val view = findCoverView(parentId)
                if (view != null && view is FrameLayout) {
                    frame = view
                }
            }
            if (frame == null) {
                FinAppTrace.d("CoversManager", "$apiName : fail with null parent cover view")
                respondFail(callbackId, apiName)
                return
            }
            parent = frame
            c2.invoke(parent, coverParams)
        }
        // Reached only after c2 ran; every failure path above returns before this.
        respondOk(callbackId, apiName)
    }

    /**
     * Only views that implement CoverView2 can be removed; other views sharing the tag produce a
     * failure instead.
     */
    fun removeCover(
        params: String?,
        callbackId: String?,
        apiName: String
    ) {
        FinAppTrace.d("CoversManager", "$apiName : $params, $callbackId")
        if (params.isNullOrBlank()) {
            respondFail(callbackId, apiName)
            return
        }
        val removeParams = try {
            gson.fromJson(params, RemoveParams::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        if (removeParams == null) {
            respondFail(callbackId, apiName)
            return
        }
        val viewId = removeParams.viewId

        var view = normalContainer.findViewWithTag<View?>(viewId)
        if (view == null) {
            view = fixedContainer.findViewWithTag(viewId)
        }
        if (view == null) view = findCoverView(viewId)
        if (view == null) {
            respondFail(callbackId, apiName)
            return
        }

        if (view !is CoverView2<*>) {
            respondFail(callbackId, apiName)
            return
        }

        (view.parent as? ViewGroup)?.removeView(view)
        respondOk(callbackId, apiName)
    }

    /**
     * The target is found through viewId inside the same CoverParams that will be applied, so the
     * whole new parameter set travels in one JSON object.
     */
    fun updateCover(
        params: String?,
        callbackId: String?,
        apiName: String
    ) {
        FinAppTrace.d("CoversManager", "$apiName : $params, $callbackId")
        if (params.isNullOrBlank()) {
            respondFail(callbackId, apiName)
            return
        }
        val coverParams = try {
            gson.fromJson(params, CoverParams::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        if (coverParams == null) {
            respondFail(callbackId, apiName)
            return
        }
        val viewId = coverParams.viewId
        var view = normalContainer.findViewWithTag<View?>(viewId)
        if (view == null) {
            view = fixedContainer.findViewWithTag(viewId)
        }
        if (view == null) view = findCoverView(viewId)
        if (view == null) {
            respondFail(callbackId, apiName)
            return
        }

        if (view !is CoverView2<*>) {
            respondFail(callbackId, apiName)
            return
        }
        view.updateParams(coverParams)
        respondOk(callbackId, apiName)
    }

    /**
     * Searches frameLayouts in list order and returns the first hit, checking each layout's own
     * tag before its descendants. It returns null for an empty list. A null viewId matches the
     * first layout whose tag is null.
     */
    private fun findCoverView(viewId: String?): View? {
        var parentCoverView: View? = null
        for (parent in frameLayouts) {
            parentCoverView = if (parent.tag == viewId) {
                parent
            } else {
                parent.findViewWithTag(viewId)
            }
            if (parentCoverView != null) break
        }
        return parentCoverView
    }


    /**
     * Both responders pass the callback id through unchanged and differ only in building an ok or
     * a fail string for apiName.
     */
    fun respondOk(callbackId: String?, apiName: String) =
        bridge.invokeCallback(callbackId, apiOkString(apiName))

    fun respondFail(callbackId: String?, apiName: String) =
        bridge.invokeCallback(callbackId, apiFailString(apiName))


    /**
     * Sends the loaded width and height, as the view reported them, with the cover's viewId.
     */
    fun notifyImageLoad(coverImageView: CoverImageView, w: Int, h: Int) {
        val coverParams = coverImageView.coverParams
        val viewId = coverParams.viewId
        FinAppTrace.d("CoversManager", "onCoverImageViewLoad $viewId, $w, $h")
        val params = JSONObject()
            .put("viewId", viewId)
            .put("width", w)
            .put("height", h)
        bridge.sendCustomEvent("custom_event_onCoverImageViewLoad", params.toString())
    }

    /**
     * Only a CoverScrollView produces an event, with scrollTop set to its scrollY in pixels; other
     * views are just logged.
     */
    fun notifyScroll(coverView: CoverView2<out CoverAdapter>, event: MotionEvent) {
        val coverParams = coverView.coverParams
        val viewId = coverParams.viewId
        FinAppTrace.d("CoversManager", "onCoverViewScrollEvent $viewId ${event.actionIndex}")
        if (coverView is CoverScrollView) {
            val listenerParams = JSONObject()
                .put("viewId", viewId)
                .put("scrollTop", coverView.scrollY)
            bridge.sendCustomEvent(
                "custom_event_onCoverViewScrollEvent", listenerParams.toString()
            )
        }
    }

    /**
     * Always sends one touch with identifier 0. clientX/clientY are event.x/y relative to the
     * view, and pageX/pageY are rawX/rawY on screen.
     */
    fun notifyTap(coverView: CoverView2<out CoverAdapter>, event: MotionEvent) {
        val coverParams = coverView.coverParams
        val viewId = coverParams.viewId
        FinAppTrace.d("CoversManager", "onCoverViewTapEvent $viewId $coverParams ${event.actionIndex}")
        //参数处理
        val touches = JSONArray()
            .put(
                JSONObject()
                    .put("clientX", event.x)
                    .put("clientY", event.y)
                    .put("pageX", event.rawX)
                    .put("pageY", event.rawY)
                    .put("force", event.pressure)
                    .put("identifier", 0)
            )
        val listenerParams = JSONObject()
            .put("viewId", viewId)
            .put("touches", touches)
        // Image covers use their own tap event name, and every other cover type shares the generic
        // one.
        val eventName = when (coverView) {
            is CoverImageView -> "custom_event_onCoverImageTapEvent"
            else -> "custom_event_onCoverViewTapEvent"
        }

        //回调遮盖层
        bridge.sendCustomEvent(
            eventName, listenerParams.toString()
        )
    }

    companion object
}
