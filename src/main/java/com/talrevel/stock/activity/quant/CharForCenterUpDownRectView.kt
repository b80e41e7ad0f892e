package com.talrevel.stock.activity.quant

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * Bars that grow up (inflow, red) or down (outflow, green) from a horizontal centre line, one per
 * value and evenly spread across the width. The largest absolute value fills half the height.
 */
class CharForCenterUpDownRectView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /** One bar of the chart. */
    interface RectEntry {
        val value: Double
    }

    class RectValue(override val value: Double) : RectEntry

    private val upColor = Color.parseColor("#F23030")
    private val downColor = Color.parseColor("#1AAE52")
    private val lineColor = Color.parseColor("#E8E8E8")
    private val barPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val linePaint = Paint().apply {
        color = lineColor
        strokeWidth = resources.displayMetrics.density
    }
    private val rect = RectF()
    private var mData: List<RectEntry> = emptyList()

    fun setMData(data: List<RectEntry>?) {
        mData = data ?: emptyList()
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val left = paddingLeft.toFloat()
        val right = (width - paddingRight).toFloat()
        val top = paddingTop.toFloat()
        val bottom = (height - paddingBottom).toFloat()
        val centerY = (top + bottom) / 2
        canvas.drawLine(left, centerY, right, centerY, linePaint)
        if (mData.isEmpty() || right <= left) {
            return
        }
        var max = 0.0
        mData.forEach { max = Math.max(max, Math.abs(it.value)) }
        if (max == 0.0) {
            return
        }
        val band = (right - left) / mData.size
        // A bar takes 60% of its band, so neighbours keep a gap between them.
        val barWidth = band * 0.6f
        val halfHeight = centerY - top
        mData.forEachIndexed { index, entry ->
            val barLeft = left + band * index + (band - barWidth) / 2
            val h = (Math.abs(entry.value) / max * halfHeight).toFloat()
            if (entry.value >= 0) {
                barPaint.color = upColor
                rect.set(barLeft, centerY - h, barLeft + barWidth, centerY)
            } else {
                barPaint.color = downColor
                rect.set(barLeft, centerY, barLeft + barWidth, centerY + h)
            }
            canvas.drawRect(rect, barPaint)
        }
    }
}
