package com.syvonix.lib.applet.cover.scroll

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import com.syvonix.lib.applet.page.components.coverview.model.CoverParams
import com.syvonix.lib.applet.support.ext.dp2px
import com.syvonix.lib.applet.utils.ColorUtils

/**
 * Fills a cover with its content and places it: [install] puts [layout] (the cover's own view)
 * into its parent at the position of the cover's params, [update] applies new params. Subclasses
 * add their content view in [attachTo] and show the params in [bindParams].
 */
abstract class CoverAdapter(
    protected val context: Context,
    val coverView: CoverView2<*>,
    private val layout: FrameLayout
) {

    /** Adds this cover's content view to [layout]. */
    abstract fun attachTo(layout: FrameLayout)

    /** Shows [params] in the content view. */
    abstract fun bindParams(params: CoverParams)

    /** Adds the cover to [parent] and shows [params]; the cover is found later by its viewId tag. */
    fun install(parent: FrameLayout, params: CoverParams) {
        coverView.coverParams = params
        layout.tag = params.viewId
        attachTo(coverView.contentView)
        // A parent cover that scrolls holds its children in its content view.
        val target = if (parent is CoverView2<*>) parent.contentView else parent
        target.addView(layout, layoutParamsOf(params))
        applyStyle(params)
        bindParams(params)
    }

    /** Replaces the cover's params and shows them. */
    fun update(params: CoverParams) {
        coverView.coverParams = params
        if (params.viewId != null) {
            layout.tag = params.viewId
        }
        if (layout.parent != null) {
            layout.layoutParams = layoutParamsOf(params)
        }
        applyStyle(params)
        bindParams(params)
    }

    /** Size and offset from the params' position (dp); a missing size wraps the content. */
    private fun layoutParamsOf(params: CoverParams): FrameLayout.LayoutParams {
        val position = params.position
        val width = position?.width?.let { dp2px(context, it).toInt() } ?: ViewGroup.LayoutParams.WRAP_CONTENT
        val height = position?.height?.let { dp2px(context, it).toInt() } ?: ViewGroup.LayoutParams.WRAP_CONTENT
        return FrameLayout.LayoutParams(width, height).apply {
            leftMargin = dp2px(context, position?.left ?: 0f).toInt()
            topMargin = dp2px(context, position?.top ?: 0f).toInt()
        }
    }

    private fun applyStyle(params: CoverParams) {
        val style = params.style ?: return
        style.bgColor?.let { layout.setBackgroundColor(ColorUtils.parseColor(it)) }
        layout.alpha = style.opacity ?: 1f
        layout.rotation = style.rotate ?: 0f
        layout.scaleX = style.scaleX ?: 1f
        layout.scaleY = style.scaleY ?: 1f
    }
}
