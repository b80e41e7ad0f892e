/*
 * Shrinks a text size until a string fits a TextView's content width. It also applies the fitted
 * size to an EditText hint as a proportional span. One TextPaint is copied from the first view
 * measured and reused for later measurements, unless setPaint replaces it.
 */
package com.talrevel.trade.normal.util

import android.text.TextPaint
import android.widget.EditText
import android.widget.TextView
import com.talrevel.base.util.SpanBuilder

class TextSizeFitter {
    private var cachedPaint: TextPaint? = null

    fun getPaint() = cachedPaint

    fun setPaint(paint: TextPaint?) {
        cachedPaint = paint
    }


    fun setAutoFitHint(orgiEditText: EditText, hint: String) {

        var endAt = orgiEditText.textSize * 0.6f

        // The fitted size is no lower than 60% of the current size, give or take one 0.5px step.
        // Example: 40px text sets the minimum to 24px, and a fit at 30px gives a span proportion
        // of 0.75.
        endAt = computeFittingTextSize(orgiEditText, hint, endAt)

        val hintSpan = SpanBuilder.create(hint).setProportion(endAt / orgiEditText.textSize).build()
        orgiEditText.hint = hintSpan
    }


    /**
     * The loop stops after the size drops below minTextSize, so the result can be minTextSize -
     * 0.5. Before layout the width is 0, so the text never fits and the result ends just under the
     * minimum.
     */
    fun computeFittingTextSize(orgiTextView: TextView, text: String, minTextSize: Float): Float {
        val contentWidth = orgiTextView.width - orgiTextView.paddingLeft - orgiTextView.paddingRight
        if (cachedPaint == null) {
            cachedPaint = TextPaint(orgiTextView.paint)
        }
        var textSize = orgiTextView.textSize
        cachedPaint!!.textSize = textSize
        // Shrink in 0.5px steps until the text fits the content width or the minimum is passed
        while (cachedPaint!!.measureText(text) > contentWidth && textSize >= minTextSize) {
            textSize -= 0.5f
            cachedPaint!!.textSize = textSize
        }
        return textSize
    }
}
