package com.syvonix.lib.applet.support.ext

import android.content.Context
import android.util.TypedValue

/** [dp] converted to pixels with the display density of [context]. */
fun dp2px(context: Context, dp: Float): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics)

/** This value, or [default] when it is null. */
fun Float?.toFloatOrDefult(default: Float): Float = this ?: default

/** This value, or 0 when it is null. */
fun Float?.toTypeOrDefaultToZero(): Float = this ?: 0f
