package com.syvonix.lib.applet.pagecore.component

import android.content.Context
import android.util.TypedValue
import android.widget.FrameLayout
import org.json.JSONObject

/** Parses a call's params; text that is not a JSON object gives an empty object. */
internal fun parseParams(params: String?): JSONObject =
    try {
        JSONObject(params ?: "{}")
    } catch (e: Exception) {
        JSONObject()
    }

/**
 * Layout params of a native component from its position object ("left", "top", "width", "height"
 * in dp); a missing size fills the parent.
 */
internal fun layoutParamsOf(context: Context, position: JSONObject?): FrameLayout.LayoutParams {
    fun px(name: String): Int? =
        if (position != null && position.has(name)) {
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, position.optDouble(name, 0.0).toFloat(), context.resources.displayMetrics
            ).toInt()
        } else null
    return FrameLayout.LayoutParams(
        px("width") ?: FrameLayout.LayoutParams.MATCH_PARENT,
        px("height") ?: FrameLayout.LayoutParams.MATCH_PARENT
    ).apply {
        leftMargin = px("left") ?: 0
        topMargin = px("top") ?: 0
    }
}
