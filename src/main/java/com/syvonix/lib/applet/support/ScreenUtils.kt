/*
 * Reads screen size, status-bar height and orientation from a Context's resources. When the
 * runtime config turns float mode on, the float window's configured size replaces the screen size.
 * Toasts are moved onto the main thread through AsyncTasks before ToastUtils shows them.
 */
package com.syvonix.lib.applet.support

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.graphics.Point
import android.os.Build
import android.support.annotation.StringRes
import android.view.WindowManager
import com.syvonix.lib.applet.main.AppRuntime

object ScreenUtils {

    @JvmStatic
    fun getFloatWindowHeight(context: Context): Int {
        val finAppConfig = AppRuntime.instance.finAppConfig
        val uiConfig = finAppConfig.uiConfig
        val floatWindowConfig = uiConfig?.floatWindowConfig
        // A null uiConfig or floatWindowConfig also fails the == true test, so any missing config
        // falls back to the full screen height.
        return if (floatWindowConfig?.floatMode == true) {
            floatWindowConfig.height
        } else {
            getScreenHeight(context)
        }
    }

    @JvmStatic
    fun getFloatWindowWidth(context: Context): Int {
        val finAppConfig = AppRuntime.instance.finAppConfig
        val uiConfig = finAppConfig.uiConfig
        val floatWindowConfig = uiConfig?.floatWindowConfig
        // Same fallback as the height, using the configured width.
        return if (floatWindowConfig?.floatMode == true) {
            floatWindowConfig.width
        } else {
            getScreenWidth(context)
        }
    }

    @JvmStatic
    fun getScreenHeight(c: Context): Int {
        val resources = c.resources
        return resources.displayMetrics.heightPixels
    }

    @JvmStatic
    fun getScreenWidth(c: Context): Int {
        val resources = c.resources
        return resources.displayMetrics.widthPixels
    }

    // 获取状态栏高度
    @JvmStatic
    fun getStatusBarHeight(context: Context): Int {
        var result = 0
        // Looks up the platform dimen by name; if it is missing, the id is 0 and the height stays
        // 0.
        val resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            result = context.resources.getDimensionPixelSize(resourceId)
        }
        return result
    }

    @JvmStatic
    fun getOrientation(context: Context): Int {
        // Null resources or configuration default to portrait.
        return context.resources?.configuration?.orientation ?: Configuration.ORIENTATION_PORTRAIT

    }

    @JvmStatic
    fun showToast(context: Context, @StringRes res: Int) {
        AsyncTasks.runOnMainThread(context) {
            ToastUtils.showToast(it, res)
        }
    }

    @JvmStatic
    fun showToast(context: Context, sequence: CharSequence) {
        AsyncTasks.runOnMainThread(context) {
            ToastUtils.showToast(it, sequence)
        }

    }

    @JvmStatic
    fun isLongScreen(context: Context): Boolean {
        // 仅针对 5.0 以上系统
        if (Build.VERSION.SDK_INT < 21) return false
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as? WindowManager ?: return false
        val display = wm.defaultDisplay ?: return false
        val point = Point()
        display.getRealSize(point)
        var x = point.x.toFloat()
        var y = point.y.toFloat()
        // A zero-sized reading counts as not long, which also avoids dividing by zero.
        if (x < 1f || y < 1f) return false
        // The sides are swapped so x is the long side, making the test independent of rotation.
        // For example, 1080×2340 gives about 2.17 and counts as long, while 1080×1920 gives about
        // 1.78 and does not.
        if (x < y) {
            val temp = x
            x = y
            y = temp
        }
        return x / y >= 2f
    }

    /**
     * Contexts that are not an Activity are ignored without error.
     */
    @JvmStatic
    fun overridePendingTransition(context: Context, enterAnim: Int, exitAnim: Int) {
        (context as? Activity)?.overridePendingTransition(enterAnim, exitAnim)
    }
}
