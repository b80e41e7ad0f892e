package com.syvonix.lib.applet.support

import android.content.Context
import android.util.TypedValue

/** Helpers for numbers that may be missing. */
object NumberUtils {

    /** number, or 0 when it is null (of the same kind for Int, Long, Float and Double). */
    @JvmStatic
    fun defaultToZero(number: Int?): Int = number ?: 0

    @JvmStatic
    fun defaultToZero(number: Long?): Long = number ?: 0L

    @JvmStatic
    fun defaultToZero(number: Float?): Float = number ?: 0f

    @JvmStatic
    fun defaultToZero(number: Double?): Double = number ?: 0.0

    /** number, or default when it is null. */
    @JvmStatic
    fun orDefault(number: Int?, default: Int): Int = number ?: default

    /** True when number is null or below limit. */
    @JvmStatic
    fun isBelow(number: Int?, limit: Int): Boolean = number == null || number < limit

    @JvmStatic
    fun dpToPx(dp: Float, context: Context): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics)
}
