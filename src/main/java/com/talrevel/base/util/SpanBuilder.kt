package com.talrevel.base.util

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan

/**
 * Builds styled text piece by piece: each [append] starts a new piece, and the style calls that
 * follow apply to the last piece (the first piece is the text given to [of]). It is itself the
 * text, so it can be set on a TextView with or without [build].
 */
class SpanBuilder private constructor(text: CharSequence?) : SpannableStringBuilder() {

    private var pieceStart = 0

    init {
        super.append(text ?: "")
    }

    override fun append(text: CharSequence?): SpanBuilder {
        pieceStart = length
        super.append(text ?: "")
        return this
    }

    private fun span(what: Any): SpanBuilder {
        if (pieceStart < length) {
            setSpan(what, pieceStart, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return this
    }

    fun setForegroundColor(color: Int) = span(ForegroundColorSpan(color))
    fun foregroundColor(color: Int) = setForegroundColor(color)
    fun color(color: Int) = setForegroundColor(color)
    fun setColor(color: Int) = setForegroundColor(color)

    fun setBold() = span(StyleSpan(Typeface.BOLD))
    fun bold() = setBold()

    /** Text size of the last piece as a proportion of the view's text size. */
    fun setRelativeSize(proportion: Float) = span(RelativeSizeSpan(proportion))
    fun relativeSize(proportion: Float) = setRelativeSize(proportion)
    fun setProportion(proportion: Float) = setRelativeSize(proportion)

    /** Makes the last piece clickable; the TextView needs a LinkMovementMethod. */
    fun setClickSpan(span: ClickableSpan) = span(span)
    fun clickableSpan(span: ClickableSpan) = setClickSpan(span)
    fun clickable(span: ClickableSpan) = setClickSpan(span)

    /** Underlines the last piece. */
    fun setUnderline() = span(UnderlineSpan())

    fun build(): SpannableStringBuilder = this
    fun create(): SpannableStringBuilder = this

    companion object {
        @JvmStatic
        fun of(text: CharSequence?) = SpanBuilder(text)
        @JvmStatic
        fun create(text: CharSequence?) = SpanBuilder(text)
        @JvmStatic
        fun from(text: CharSequence?) = SpanBuilder(text)
        @JvmStatic
        fun getBuilder(text: CharSequence?) = SpanBuilder(text)
    }
}
