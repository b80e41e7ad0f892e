/*
 * Configures the status bar for immersive layouts across API levels. From API 21 it paints the
 * window's own status bar colour and sets flags for light or dark icons. On 19–20 it makes the bar
 * translucent, reuses or adds a placeholder View of status-bar height inside the decor view, and
 * makes content children fit system windows. The fullscreen helpers hide the bar or lay content
 * behind it, and they opt into the display cutout on 28+.
 */
package com.syvonix.lib.applet.support

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.support.annotation.ColorInt
import android.support.annotation.IntRange
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.utils.ColorUtils

/**
 * 沉浸式状态栏设置的工具类。
 */
object StatusBarUtils {

    /**
     * 设置状态栏颜色及透明度。
     *
     * @param activity
     * @param lightColor 状态栏字体颜色  [Color.TRANSPARENT] [Color.WHITE] [Color.BLACK] ...
     * @param alpha 透明度 [android.support.IntRange] [ 0, 255]
     * @param color 状态栏背景颜色 [android.support.ColorInt] [Color.TRANSPARENT] [Color.WHITE] [Color.BLACK] ...
     */
    @JvmStatic
    fun applyStatusBarColorAlpha(
        activity: Activity,
        @ColorInt lightColor: Int,
        @ColorInt color: Int,
        @IntRange(from = 0, to = 255) alpha: Int
    ) {
        val window = activity.window ?: return
        val decorView = window.decorView
        // The decor view is cast so the older branch can add the placeholder as a child.
        val decroView = decorView as ViewGroup

        if (Build.VERSION.SDK_INT >= 21) {

            // statusBarColor only takes effect when translucent status is cleared and system bar
            // backgrounds are drawn.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    or WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)


            window.statusBarColor = ColorUtils.withAlpha(color, alpha)

            // Each assignment replaces the whole systemUiVisibility value and drops earlier flags.
            // When lightColor counts as light, no LIGHT_STATUS_BAR flag is set. Otherwise dark
            // icons are requested, which needs 23+.
            if (ColorUtils.isLightColor(lightColor)) {
                decroView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            } else {
                // 深色图标
                if (Build.VERSION.SDK_INT >= 23) {
                    decroView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                } else {
                    decroView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                }
            }
        } else if (Build.VERSION.SDK_INT >= 19) {
            // Translucency lets content reach under the status bar, which is why a placeholder is
            // needed here.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

            var fakeStatusBarView = decroView.findViewById<View>(R.id.fake_status_bar_view)
            if (fakeStatusBarView != null) {
                // The placeholder is found by id and reused, so repeated calls keep one view. It
                // is shown again if it was GONE.
                if (fakeStatusBarView.visibility == View.GONE) {
                    fakeStatusBarView.visibility = View.VISIBLE
                }
                fakeStatusBarView.setBackgroundColor(ColorUtils.withAlpha(color, alpha))
            } else {
                decroView.addView(createStatusBarView(activity, color, alpha))
            }
            //必须添加将content内容设置状态栏之下。
            fitChildrenToSystemWindows(activity)
        }
    }

    /**
     * 设置状态栏颜色，透明度为 0。
     *
     * @param activity
     * @param lightColor 状态栏字体颜色  [Color.TRANSPARENT] [Color.WHITE] [Color.BLACK] ...
     * @param color 状态栏背景颜色 [android.support.ColorInt] [Color.TRANSPARENT] [Color.WHITE] [Color.BLACK] ...
     */
    @JvmStatic
    fun applyStatusBarColor(
        activity: Activity,
        @ColorInt lightColor: Int,
        @ColorInt color: Int
    ) {
        applyStatusBarColorAlpha(activity, lightColor, color, 0)
    }

