package com.talrevel.trade.util

import android.content.Context
import android.graphics.Color
import android.graphics.DashPathEffect
import android.support.v4.content.ContextCompat
import com.talrevel.mpcharting.charts.BarChart
import com.talrevel.mpcharting.charts.LineChart
import com.talrevel.mpcharting.components.Axis
import com.talrevel.mpcharting.components.XAxis
import com.talrevel.mpcharting.components.YAxis
import com.talrevel.mpcharting.data.Entry
import com.talrevel.mpcharting.data.LineData2
import com.talrevel.mpcharting.data.LineDataSet
import com.talrevel.trade.R
import com.talrevel.trade.t0.widget.GradientLineChartRender
import com.talrevel.trade.t0.widget.IncomdeDetailMarkerView
import com.talrevel.trade.t0.widget.RoundBarChartRender
import d.h.a.d.ValueFormatter

/**
 * Chart setups share styling; bar and line differ mainly in renderer and marker type.
 */
object ChartStyles {
    val barMarkerType = 0
    /**
     * Passed to IncomdeDetailMarkerView in place of barMarkerType (0); writable only inside this
     * object.
     */
    var lineMarkerType = 1 // 根据实际需要设置标记类
        private set

    fun setupBarChart(context:Context,barChart: BarChart){
        barChart.setNoDataText("暂无数据")
        barChart.setNoDataTextColor(Color.parseColor("#c7c7c7"))
        barChart.setDrawBorders(false)
        barChart.setScaleEnabled(false)
        val marker = IncomdeDetailMarkerView(context,barMarkerType)
        marker.chartView=barChart
        barChart.marker = marker
        // The renderer reuses the chart's own animator and viewport handler.
        barChart.renderer = RoundBarChartRender(barChart, barChart.animator, barChart.viewPortHandler)

        barChart.legend.g(false)
        barChart.description.g(false)
        barChart.xAxis.apply {
            y0(XAxis.XAxisPosition.BOTTOM)
            g0(false)
            f0(false)
            h0(false)
        }
        barChart.axisLeft.apply {
            N0(YAxis.YAxisLabelPosition.OUTSIDE_CHART)
            f0(false)
            g0(true)
            h0(true)
            // These three left-axis calls exist only in the bar setup.
            J0(true)
            R0(Color.parseColor("#213352"))
            S0(0.5f)
            h(ContextCompat.getColor(context,R.color.t0_NC3))
            i(12f)
            m0(DashPathEffect(floatArrayOf(10f,5f),0f))
            l0(Color.parseColor("#213352"))
        }.p0(3,true)
        barChart.axisRight.run {
            g(false)
        }
    }
    /**
     * Same as setupBarChart except the gradient renderer, lineMarkerType, no J0/R0/S0, and a
     * closing invalidate().
     */
    fun setupLineChart(context:Context,barChart: LineChart){
        barChart.setNoDataText("暂无数据")
        barChart.setNoDataTextColor(Color.parseColor("#c7c7c7"))
        barChart.setDrawBorders(false)
        barChart.setScaleEnabled(false)
        val marker = IncomdeDetailMarkerView(context,lineMarkerType)
        marker.chartView=barChart
        barChart.marker = marker
        barChart.renderer = GradientLineChartRender(barChart, barChart.animator, barChart.viewPortHandler)

        barChart.legend.g(false)
        barChart.description.g(false)
        barChart.xAxis.apply {
            y0(XAxis.XAxisPosition.BOTTOM)
            g0(false)
            f0(false)
            h0(false)
        }
        barChart.axisLeft.apply {
            N0(YAxis.YAxisLabelPosition.OUTSIDE_CHART)
            f0(false)
            g0(true)
            h0(true)
            h(ContextCompat.getColor(context,R.color.t0_NC3))
            i(12f)
            m0(DashPathEffect(floatArrayOf(10f,5f),0f))
            l0(Color.parseColor("#213352"))
        }.p0(3,true)
        barChart.axisRight.run {
            g(false)
        }
        // Redraws with the new styling; setupBarChart does not call this.
        barChart.invalidate()
    }
    /**
     * No marker and no custom renderer here, unlike the other two setups.
     */
    fun setupBorderedLineChart(context:Context, barChart: LineChart) {
        barChart.setNoDataText("暂无数据")
        barChart.setNoDataTextColor(Color.parseColor("#c7c7c7"))
        barChart.setDrawBorders(true)
        barChart.setBorderWidth(0.5f)
        barChart.setBorderColor(Color.parseColor("#D6E3FF"))
        barChart.setScaleEnabled(false)
        barChart.legend.g(false)
        barChart.description.g(false)
        // X轴设置
        barChart.xAxis.apply {
            y0(XAxis.XAxisPosition.BOTTOM)
            g0(true)
            f0(false)
            h0(true)
            i(10f)
            l0(Color.parseColor("#D6E3FF")) // 网格线颜色
            p0(3, true) // 设置X轴显示3个标签
            h(Color.parseColor("#999999")) // 文字颜色
            // Requires the chart data to be a LineData2, or the cast throws. Value 2.7 reads entry
            // 2 of data set 0. The label is null when that entry's a() is not a String.
            s0(object : ValueFormatter {
                override fun a(value: Float, axis: Axis?): String? {
                    val valueStr = ((barChart.data as LineData2).k(0) as? LineDataSet)?.t(value.toInt())?.a() as? String
                    return valueStr
                }
            })
        }
        // Y轴设置
        barChart.axisLeft.apply {
            N0(YAxis.YAxisLabelPosition.OUTSIDE_CHART) // 设置Y轴位置
            f0(false)
            g0(true)
            h0(true)
            h(ContextCompat.getColor(context,R.color.t0_NC5))
            i(9f)
            m0(DashPathEffect(floatArrayOf(10f, 5f), 0f)) // 虚线
            l0(Color.parseColor("#D6E3FF")) // 网格线颜色
            s0(object : ValueFormatter {
                override fun a(value: Float, axis: Axis?): String? {
                    // 只显示最大值和最小值
                    return if (value == this@apply.w() || value == this@apply.v()){
                        TradeUtil.integerPart(value.toString())
                    } else {
                        ""
                    }
                }
            })
        }
        barChart.apply {
            axisLeft.p0(5, true) // 设置Y轴显示5个标签
            axisRight.apply {
                g(false)
            }
            invalidate() // 刷新图表
        }
    }
    /**
     * Builds a single data set labelled "Values".
     */
    fun createLineData(entries: List<Entry>): LineData2 {
        val lineDataSet = LineDataSet(entries, "Values").apply {
            t2(true)
            j2(Color.parseColor("#2772FF")) // 线条颜色
            s2(false) // 不显示圆圈
            x1(Color.parseColor("#2772FF")) // 圆的颜色
            p2(3f) // 线条宽度
            V1(false)
            a(false)
            c2(1f)
        }
        val dataSets = listOf(lineDataSet)
        return LineData2(dataSets).apply {
            J(false) // 不显示数值
        }
    }
}
