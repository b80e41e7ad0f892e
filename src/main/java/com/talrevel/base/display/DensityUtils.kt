/*
 * Converts between dp, sp and pixels using the application context's display metrics, fetched on
 * every call. Each conversion rounds by adding 0.5 before truncating to Int. The Int overloads
 * widen to Float and delegate, and the dp and sp properties are shorthand for the same
 * conversions.
 */
package com.talrevel.base.display

import com.talrevel.base.provider.ContextProvider

/**
 * 依据手机的分辨率 dp -> px 根据手机的分辨率把dp 的单位转转换为 pix 像素
 */
fun Float.dp2px(): Int {
  val metrics = ContextProvider.requireAppContext().resources.displayMetrics
  // Example: 10f at density 2.75 gives 27.5 + 0.5 = 28.0, so the result is 28 px.
  var px = this * metrics.density + 0.5f
  return px.toInt()
}

val Float.dp: Int get() = dp2px()

val Int.dp get() = toFloat().dp

fun Int.dp2px() = toFloat().dp2px()

/**
 * 像素转换dp
 */
fun Float.px2dp(): Int {
  val metrics = ContextProvider.requireAppContext().resources.displayMetrics
  var dp = this/metrics.density+0.5f
  return dp.toInt()
}

fun Int.px2dp() = toFloat().px2dp()

/**
 * 像素转换成sp
 */
fun Float.px2sp(): Int {
  val metrics = ContextProvider.requireAppContext().resources.displayMetrics
  // scaledDensity includes the user's font-scale setting, so sp results change with that setting
  // while dp results do not.
  var sp = this/metrics.scaledDensity+0.5f
  return sp.toInt()
}

fun Int.px2sp() = toFloat().px2sp()

/**
 * sp 转 px
 */
fun Float.sp2px(): Int {
  val metrics = ContextProvider.requireAppContext().resources.displayMetrics
  var px = this*metrics.scaledDensity+0.5f
  return px.toInt()
}

fun Int.sp2px() = toFloat().sp2px()

val Float.sp: Int get() = sp2px()

val Int.sp get() = toFloat().sp
