package com.talrevel.stock.quotes

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * Ring chart of fund flow slices, drawn clockwise from the top in the order given, each slice's
 * sweep proportional to its percent among all slices. Slice colours follow the order the callers
 * use: main outflow, retail outflow, retail inflow, main inflow.
 */
class CustomerPieChartView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /** One slice: its label, its share (percent) and the amount text shown for it. */
    interface PieSlice {
        fun getTitle(): String
        fun getPercentValue(): Float
        fun getNumberText(): String
    }

    private val colors = intArrayOf(
        Color.parseColor("#1AAE52"), Color.parseColor("#7FD19E"),
        Color.parseColor("#F78E8E"), Color.parseColor("#F23030")
    )
    private val emptyColor = Color.parseColor("#E8E8E8")
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    private val oval = RectF()
    private var slices: List<PieSlice> = emptyList()

    fun setData(data: List<PieSlice>?) {
        slices = data ?: emptyList()
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val w = (width - paddingLeft - paddingRight).toFloat()
        val h = (height - paddingTop - paddingBottom).toFloat()
        val size = Math.min(w, h)
        if (size <= 0) {
            return
        }
        // The ring is a quarter of the radius thick.
        val stroke = size / 8
        paint.strokeWidth = stroke
        val cx = paddingLeft + w / 2
        val cy = paddingTop + h / 2
        val r = size / 2 - stroke / 2
        oval.set(cx - r, cy - r, cx + r, cy + r)
        var total = 0f
        slices.forEach { total += Math.max(0f, it.getPercentValue()) }
        if (total <= 0f) {
            paint.color = emptyColor
            canvas.drawArc(oval, 0f, 360f, false, paint)
            return
        }
        var start = -90f
        slices.forEachIndexed { index, slice ->
            val sweep = Math.max(0f, slice.getPercentValue()) / total * 360f
            paint.color = colors[index % colors.size]
            canvas.drawArc(oval, start, sweep, false, paint)
            start += sweep
        }
    }
}
