/*
 * Shrinks text to fit a view's inner width, and uses that size to scale an EditText hint through a
 * relative-size span.
 */
package com.talrevel.stock.trade.textfit

import android.text.TextPaint
import android.widget.EditText
import android.widget.TextView
import com.talrevel.base.util.SpanBuilder

class TextAutoFitHelper {
    var textPaint:TextPaint? = null
    fun setFittedHint(orgiEditText: EditText, hint:String) {

        val fittedTextSize = fitTextSize(orgiEditText,hint
                , orgiEditText.textSize * 0.6f)
        // The ratio is taken against the view's own size, so fitting 30 of 40 gives 0.75.
        val spanBuilder : SpanBuilder = SpanBuilder.create(hint).setRelativeSize(fittedTextSize / orgiEditText.textSize)
        orgiEditText.hint = spanBuilder.build()
    }


    // 以0.5为步长缩小字号，直到文本放得下或低于最小字号
    fun fitTextSize(orgiTextView: TextView,
                           text: String, minTextSize: Float):Float {
        val orgiWidth: Int = orgiTextView.width - orgiTextView.paddingLeft - orgiTextView.paddingRight
       if (textPaint == null)
           textPaint = TextPaint( orgiTextView.paint)
        var size  = orgiTextView.textSize
       // With size 40 and minimum 24, text that never fits ends at 23.5, because the bound is
       // checked before the last 0.5 step.
       while (textPaint!!.measureText(text) > orgiWidth && size >= minTextSize) {
           size -= 0.5f
           textPaint!!.textSize = size
       }
       return size
    }

}
