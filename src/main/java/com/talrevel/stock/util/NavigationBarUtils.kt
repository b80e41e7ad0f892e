/*
 * Decides whether a navigation bar actually takes screen space, and reports its height.
 * hasNavigationBar runs its checks in order and stops at the first one that answers false. It
 * first checks for a missing navigation_bar_height dimension, then ROM-specific settings for a
 * minimised bar, forced full-screen gestures or gesture navigation. Each setting is read only when
 * RomChecker reports that the ROM has it. Only if none of these apply does it compare the real
 * display size with the size available to the app.
 */
package com.talrevel.stock.util

import android.content.Context
import android.os.Build
import android.provider.Settings
import android.util.DisplayMetrics
import android.view.WindowManager
import com.talrevel.stock.chatroom.overlay.rom.RomChecker

object NavigationBarUtils {
    @JvmStatic
    fun getNavigationBarHeight(context: Context): Int {
        return context.resources.run {
            // getIdentifier returns 0 when the resource is absent, so only positive ids are looked
            // up and anything else gives a height of 0.
            when (val resourceId = getIdentifier("navigation_bar_height", "dimen", "android")) {
                in 1..Int.MAX_VALUE -> getDimensionPixelSize(resourceId)
                else -> 0
            }
        }
    }

    @JvmStatic
    fun hasNavigationBar(context: Context): Boolean {
        return if (getNavigationBarHeight(context) == 0) {
            false
        } else if (RomChecker.hasMinimizableNavBar() && isNavBarMinimized(context)) {
            false
        } else if (RomChecker.hasForceFsgNavBarSetting() && isForceFullScreenGestures(context)) {
            false
        } else if (RomChecker.hasNavigationGestureSetting() && isGestureNavigationOn(context)) {
            false
        } else {
            hasVisibleNavBarSpace(context)
        }
    }

    @JvmStatic
    private fun hasVisibleNavBarSpace(context: Context): Boolean {
        // get navigation view visibility
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = windowManager.defaultDisplay

        val realDisplayMetrics = DisplayMetrics()
        // getRealMetrics needs API 17; below that the real metrics stay at 0, so the comparison
        // further down returns false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealMetrics(realDisplayMetrics)
        }
        val realHeight = realDisplayMetrics.heightPixels
        val realWidth = realDisplayMetrics.widthPixels

        val displayMetrics = DisplayMetrics()
        display.getMetrics(displayMetrics)
        val displayHeight = displayMetrics.heightPixels
        val displayWidth = displayMetrics.widthPixels

        // Orientation is inferred from the app area's shape. The app area plus the bar must fit in
        // the real size: with a real height of 2340 and a bar of 130, an app height of 2210 passes
        // and the final check gives true, while 2340 gives 2470 > 2340 and returns false.
        if (displayHeight > displayWidth) {
            // portrait orientation
            if (displayHeight + getNavigationBarHeight(context) > realHeight) {
                return false
            }
        } else {
            // landscape orientation
            if (displayWidth + getNavigationBarHeight(context) > realWidth) {
                return false
            }
        }
        // Any leftover space in either dimension counts as a visible bar.
        return realWidth - displayWidth > 0 || realHeight - displayHeight > 0
    }

    @JvmStatic
    private fun isNavBarMinimized(context: Context): Boolean {
        // software navigation bar
        val systemValue = if (Build.VERSION.SDK_INT < 21) {
            // The setting is in Settings.System before API 21 and in Settings.Global from 21; a
            // missing key reads as 0, meaning not minimised.
            Settings.System.getInt(context.contentResolver, "navigationbar_is_min", 0)
        } else {
            Settings.Global.getInt(context.contentResolver, "navigationbar_is_min", 0)
        }
        return systemValue != 0
    }

    @JvmStatic
    private fun isForceFullScreenGestures(context: Context): Boolean {
        // full screen gestures 沉浸式全面屏
        val miuiValue = Settings.Global.getInt(context.contentResolver, "force_fsg_nav_bar", 0)
        // A missing key reads as 0, which is treated as gestures not forced.
        return miuiValue != 0
    }

    @JvmStatic
    private fun isGestureNavigationOn(context: Context): Boolean {
        // full screen gestures 全面屏手势
        val ffsValue = Settings.Secure.getInt(context.contentResolver, "navigation_gesture_on", 0)
        // Read from Settings.Secure; a missing key reads as 0, meaning gestures off.
        return ffsValue != 0
    }
}
