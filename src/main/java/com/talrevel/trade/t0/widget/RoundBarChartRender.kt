/*
 * Renders bar charts whose bars have rounded corners on the end away from zero and may be filled
 * with a vertical gradient. Highlights stay plain rectangles. drawDataSet lets the BarBuffer turn
 * entries into pixel rectangles, four floats per bar, and passes each rectangle to drawPaint,
 * which outlines it with one reused Path. drawHighlighted rebuilds the rectangle of each
 * highlighted entry and records its draw point on the Highlight.
 */
package com.talrevel.trade.t0.widget

import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import com.talrevel.base.display.DensityUtils
import com.github.mikephil.charting.animation.ChartAnimator
import com.github.mikephil.charting.buffer.BarBuffer
import com.github.mikephil.charting.data.BaseDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.github.mikephil.charting.renderer.BarChartRenderer
import com.github.mikephil.charting.utils.ViewPortHandler

class RoundBarChartRender(chart: BarDataProvider, animator: ChartAnimator, viewPortHandler: ViewPortHandler) : BarChartRenderer(chart, animator, viewPortHandler) {

    private val viewPortHandler: ViewPortHandler
    private val path by lazy {
        Path()
    }

    /**
     * This value is both the x and y radius of each rounded corner.
     */
    private val halfRadius = DensityUtils.dp2px(50).toFloat()

    override fun drawHighlighted(c: Canvas?, indices: Array<out Highlight>?) {
        val barData = mChart.barData
        for (high in indices!!) {
            val set = barData.getDataSetByIndex(high.dataSetIndex)
            if (set == null || !set.isHighlightEnabled) {
                continue
            }
            val e = set.getEntryForXValue(high.x, high.y)
            if (!isInBoundsX(e, set)) {
                continue
            }

            val trans = mChart.getTransformer(set.axisDependency)
            mHighlightPaint.color = set.highLightColor
            mHighlightPaint.alpha = set.highLightAlpha
            // A stacked entry highlights either its whole stack or only the touched segment. For a
            // stack of 3 and -2 with full-bar highlighting, the range runs from y 3 down to -2,
            // because negativeSum holds the size of the negative part.
            val isStack = high.stackIndex >= 0 && e.isStacked
            val y1: Float
            val y2: Float
            if (isStack) {
                if (mChart.isHighlightFullBarEnabled) {
                    y1 = e.positiveSum
                    y2 = -e.negativeSum
                } else {
                    val range = e.ranges[high.stackIndex]
                    y1 = range.from
                    y2 = range.to
                }
            } else {
                y1 = e.y
                y2 = 0f
            }
            val left = e.x
            // mBarRect spans x minus half the bar width to x plus half, so a width of 0.8 at x 2
            // covers 1.6 to 2.4 before it is converted to pixels.
            prepareBarHighlight(left, y1, y2, barData.barWidth / 2f, trans)
            // This stores the rectangle's draw point on the Highlight, and the chart places
            // markers at that point.
            setHighlightDrawPos(high, mBarRect)
            c!!.drawRect(mBarRect, mHighlightPaint)
        }
    }

    override fun drawDataSet(c: Canvas, dataSet: IBarDataSet, index: Int) {
        // Bars are fed and transformed as usual; only the drawing of each bar goes through
        // drawPaint, which rounds the end that points away from zero.
        val trans = mChart.getTransformer(dataSet.axisDependency)
        val buffer = mBarBuffers[index]
        buffer.setPhases(mAnimator.phaseX, mAnimator.phaseY)
        buffer.setDataSet(index)
        buffer.setInverted(mChart.isInverted(dataSet.axisDependency))
        buffer.setBarWidth(mChart.barData.barWidth)
        buffer.feed(dataSet)
        trans.pointValuesToPixel(buffer.buffer)
        var j = 0
        // Each bar takes four floats (left, top, right and bottom in pixels), so j/4 serves as the
        // index for colour, gradient and entry.
        while (j + 3 < buffer.size()) {
            mRenderPaint.color = dataSet.getColor(j / 4)
            // A gradient set on the data set runs from the bar's top edge to its bottom edge.
            val gradient = (dataSet as? BaseDataSet<*>)?.getGradientColor(j / 4)
            mRenderPaint.shader = if (gradient == null) null else LinearGradient(0f, buffer.buffer[j + 1], 0f,
                buffer.buffer[j + 3], gradient.startColor, gradient.endColor, Shader.TileMode.CLAMP)
            drawPaint(c, buffer, j, dataSet, mRenderPaint)
            j += 4
        }
        // The shader is cleared so the last bar's gradient does not stay on mRenderPaint for later
        // drawing.
        mRenderPaint.shader = null
    }

    private fun drawPaint(c: Canvas?, buffer: BarBuffer?, j: Int, dataSet: IBarDataSet, paint: Paint?) {
        val data = buffer!!.buffer
        val left = data[j]
        val top = data[j + 1]
        val right = data[j + 2]
        val bottom = data[j + 3]
        val rect = RectF(left, top, right, bottom)
        @Suppress("UNCHECKED_CAST")
        val entry  = dataSet.getEntryForIndex(j / 4) as BarEntry
        //正值顶部圆角，负值底部圆角
        val radius = if (entry.y > 0) {
            floatArrayOf(halfRadius, halfRadius, halfRadius, halfRadius, 0f, 0f, 0f, 0f)
        } else {
            floatArrayOf(0f, 0f, 0f, 0f, halfRadius, halfRadius, halfRadius, halfRadius)
        }
        // The one lazy Path is shared by all bars, so it must be reset before each bar is added.
        path.reset()
        path.addRoundRect(rect, radius, Path.Direction.CCW)
        c?.drawPath(path, paint)
    }

    init {
        this.viewPortHandler = viewPortHandler
    }
}
