/*
 * Converts between dp, px and sp using the display metrics of a Context's resources. The View
 * overloads delegate to the view's context.
 */
package com.syvonix.lib.applet.support

import android.content.Context
import android.view.View

object DensityUtils {

    @JvmStatic
    fun dp2px(context: Context, dp: Int): Int {
        val resources = context.resources
        val scale = resources.displayMetrics.density
        // The result truncates toward zero: 3dp at density 2.625 gives 7.875, which is returned as
        // 7.
        return (dp * scale).toInt()
    }

    @JvmStatic
    fun dp2px(context: Context, dp: Float): Int {
        val resources = context.resources
        val scale = resources.displayMetrics.density
        return (dp * scale).toInt()
    }

    @JvmStatic
    fun px2dp(context: Context, px: Int): Float {
        val resources = context.resources
        val scale = resources.displayMetrics.density
        return (px / scale)
    }

    @JvmStatic
    fun px2sp(context: Context, px: Int): Float {
        val resources = context.resources
        // scaledDensity includes the user's font scale, so sp results differ from dp ones once the
        // font size is changed.
        val scale = resources.displayMetrics.scaledDensity
        return (px / scale)
    }

    @JvmStatic
    fun dp2px(view: View, dp: Int): Int = dp2px(view.context, dp)

    @JvmStatic
    fun dp2px(view: View, dp: Float): Int = dp2px(view.context, dp)

    @JvmStatic
    fun px2sp(view: View, px: Int): Float = px2sp(view.context, px)
}
