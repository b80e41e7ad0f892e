package com.talrevel.base.util

import android.content.Context
import android.content.res.Resources
import android.graphics.Point
import android.util.DisplayMetrics
import android.view.WindowManager

/** Screen size and density. */
object ScreenUtils {

    @JvmStatic
    fun getDisplayMetrics(): DisplayMetrics = Resources.getSystem().displayMetrics

    @JvmStatic
    fun dp2px(dp: Float): Int = (dp * getDisplayMetrics().density + 0.5f).toInt()

    @JvmStatic
    fun dp2px(dp: Int): Int = dp2px(dp.toFloat())

    /** The screen size in pixels; the system metrics when there is no context. */
    @JvmStatic
    fun getScreenSize(context: Context?): Point {
        val point = Point()
        val windowManager = context?.getSystemService(Context.WINDOW_SERVICE) as? WindowManager
        if (windowManager != null) {
            @Suppress("DEPRECATION")
            windowManager.defaultDisplay.getSize(point)
        } else {
            point.set(getDisplayMetrics().widthPixels, getDisplayMetrics().heightPixels)
        }
        return point
    }
}
