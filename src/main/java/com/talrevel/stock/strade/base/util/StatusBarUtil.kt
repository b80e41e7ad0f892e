package com.talrevel.stock.strade.base.util

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.WindowManager

object StatusBarUtil {

    @JvmStatic
    fun getStatusBarHeight(context: Context): Int {
        val resId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resId > 0) context.resources.getDimensionPixelSize(resId) else 0
    }

    /**
     * Lets the content draw under a transparent status bar. A given view gets the status bar
     * height added to its top padding so it stays below the bar.
     */
    @JvmStatic
    fun setTransparentForView(activity: Activity, needOffsetView: View?) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) return
        val window = activity.window
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            window.statusBarColor = Color.TRANSPARENT
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
        if (needOffsetView != null) {
            fitStatusBarPadding(activity, needOffsetView)
        }
    }

    /** Same as setTransparentForView. */
    @JvmStatic
    fun immersiveStatusBar(activity: Activity, needOffsetView: View?) {
        setTransparentForView(activity, needOffsetView)
    }

    /**
     * Adds the status bar height to the view's top padding, and to its height when that is fixed.
     */
    @JvmStatic
    fun fitStatusBarPadding(context: Context, view: View) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) return
        val statusBarHeight = getStatusBarHeight(context)
        view.setPadding(view.paddingLeft, view.paddingTop + statusBarHeight, view.paddingRight, view.paddingBottom)
        val lp = view.layoutParams
        if (lp != null && lp.height > 0) {
            lp.height += statusBarHeight
            view.layoutParams = lp
        }
    }

    /** Same as fitStatusBarPadding. */
    @JvmStatic
    fun addStatusBarPadding(context: Context, view: View) {
        fitStatusBarPadding(context, view)
    }
}
