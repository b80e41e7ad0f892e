package com.talrevel.stock.strade.base.widget.superview

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.support.v7.widget.AppCompatButton
import android.util.AttributeSet

/**
 * A button whose background is a rounded shape with a fill and a stroke. The setters only record
 * the values; setUseShape() builds the background from them.
 */
open class SuperButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatButton(context, attrs) {

    private var solidColor = Color.TRANSPARENT
    private var strokeColor = Color.TRANSPARENT
    private var strokeWidth = Math.max(1, context.resources.displayMetrics.density.toInt())
    private var cornersRadius = 2 * context.resources.displayMetrics.density

    fun setShapeSolidColor(color: Int): SuperButton {
        solidColor = color
        return this
    }

    fun setShapeStrokeColor(color: Int): SuperButton {
        strokeColor = color
        return this
    }

    fun setShapeStrokeWidth(widthPx: Int): SuperButton {
        strokeWidth = widthPx
        return this
    }

    /** Corner radius in dp. */
    fun setShapeCornersRadius(radiusDp: Float): SuperButton {
        cornersRadius = radiusDp * resources.displayMetrics.density
        return this
    }

    /** Paints the recorded shape as the background. */
    fun setUseShape(): SuperButton {
        val drawable = GradientDrawable()
        drawable.shape = GradientDrawable.RECTANGLE
        drawable.cornerRadius = cornersRadius
        drawable.setColor(solidColor)
        drawable.setStroke(strokeWidth, strokeColor)
        background = drawable
        return this
    }
}
