package com.talrevel.trade.util

import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.widget.TextView

/**
 * Builds styled text for one TextView: each append starts a segment, and the style calls after it
 * apply to that segment only. create() puts the text on the view and returns it.
 */
class ComplexSpanUtils private constructor(private val textView: TextView?) {

    private val builder = SpannableStringBuilder()
    private var segmentStart = 0

    companion object {
        @JvmStatic
        fun with(textView: TextView?): ComplexSpanUtils = ComplexSpanUtils(textView)
    }

    fun append(text: CharSequence?): ComplexSpanUtils {
        segmentStart = builder.length
        builder.append(text ?: "")
        return this
    }

    fun appendImage(drawable: Drawable?): ComplexSpanUtils {
        segmentStart = builder.length
        builder.append(" ")
        if (drawable != null) {
            if (drawable.bounds.isEmpty) {
                drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
            }
            span(ImageSpan(drawable))
        }
        return this
    }

    fun setForegroundColor(color: Int): ComplexSpanUtils = span(ForegroundColorSpan(color))

    fun setFontSize(size: Int, isDp: Boolean): ComplexSpanUtils = span(AbsoluteSizeSpan(size, isDp))

    fun setProportion(proportion: Float): ComplexSpanUtils = span(RelativeSizeSpan(proportion))

    fun setBold(): ComplexSpanUtils = span(StyleSpan(Typeface.BOLD))

    fun create(): SpannableStringBuilder {
        textView?.text = builder
        return builder
    }

    private fun span(what: Any): ComplexSpanUtils {
        if (builder.length > segmentStart) {
            builder.setSpan(what, segmentStart, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return this
    }
}