    @JvmStatic
    fun createStatusBarView(activity: Activity, @ColorInt color: Int, alpha: Int): View? {
        val statusBarView = View(activity)
        // The height comes from ScreenUtils.getStatusBarHeight, so it is 0 when the platform dimen
        // is missing.
        val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ScreenUtils.getStatusBarHeight(activity))
        statusBarView.layoutParams = layoutParams
        statusBarView.setBackgroundColor(ColorUtils.withAlpha(color, alpha))
        // This id is how applyStatusBarColorAlpha finds and reuses the view on later calls.
        statusBarView.id = R.id.fake_status_bar_view
        return statusBarView
    }

    /**
     * 使其启用沉浸式状态栏后，内容布局能够适配状态栏，而不被覆盖
     */
    @JvmStatic
    fun fitChildrenToSystemWindows(activity: Activity) {
        // Only direct children that are ViewGroups change. fitsSystemWindows pads each one by the
        // system insets, and clipToPadding keeps drawing inside that padding.
        val contentView = activity.findViewById<ViewGroup>(android.R.id.content)
        if (contentView != null) {
            val children = contentView.childCount
            if (children < 1) return
            for (i in 0 until children) {
                val child = contentView.getChildAt(i)
                if (child is ViewGroup) {
                    child.fitsSystemWindows = true
                    child.clipToPadding = true
                }
            }
        }
    }

    /**
     * 清楚系统默认隐藏状态栏和导航栏
     *
     * @param activity
     */
    @JvmStatic
    fun clearSystemUiFlags(activity: Activity) {
        val window = activity.window
        val decorView = window.decorView
        // SYSTEM_UI_FLAG_VISIBLE is 0, so this clears every flag the other helpers set.
        decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
    }

    /**
     * 隐藏状态栏。
     *
     * @param activity
     */
    @JvmStatic
    fun setLowProfile(activity: Activity) {
        val window = activity.window
        val decorView = window.decorView
        // Only FULLSCREEN remains; any layout or light-icon flags set earlier are discarded.
        decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN
    }

    /**
     * 隐藏状态栏，内容全屏。
     *
     * @param activity
     */
    @JvmStatic
    fun setTranslucentFullscreen(activity: Activity) {
        val window = activity.window ?: return
        val decorView = window.decorView
        // Together with LAYOUT_STABLE and LAYOUT_FULLSCREEN, this lays content out behind the
        // hidden status bar, cutout included.
        enableDisplayCutoutMode(activity)

        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
    }

    /**
     * 显示状态栏，状态栏透明，内容位于状态栏下面。
     *
     * @param activity
     * @param color
     */
    @JvmStatic
    fun setLightStatusBar(activity: Activity, @ColorInt color: Int) {
        val window = activity.window ?: return
        val decoView = window.decorView
        // Every 21+ branch uses LAYOUT_FULLSCREEN, so content sits behind the transparent bar.
        // Dark icons and cutout mode are applied only for a light colour on 23+, and that branch
        // omits LAYOUT_STABLE.
        if (Build.VERSION.SDK_INT >= 21) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    or WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

            window.statusBarColor = Color.TRANSPARENT
            window.navigationBarColor = Color.WHITE

            if (ColorUtils.isLightColor(color)) {
                if (Build.VERSION.SDK_INT >= 23) {
                    decoView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                            or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
                    enableDisplayCutoutMode(activity)
                } else {
                    decoView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
                }
            } else {
                decoView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
            }
        } else {
            // Below 21 only translucency is applied, and color is unused.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }

    }

    /**
     * 9.0后全面屏默认填充到刘海屏
     */
    @JvmStatic
    fun enableDisplayCutoutMode(activity: Activity) {
        // layoutInDisplayCutoutMode exists from API 28. SHORT_EDGES lets the window extend into
        // the cutout along the short edges.
        if (Build.VERSION.SDK_INT < 28) {
            return
        }
        //enable cutout edges
        val window = activity.window
        if (window != null) {
            val lp = window.attributes
            if (lp != null) {
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            }
        }
    }
}
