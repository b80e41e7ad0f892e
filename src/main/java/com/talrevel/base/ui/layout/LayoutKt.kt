package com.talrevel.base.ui.layout

import android.content.res.Resources
import android.graphics.Typeface
import android.support.constraint.ConstraintLayout
import android.support.v4.content.ContextCompat
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

/*
 * Values and conversions for views built in code. Sizes: a positive value is in dp and callers
 * convert it; MATCH_PARENT and WRAP_CONTENT are passed on as they are.
 */

val matchParent: Int get() = ViewGroup.LayoutParams.MATCH_PARENT
fun matchParent(): Int = ViewGroup.LayoutParams.MATCH_PARENT

val wrapContent: Int get() = ViewGroup.LayoutParams.WRAP_CONTENT
fun wrapContent(): Int = ViewGroup.LayoutParams.WRAP_CONTENT

/** Width of a list row built in code: the whole row. */
val defaultWidth: Int get() = matchParent
fun defaultWidth(): Int = matchParent

/** Height of a list row built in code: as tall as its content. */
val defaultHeight: Int get() = wrapContent
fun defaultHeight(): Int = wrapContent

val layoutWidth: Int get() = matchParent
fun layoutWidth(): Int = matchParent

val layoutHeight: Int get() = wrapContent
fun layoutHeight(): Int = wrapContent

/** Tags size to their text. */
fun tagWidth(): Int = wrapContent
fun tagWidthDp(): Int = wrapContent
fun iconHeightDp(): Int = wrapContent

val center: Int get() = Gravity.CENTER
val centerVertical: Int get() = Gravity.CENTER_VERTICAL
val gravityCenterVertical: Int get() = Gravity.CENTER_VERTICAL
fun centerGravity(): Int = Gravity.CENTER
fun tagGravity(): Int = Gravity.CENTER
fun textGravity(): Int = Gravity.START or Gravity.CENTER_VERTICAL
fun defaultGravity(): Int = Gravity.START or Gravity.CENTER_VERTICAL

val textStyle: Int get() = Typeface.NORMAL
fun textStyle(): Int = Typeface.NORMAL
val fontStyleMedium: Int get() = Typeface.BOLD

/** The parent in ConstraintLayout constraints. */
val parentId: Int get() = ConstraintLayout.LayoutParams.PARENT_ID

private val density: Float get() = Resources.getSystem().displayMetrics.density

fun dp(value: Int): Int = (value * density + 0.5f).toInt()
fun dp(value: Float): Int = (value * density + 0.5f).toInt()
val Int.dp: Int get() = dp(this)
val Float.dp: Int get() = dp(this)
val Int.scaledPx: Int get() = dp(this)
fun dip(value: Int): Int = dp(value)
fun dpToPx(value: Int): Int = dp(value)
@JvmName("intDpToPx")
fun Int.dpToPx(): Int = dp(this)
fun dp2px(value: Int): Int = dp(value)
@JvmName("intDp2px")
fun Int.dp2px(): Int = dp(this)
fun Int.toDp2Px(): Int = dp(this)

/** Constraint layout params built from these params (or new ones), set up by [block]. */
fun ViewGroup.LayoutParams?.constraint(block: (ConstraintLayout.LayoutParams) -> Unit): ConstraintLayout.LayoutParams {
    val params = when (this) {
        is ConstraintLayout.LayoutParams -> this
        null -> ConstraintLayout.LayoutParams(wrapContent, wrapContent)
        else -> ConstraintLayout.LayoutParams(this)
    }
    block(params)
    return params
}

/** A stable view id for a name, for views built in code and looked up by that name. */
private val namedIds = HashMap<String, Int>()

@Synchronized
fun idFromName(name: String): Int = namedIds.getOrPut(name) { View.generateViewId() }

fun String.toLayoutId(): Int = idFromName(this)

/** An id that is already a view id (or [parentId]) stays as it is. */
fun Int.toLayoutId(): Int = this

/** Puts a drawable on the left of the text. */
fun TextView.setDrawableRes(resId: Int) {
    val drawable = if (resId == 0) null else ContextCompat.getDrawable(context, resId)
    setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
}

fun setViewsVisible(visible: Boolean, vararg views: View?) {
    for (view in views) view?.visibility = if (visible) View.VISIBLE else View.GONE
}

fun setVisibleIf(visible: Boolean, vararg views: View?) = setViewsVisible(visible, *views)
