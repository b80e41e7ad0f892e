package com.talrevel.base.display

/** dp to pixel conversion for callers that are not written with the Int.dp extension. */
object DensityUtils {

    @JvmStatic
    fun dp(dp: Int): Int = dp.dp2px()

    @JvmStatic
    fun dp(dp: Float): Int = dp.dp2px()
}
