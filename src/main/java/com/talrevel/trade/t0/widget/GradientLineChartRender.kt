package com.talrevel.trade.t0.widget

import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Shader
import com.github.mikephil.charting.animation.ChartAnimator
import com.github.mikephil.charting.data.BaseDataSet
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.github.mikephil.charting.renderer.LineChartRenderer
import com.github.mikephil.charting.utils.ViewPortHandler

/**
 * Line renderer that paints a data set's line (and its fill) with the data set's gradient colour,
 * running from the top of the content area to its bottom. A data set without a gradient is drawn
 * as usual.
 */
class GradientLineChartRender(chart: LineDataProvider, animator: ChartAnimator, viewPortHandler: ViewPortHandler) :
    LineChartRenderer(chart, animator, viewPortHandler) {

    override fun drawDataSet(c: Canvas, dataSet: ILineDataSet) {
        val gradient = (dataSet as? BaseDataSet<*>)?.gradientColor
        if (gradient == null) {
            super.drawDataSet(c, dataSet)
            return
        }
        mRenderPaint.shader = LinearGradient(
            0f, mViewPortHandler.contentTop(), 0f, mViewPortHandler.contentBottom(),
            gradient.startColor, gradient.endColor, Shader.TileMode.CLAMP
        )
        super.drawDataSet(c, dataSet)
        mRenderPaint.shader = null
    }
}
