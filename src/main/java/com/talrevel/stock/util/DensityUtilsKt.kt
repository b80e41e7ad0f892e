/*
 * Converts sizes between dp, sp and pixels, and adds a shortcut for starting an Activity by class.
 * dp conversions use the system Resources density, while sp conversions use the scaled density of
 * the application instance's resources, so they follow the user's font scale. Each conversion
 * rounds by adding 0.5 and truncating, which rounds half up for non-negative values: at density
 * 2.75, 10dp gives 0.5 + 27.5 = 28 pixels.
 */
@file:JvmName("DensityUtilsKt")

package com.talrevel.stock.util

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import com.talrevel.stock.MyApplication

/**
 * Description: 屏幕密度有关
 */
inline fun Float.dpToPx(): Int = kotlin.run { (0.5f + this * Resources.getSystem().displayMetrics.density).toInt() }

inline fun Int.dpToPx(): Int = kotlin.run { (0.5f + this * Resources.getSystem().displayMetrics.density).toInt() }

/** Function form of Int.dpToPx() and Float.dpToPx(), for callers that write dpToPx(16). */
@JvmName("dpToPxOf")
fun dpToPx(dp: Int): Int = dp.dpToPx()

/**
 * Both top-level forms share the JVM name dpToPxOf, and their parameter types differ, so the JVM
 * signatures stay distinct.
 */
@JvmName("dpToPxOf")
fun dpToPx(dp: Float): Int = dp.dpToPx()

//px转换dp
inline fun Float.pxToDp(): Int = kotlin.run { (0.5f + this / Resources.getSystem().displayMetrics.density).toInt() }

inline fun Int.pxToDp(): Int = kotlin.run { (0.5f + this / Resources.getSystem().displayMetrics.density).toInt() }

/**
 * Reads through MyApplication.getInstance() on every call, so it reflects the current
 * scaledDensity of the application's resources.
 */
inline fun getScaledDensity(): Float = MyApplication.getInstance().resources.displayMetrics.scaledDensity

//sp转换px
inline fun Float.spToPx(): Int = kotlin.run { (this * getScaledDensity() + 0.5).toInt() }

/**
 * With a scaled density of 3, 14sp becomes 14 * 3 + 0.5 = 42.5, truncated to 42.
 */
inline fun Int.spToPx(): Int = kotlin.run { (this * getScaledDensity() + 0.5).toInt() }

//px转换sp
inline fun Float.pxToSp(): Int = kotlin.run { (this / getScaledDensity() + 0.5).toInt() }

/**
 * 启动一个Activity
 */
inline fun Context.launchActivity(clz: Class<*>) = startActivity(Intent(this, clz))
