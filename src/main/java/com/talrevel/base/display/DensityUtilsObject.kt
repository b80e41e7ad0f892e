package com.talrevel.base.display

/** dp to pixel conversion for callers that are not written with the Int.dp extension. */
object DensityUtils {

    @JvmStatic
    fun dp(dp: Int): Int = dp.dp2px()

    @JvmStatic
    fun dp(dp: Float): Int = dp.dp2px()

    @JvmStatic
    fun dp2px(dp: Int): Int = dp.dp2px()

    @JvmStatic
    fun dp2px(dp: Float): Int = dp.dp2px()

    @JvmStatic
    fun dip2px(dp: Int): Int = dp.dp2px()

    @JvmStatic
    fun dip2px(dp: Float): Int = dp.dp2px()

    @JvmStatic
    fun sp2px(sp: Int): Int = sp.sp2px()

    @JvmStatic
    fun sp2px(sp: Float): Int = sp.sp2px()
}
