/*
 * Styles MPAndroidChart bar and line charts with one shared look: no legend, description or zoom,
 * a hidden x axis, a dashed-grid left axis and no right axis. setupBarChart and setupLineChart
 * also attach an IncomdeDetailMarkerView and a custom renderer. setupBorderedLineChart instead
 * draws a border, x labels and only the extreme y labels. createLineData builds a single-data-set
 * LineData, and the bordered chart's x formatter reads each entry's data from that set as label
 * text, so entries given to it should carry String data.
 */
package com.talrevel.trade.util

import android.content.Context
import android.graphics.Color
import android.graphics.DashPathEffect
import android.support.v4.content.ContextCompat
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.talrevel.trade.R
import com.talrevel.trade.t0.widget.GradientLineChartRender
import com.talrevel.trade.t0.widget.IncomdeDetailMarkerView
import com.talrevel.trade.t0.widget.RoundBarChartRender
import com.github.mikephil.charting.formatter.IAxisValueFormatter

object ChartStyles {
    /**
     * Marker type passed to IncomdeDetailMarkerView by setupBarChart. lineMarkerType is the one
     * setupLineChart uses, and its private setter means only this object can change it.
     */
    val barMarkerType = 0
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
        // The custom renderer reuses the chart's own animator and viewport handler, so bar drawing
        // follows the chart's animation and bounds.
        barChart.renderer = RoundBarChartRender(barChart, barChart.animator, barChart.viewPortHandler)

        barChart.legend.setEnabled(false)
        barChart.description.setEnabled(false)
        // The x axis keeps its bottom position but draws no line, grid or labels, so it is
        // effectively invisible.
        barChart.xAxis.apply {
            setPosition(XAxis.XAxisPosition.BOTTOM)
            setDrawGridLines(false)
            setDrawAxisLine(false)
            setDrawLabels(false)
        }
        barChart.axisLeft.apply {
            setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART)
            setDrawAxisLine(false)
            setDrawGridLines(true)
            setDrawLabels(true)
            // Marks y = 0 with a thin line in the grid colour, giving bars on either side a
            // visible baseline.
            setDrawZeroLine(true)
            setZeroLineColor(Color.parseColor("#213352"))
            setZeroLineWidth(0.5f)
            setTextColor(ContextCompat.getColor(context,R.color.t0_NC3))
            setTextSize(12f)
            // Dashes 10 px long with 5 px gaps, starting at phase 0.
            setGridDashedLine(DashPathEffect(floatArrayOf(10f,5f),0f))
            setGridColor(Color.parseColor("#213352"))
        }.setLabelCount(3,true)
        // Only the left axis is shown; the right one is turned off.
        barChart.axisRight.run {
            setEnabled(false)
        }
    }
    /**
     * Same styling as setupBarChart except for the line marker type, a gradient line renderer, no
     * zero line and a final redraw.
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

        barChart.legend.setEnabled(false)
        barChart.description.setEnabled(false)
        barChart.xAxis.apply {
            setPosition(XAxis.XAxisPosition.BOTTOM)
            setDrawGridLines(false)
            setDrawAxisLine(false)
            setDrawLabels(false)
        }
        barChart.axisLeft.apply {
            setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART)
            setDrawAxisLine(false)
            setDrawGridLines(true)
            setDrawLabels(true)
            setTextColor(ContextCompat.getColor(context,R.color.t0_NC3))
            setTextSize(12f)
            setGridDashedLine(DashPathEffect(floatArrayOf(10f,5f),0f))
            setGridColor(Color.parseColor("#213352"))
        }.setLabelCount(3,true)
        barChart.axisRight.run {
            setEnabled(false)
        }
        // Redraws so the new styling shows even if data was set before this call.
        barChart.invalidate()
    }
    /**
     * Unlike the two methods above, this one adds no marker or custom renderer, and it shows x
     * labels taken from entry data.
     */
    fun setupBorderedLineChart(context:Context, barChart: LineChart) {
        barChart.setNoDataText("暂无数据")
        barChart.setNoDataTextColor(Color.parseColor("#c7c7c7"))
        barChart.setDrawBorders(true)
        barChart.setBorderWidth(0.5f)
        barChart.setBorderColor(Color.parseColor("#D6E3FF"))
        barChart.setScaleEnabled(false)
        barChart.legend.setEnabled(false)
        barChart.description.setEnabled(false)
        // X轴设置
        barChart.xAxis.apply {
            setPosition(XAxis.XAxisPosition.BOTTOM)
            setDrawGridLines(true)
            setDrawAxisLine(false)
            setDrawLabels(true)
            setTextSize(10f)
            setGridColor(Color.parseColor("#D6E3FF")) // 网格线颜色
            setLabelCount(3, true) // 设置X轴显示3个标签
            setTextColor(Color.parseColor("#999999")) // 文字颜色
            // Requires the chart data to be a LineData, or the cast throws. Value 2.7 reads entry
            // 2 of data set 0. The label is null when that entry's data is not a String.
            setValueFormatter(object : IAxisValueFormatter {
                override fun getFormattedValue(value: Float, axis: AxisBase?): String? {
                    return ((barChart.data as LineData).getDataSetByIndex(0) as? LineDataSet)?.getEntryForIndex(value.toInt())?.data as? String
                }
            })
        }
        // Y轴设置
        barChart.axisLeft.apply {
            setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART) // 设置Y轴位置
            setDrawAxisLine(false)
            setDrawGridLines(true)
            setDrawLabels(true)
            setTextColor(ContextCompat.getColor(context,R.color.t0_NC5))
            setTextSize(9f)
            setGridDashedLine(DashPathEffect(floatArrayOf(10f, 5f), 0f)) // 虚线
            setGridColor(Color.parseColor("#D6E3FF")) // 网格线颜色
            setValueFormatter(object : IAxisValueFormatter {
                // With 5 forced labels the first and last equal the axis minimum and maximum
                // exactly. A -20..80 axis therefore shows -20 and 80, and leaves the labels at 5,
                // 30 and 55 blank.
                override fun getFormattedValue(value: Float, axis: AxisBase?): String? {
                    // 只显示最大值和最小值
                    return if (value == this@apply.axisMaximum || value == this@apply.axisMinimum){
                        TradeUtil.integerPart(value.toString())
                    } else {
                        ""
                    }
                }
            })
        }
        barChart.apply {
            // This count of 5 works with the y formatter above, which labels only the two ends.
            axisLeft.setLabelCount(5, true) // 设置Y轴显示5个标签
            axisRight.apply {
                setEnabled(false)
            }
            invalidate() // 刷新图表
        }
    }
    fun createLineData(entries: List<Entry>): LineData {
        // One data set labelled "Values". The bordered chart's x formatter reads this set as index
        // 0.
        val lineDataSet = LineDataSet(entries, "Values").apply {
            setDrawVerticalHighlightIndicator(true)
            setColor(Color.parseColor("#2772FF")) // 线条颜色
            setDrawCircles(false) // 不显示圆圈
            setCircleColor(Color.parseColor("#2772FF")) // 圆的颜色
            setLineWidth(3f) // 线条宽度
            setDrawHorizontalHighlightIndicator(false)
            setDrawValues(false)
            setHighlightLineWidth(1f)
        }
        val dataSets = listOf(lineDataSet)
        return LineData(dataSets).apply {
            setDrawValues(false) // 不显示数值
        }
    }
}
