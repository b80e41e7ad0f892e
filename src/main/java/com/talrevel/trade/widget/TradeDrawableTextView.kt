package com.talrevel.trade.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.support.v7.widget.AppCompatTextView
import android.util.AttributeSet

/**
 * Text with an optional icon on its left and a click action.
 */
class TradeDrawableTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    fun setLeftDrawable(drawable: Drawable?) {
        drawable?.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        val drawables = compoundDrawables
        setCompoundDrawables(drawable, drawables[1], drawables[2], drawables[3])
    }

    fun setClick(action: () -> Unit) {
        setOnClickListener { action.invoke() }
    }
}
