/*
 * Converts between dp, sp and px, and sizes views to keep a design's aspect ratio at the current
 * screen width. The dp and px conversions read the system Resources density, while the screen
 * width and sp conversions use the given Context's display metrics. The scaled-height helpers
 * compute width × designHeight / designWidth, first subtracting a dp margin from the screen width
 * when one is given.
 */
package com.talrevel.stock.strade.base.util

import android.content.Context
import android.content.res.Resources
import android.util.TypedValue
import android.view.View

object DimensionUtils {
    /**
     * dp转px
     */
    @JvmStatic
    fun dpToPx(dpValue: Float): Int {
        val scale = Resources.getSystem().displayMetrics.density
        // Adding 0.5 before truncation rounds positive values to the nearest pixel; e.g. 10dp at
        // density 2.75 is 27.5 + 0.5 = 28.
        return (dpValue * scale + 0.5f).toInt()
    }

    @JvmStatic
    fun dpToPxFloat(dpValue: Float): Float {
        val scale = Resources.getSystem().displayMetrics.density
        return dpValue * scale + 0.5f
    }

    @JvmStatic
    fun getScaledHeight(context: Context, designWidth: Float, designHeight: Float, margin: Float): Int {
        // The margin is subtracted once, in total. Example: a 1080px screen with a 16dp margin at
        // density 3 (48px) and a 343×160 design gives (1080 − 48) × 160 / 343 ≈ 481.4, truncated
        // to 481.
        return if (margin > 0) {
            (getScreenWidth(context) - dpToPx(margin)) * designHeight / designWidth
        } else {
            getScreenWidth(context) * designHeight / designWidth
        }.toInt()
    }

    @JvmStatic
    fun setScaledViewHeight(context: Context, view: View, designWidth: Int, designHeight: Int, margin: Int): Int {
        val layoutParams = view.layoutParams
        if (margin > 0) {
            // Arithmetic runs in Float because getScreenWidth returns Float, so the integer design
            // sizes don't truncate before the final toInt.
            layoutParams.height = ((getScreenWidth(context) - dpToPx(margin.toFloat())) * designHeight / designWidth).toInt()
        } else {
            layoutParams.height = (getScreenWidth(context) * designHeight / designWidth).toInt()
        }
        // Reassigning the params makes the view request a new layout so the new height takes
        // effect.
        view.layoutParams = layoutParams
        return layoutParams.height
    }

    /**
     * 获取屏幕宽度
     */
    @JvmStatic
    fun getScreenWidth(context: Context): Float {
        val metrics = context.resources.displayMetrics
        val density = metrics.density
        // Returns the pixel width from the context's display metrics as a Float for the ratio
        // arithmetic above.
        return metrics.widthPixels.toFloat()
    }

    /**
     * 将px(像素)转换成sp(字体大小)
     *
     * @param context 上下文环境
     * @param pxVal   px
     * @return 转换后的sp
     */
    @JvmStatic
    fun pxToSp(context: Context?, pxVal: Float): Float {
        // -1 marks a missing context. scaledDensity includes the user's font scale, so at density
        // 3 and font scale 1.15, pxToSp(69) is 20.
        return if (context == null) {
            -1f
        } else pxVal / context.resources.displayMetrics.scaledDensity
    }

    /**
     * px转dp(像素)
     *
     * @param pxValue px
     * @return dp
     */
    @JvmStatic
    fun pxToDp(pxValue: Int): Float {
        // No rounding is applied; 45px at density 3 gives 15.0.
        return pxValue / Resources.getSystem().displayMetrics.density
    }

    /**
     * 将sp(字体大小)转换成px(像素)
     *
     * @param context 上下文环境
     * @param spValue sp
     * @return 转换后的px
     */
    @JvmStatic
    fun spToPx(context: Context?, spValue: Float): Int {
        // -1 marks a missing context. applyDimension also applies the font scale, and toInt
        // truncates rather than rounding.
        return if (context == null) {
            -1
        } else TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, context.resources.displayMetrics)
            .toInt()

    }
}
