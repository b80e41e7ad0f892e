/*
 * Picks, in pixels, the largest text size between a lower bound (6sp by default) and the size last
 * requested through setTextSize at which the text fits the view's content area. Each change that
 * affects layout, such as size, text, line limits, typeface or caps, calls adjustTextSize. That
 * method computes the available rectangle and binary-searches sizes through SizeTesterImpl, which
 * lays the text out at each candidate size. setTextSize is overridden to record only the upper
 * bound. The chosen size goes through super.setTextSize so the bound is kept.
 */
package com.talrevel.base.ui

import android.annotation.TargetApi
import android.content.Context
import android.content.res.Resources
import android.graphics.RectF
import android.graphics.Typeface
import android.os.Build
import android.support.v7.widget.AppCompatTextView
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.util.AttributeSet
import android.util.TypedValue

class AutoResizeTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = android.R.attr.textViewStyle) : AppCompatTextView(context, attrs, defStyle) {
    private val sizeTester: SizeTester
    /**
     * Line spacing is kept here so the tester's StaticLayout uses the same spacing as the view.
     */
    private var lineSpacingMult = 1.0f
    private var lineSpacingAdd = 0.0f

    /**
     * Width available for the text, without the compound paddings
     */
    private var layoutWidth = 0
    /**
     * Search bounds in pixels. minTextSize starts at 6sp, and maxTextSize holds the last size
     * passed to setTextSize.
     */
    private var minTextSize = 0f
    private var maxTextSize = 0f
    /**
     * The line limit the tester reads: 1 selects single-line measuring, and defaultMaxLines (-1)
     * means no limit.
     */
    private var maxLines = 0
    /**
     * Stays false until the init block finishes. Overridden setters that the superclass
     * constructor calls therefore return before sizeTester exists.
     */
    private var canResize = false
    /**
     * A copy of the view's paint that the tester changes, so candidate sizes never touch the
     * view's own paint.
     */
    private var textPaint: TextPaint? = null

    /**
     * Only right and bottom are ever set, so left and top stay 0 to match the tester's rectangle
     * moved to the origin.
     */
    private val availableSpace = RectF()

    // Searches the largest text size that fits into the measured space
    private fun adjustTextSize() {
        if (!canResize) {
            return
        }
        // The search starts at minTextSize truncated to whole pixels, so only integer sizes are
        // tried.
        val startSize = minTextSize.toInt()
        val heightLimit = (measuredHeight - compoundPaddingBottom
                - compoundPaddingTop)
        layoutWidth = (measuredWidth - compoundPaddingLeft
                - compoundPaddingRight)
        // Before layout, the measured width is 0 and nothing is resized; onSizeChanged triggers
        // the search once a real size exists.
        if (layoutWidth <= 0) {
            return
        }
        // A fresh copy picks up the current typeface and paint flags before each search.
        textPaint = TextPaint(paint)
        availableSpace.right = layoutWidth.toFloat()
        availableSpace.bottom = heightLimit.toFloat()
        applyFittedSize(startSize)
    }

    /**
     * Looks for the largest size in start..end-1 that measure reports as fitting (a negative
     * result). resId is the lower bound and tempEnd the upper, and mid carries the best candidate
     * between rounds. After a fit it holds the previous lower bound; after a miss it holds the new
     * upper bound. Example with start 10, end 20 and sizes up to 15 fitting: 14 fits, 17 misses
     * (mid 16), 15 fits, 16 misses (mid 15), so 15 is returned. If start is not below end, the
     * loop is skipped and start is returned.
     */
    private fun binarySearchSize(start: Int, end: Int, sizeTester: SizeTester, availableSpace: RectF): Int {
        var resId = start
        var tempEnd = end - 1
        var mid = start
        while (resId <= tempEnd) {
            // `ushr` is an infix call and binds looser than +, so this computes (resId + tempEnd)
            // ushr 1. It is an unsigned halving that stays correct even if the sum overflows Int.
            mid = resId + tempEnd ushr 1
            val midValCmp = sizeTester.measure(mid, availableSpace)
            if (midValCmp < 0) {
                val next = mid + 1
                mid = resId
                resId = next
            } else if (midValCmp > 0) {
                tempEnd = mid - 1
                mid = tempEnd
            } else {
                break
            }
        }
        return mid
    }

