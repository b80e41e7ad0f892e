package com.talrevel.base.util

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

/** Status bar colour, transparency and text mode, and room for it above title layouts. */
object StatusBarUtil {

    private const val TAG_PADDED = -0x5ba1

    @JvmStatic
    fun getStatusBarHeight(context: Context?): Int {
        val resources = (context ?: return 0).resources
        val id = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) resources.getDimensionPixelSize(id) else 0
    }

    @JvmStatic
    @JvmOverloads
    fun setStatusBarColor(activity: Activity?, color: Int = Color.WHITE) {
        val window = (activity ?: return).window
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = color
    }

    /** Lets the content draw under a transparent status bar. */
    @JvmStatic
    fun setTransparentStatusBar(activity: Activity?) {
        val window = (activity ?: return).window
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        window.statusBarColor = Color.TRANSPARENT
    }

    /** Dark status bar icons and text, for a light bar. */
    @JvmStatic
    fun setStatusBarLightMode(activity: Activity?) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return
        val decor = (activity ?: return).window.decorView
        decor.systemUiVisibility = decor.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }

    /** Light status bar icons and text, for a dark bar. */
    @JvmStatic
    fun setStatusBarDarkMode(activity: Activity?) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return
        val decor = (activity ?: return).window.decorView
        decor.systemUiVisibility = decor.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
    }

    /** Adds the status bar height to the top padding (and height) of a title view, once. */
    @JvmStatic
    fun setPaddingTop(view: View?) {
        if (view == null || view.getTag(TAG_PADDED) != null) return
        val height = getStatusBarHeight(view.context)
        view.setTag(TAG_PADDED, true)
        val params = view.layoutParams
        if (params != null && params.height > 0) {
            params.height += height
            view.layoutParams = params
        }
        view.setPadding(view.paddingLeft, view.paddingTop + height, view.paddingRight, view.paddingBottom)
    }

    /** Adds the status bar height to the top margin of a view, once. */
    @JvmStatic
    fun fitStatusBarMargin(view: View?) {
        if (view == null || view.getTag(TAG_PADDED) != null) return
        val params = view.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        view.setTag(TAG_PADDED, true)
        params.topMargin += getStatusBarHeight(view.context)
        view.layoutParams = params
    }
}
