/*
 * Extension helpers that load colors, dimensions, drawables and resource arrays from a Context,
 * with Fragment versions that forward to the attached context.
 */
package com.talrevel.base.display

import android.content.Context
import android.content.res.Configuration
import android.graphics.drawable.Drawable
import android.support.annotation.ArrayRes
import android.support.annotation.ColorRes
import android.support.annotation.DimenRes
import android.support.annotation.DrawableRes
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.content.res.TypedArray

fun Context.getColorCompat(@ColorRes id: Int): Int = ContextCompat.getColor(this, id)

/**
 * context!! throws a NullPointerException when the fragment is not attached; the requireContext
 * versions below throw IllegalStateException instead.
 */
fun Fragment.getColorCompat(@ColorRes id: Int): Int = ContextCompat.getColor(context!!, id)

fun Context.getConfiguration(): Configuration = resources.configuration
fun Fragment.getConfiguration(): Configuration = resources.configuration

fun Context.getDimension(@DimenRes id: Int): Float = resources.getDimension(id)
fun Fragment.getDimension(@DimenRes id: Int): Float = resources.getDimension(id)

fun Context.getDrawableCompat(@DrawableRes id: Int): Drawable? = ContextCompat.getDrawable(this, id)

fun Fragment.getDrawableCompat(@DrawableRes id: Int): Drawable? = ContextCompat.getDrawable(context!!, id)

/**
 * The length comes from reading the same array id as text, so the resource is loaded twice. For
 * example, an array of three items gives size 3 and slots 0 to 2. The typed array is recycled only
 * after the loop, because it must not be read once recycled.
 */
fun Context.getDrawableArray(@ArrayRes id: Int): Array<Drawable?> {
    val typedArray = getTypedArray(id)
    val size = getTextArray(id).size
    val drawables: Array<Drawable?> = arrayOfNulls(size)
    for (index in 0 until size) {
        drawables[index] = typedArray.getDrawable(index)
    }
    typedArray.recycle()
    return drawables
}

fun Fragment.getDrawableArray(@ArrayRes id: Int): Array<Drawable?> = requireContext().getDrawableArray(id)

fun Context.getResourceIdArray(@ArrayRes id: Int): IntArray {
    val typedArray = getTypedArray(id)
    val size = getTextArray(id).size
    val resIds = IntArray(size)
    for (index in 0 until size) {
        // An entry that is not a resource reference comes back as the default 0.
        resIds[index] = typedArray.getResourceId(index, 0)
    }
    typedArray.recycle()
    return resIds
}

fun Fragment.getResourceIdArray(@ArrayRes id: Int): IntArray = requireContext().getResourceIdArray(id)

fun Context.getIntArray(@ArrayRes id: Int): IntArray = resources.getIntArray(id)
fun Fragment.getIntArray(@ArrayRes id: Int): IntArray = requireContext().getIntArray(id)

fun Context.getStringArray(@ArrayRes id: Int): Array<String> = resources.getStringArray(id)
fun Fragment.getStringArray(@ArrayRes id: Int): Array<String> = requireContext().getStringArray(id)

fun Context.getTextArray(@ArrayRes id: Int): Array<CharSequence> = resources.getTextArray(id)
fun Fragment.getTextArray(@ArrayRes id: Int): Array<CharSequence> = requireContext().getTextArray(id)

/**
 * The caller owns the returned TypedArray and must recycle it after reading, as getDrawableArray
 * and getResourceIdArray do.
 */
fun Context.getTypedArray(@ArrayRes id: Int): TypedArray = resources.obtainTypedArray(id)
fun Fragment.getTypedArray(@ArrayRes id: Int): TypedArray = requireContext().getTypedArray(id)