    /**
     * measure returns a negative number when the text fits at suggestedSize and a positive one
     * when it does not.
     */
    private interface SizeTester {
        fun measure(suggestedSize: Int, availableSpace: RectF): Int
    }

    private fun applyFittedSize(startSize: Int) {
        val size = binarySearchSize(startSize, maxTextSize.toInt(), sizeTester, availableSpace)
        // super.setTextSize is called because this class's override only records maxTextSize and
        // would start the search again.
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size.toFloat())
    }

    /**
     * Returns the locally tracked limit that the tester reads, not the superclass value.
     */
    override fun getMaxLines(): Int {
        return maxLines
    }

    override fun onSizeChanged(width: Int, height: Int, oldwidth: Int, oldheight: Int) {
        super.onSizeChanged(width, height, oldwidth, oldheight)
        // Resizes only when the width or height actually changed.
        if (width != oldwidth || height != oldheight) {
            adjustTextSize()
        }
    }

    override fun onTextChanged(text: CharSequence, start: Int,
                               before: Int, after: Int) {
        super.onTextChanged(text, start, before, after)
        adjustTextSize()
    }

    override fun setAllCaps(allCaps: Boolean) {
        super.setAllCaps(allCaps)
        adjustTextSize()
    }

    override fun setLineSpacing(add: Float, mult: Float) {
        // Spacing changes don't start a search; they take effect at the next one.
        super.setLineSpacing(add, mult)
        lineSpacingMult = mult
        lineSpacingAdd = add
    }

    override fun setLines(lines: Int) {
        super.setLines(lines)
        maxLines = lines
        adjustTextSize()
    }

    override fun setMaxLines(maxLines: Int) {
        super.setMaxLines(maxLines)
        this.maxLines = maxLines
        adjustTextSize()
    }

    fun setMinTextSize(minTextSize: Float) {
        this.minTextSize = minTextSize
        adjustTextSize()
    }

    override fun setSingleLine() {
        super.setSingleLine()
        maxLines = 1
        adjustTextSize()
    }

    /**
     * Both setTextSize overloads change only the upper bound, and the displayed size comes from
     * the search.
     */
    override fun setTextSize(size: Float) {
        maxTextSize = size
        adjustTextSize()
    }

    override fun setTypeface(tf: Typeface?) {
        super.setTypeface(tf)
        adjustTextSize()
    }

    override fun setTextSize(unit: Int, size: Float) {
        val c = context
        val r: Resources
        r = c?.resources ?: Resources.getSystem()
        // Converts the requested size to pixels; for example, 20sp at a scaled density of 2
        // becomes 40px.
        maxTextSize = TypedValue.applyDimension(unit, size, r.displayMetrics)
        adjustTextSize()
    }

    override fun setSingleLine(singleLine: Boolean) {
        super.setSingleLine(singleLine)
        maxLines = if (singleLine) {
            1
        } else {
            // Leaving single-line mode restores defaultMaxLines, not any earlier limit.
            defaultMaxLines
        }
        adjustTextSize()
    }

    fun isWordBoundary(before: Char, after: Char): Boolean {
        // Only a space or hyphen before the break counts as a boundary, and the character after it
        // is not checked.
        return before == ' ' || before == '-'
    }

    /**
     * Reads the view's private textPaint, layoutWidth, line spacing and maxLines directly, so
     * adjustTextSize must set them before measure runs.
     */
    private class SizeTesterImpl(textViewWrapper: AutoResizeTextView) : SizeTester {
        private val textViewWrapper: AutoResizeTextView
        private val measureRect: RectF

        @TargetApi(16)
        override fun measure(suggestedSize: Int, availableSpace: RectF): Int {
            textViewWrapper.textPaint!!.textSize = suggestedSize.toFloat()
            val transformationMethod = textViewWrapper.transformationMethod
            // Measures the text as it is displayed, for example after an all-caps transformation.
            // It falls back to the raw text when there is no transformation method or the
            // transformation returns null.
            val text: String = transformationMethod?.getTransformation(textViewWrapper.text,
                    textViewWrapper)?.toString()
                    ?: textViewWrapper.text.toString()
            val singleline = textViewWrapper.maxLines == 1

            // get the text height
            if (singleline) {
                // Single line: the height is one line's font spacing and the width is the full
                // text advance, so no wrapping is considered.
                measureRect.bottom = textViewWrapper.textPaint!!.fontSpacing
                measureRect.right = textViewWrapper.textPaint!!.measureText(text)
            } else {
                var staticLayout: StaticLayout
                // StaticLayout.Builder is used from API 23, and earlier versions get the
                // constructor with the same width, spacing and padding.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    staticLayout = StaticLayout.Builder.obtain(text, 0, text.length, textViewWrapper.textPaint!!,
                            textViewWrapper.layoutWidth)
                            .setLineSpacing(textViewWrapper.lineSpacingAdd, textViewWrapper.lineSpacingMult)
                            .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                            .setIncludePad(true).build()
                } else {
                    staticLayout = StaticLayout(text, textViewWrapper.textPaint,
                            textViewWrapper.layoutWidth, Layout.Alignment.ALIGN_NORMAL, textViewWrapper.lineSpacingMult,
                            textViewWrapper.lineSpacingAdd, true)
                }
                // More lines than the limit counts as not fitting. With no limit (-1), the line
                // count is ignored.
                if (textViewWrapper.maxLines != defaultMaxLines && staticLayout.lineCount > textViewWrapper.maxLines) {
                    return 1
                }
                measureRect.bottom = staticLayout.height.toFloat()
                var maxWidth = -1
                for (i in 0 until staticLayout.lineCount) {
                    val line = staticLayout.getLineEnd(i)
                    // Every line except the last must end at a space or hyphen. A word split
                    // across lines makes the size fail, so long words push the size down instead
                    // of breaking.
                    if (i < staticLayout.lineCount - 1) {
                        if (line > 0 && !textViewWrapper.isWordBoundary(text[line - 1],
                                        text[line])) {
                            return 1
                        }
                    }
                    // The width is the widest line, truncated to whole pixels.
                    if (maxWidth < staticLayout.getLineRight(i) - staticLayout.getLineLeft(i)) {
                        maxWidth = staticLayout.getLineRight(i).toInt() - staticLayout
                                .getLineLeft(i).toInt()
                    }
                }
                measureRect.right = maxWidth.toFloat()
            }
            // The rectangle is moved to the origin so contains compares it with availableSpace,
            // whose left and top are 0. It fits only if both width and height are within bounds.
            measureRect.offsetTo(0f, 0f)
            return if (availableSpace.contains(measureRect)) -1 else 1
        }

        init {
            this.textViewWrapper = textViewWrapper
            measureRect = RectF()
        }
    }

    companion object {
        /**
         * The -1 sentinel means no line limit, both for the tester and after setSingleLine(false).
         */
        private var defaultMaxLines = -1
    }

    init {
        //get the original font size
        val displayMetrics = resources.displayMetrics
        // The default lower bound is 6sp in pixels, for example 12px at a scaled density of 2.
        minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                6f,
                displayMetrics)
        maxTextSize = textSize
        textPaint = TextPaint(paint)
        gravity = bottom
        if (maxLines == 0) { // no value was assigned during construction
            maxLines = defaultMaxLines
        }
        sizeTester = SizeTesterImpl(this)
        // Set last, once sizeTester exists, so adjustTextSize can run from here on.
        canResize = true
    }
}
