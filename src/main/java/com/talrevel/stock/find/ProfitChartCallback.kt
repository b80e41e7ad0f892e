/*
 * Turns a daily profit response into two cumulative return series and shows them on the activity's
 * lineChart. invoke passes the response to handleProfitData, which rebuilds activity.hS300Values
 * and activity.combinationValues, measuring each point against the first day after reversal. It
 * then builds two LineDataSets on first display, or swaps the new values into the existing sets.
 * Each entry carries the day's time in milliseconds, and DateAxisFormatter reads it back through
 * activity.hS300Values when it labels the x axis.
 */
package com.talrevel.stock.find

import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.talrevel.stock.strade.base.entity.BaseEntity
import com.talrevel.stock.strade.base.util.DateUtils2
import com.talrevel.stock.strade.entity.ProfitChartDataEntity
import android.support.v4.content.ContextCompat
import java.math.BigDecimal
import java.math.RoundingMode
import kotlin.jvm.internal.Ref

/**
 * 收益图表负责类
 * 处理收益数据并更新图表
 */
internal class ProfitChartCallback(
    val activity: BigShotActivity
) : (BaseEntity<ProfitChartDataEntity>) -> Unit {
    
    override fun invoke(response: BaseEntity<ProfitChartDataEntity>) {
        handleProfitData(response)
    }
    
    /**
     * The activity's two lists are replaced rather than appended to, so each call shows only the
     * latest response.
     */
    private fun handleProfitData(response: BaseEntity<ProfitChartDataEntity>) {
        // An unsuccessful response, missing data or a null or empty list leaves both lists and the
        // chart unchanged.
        if (!response.isSuccess) return
            
        val data = response.data ?: return
        val profits = data.dayProfits                            
        if (profits.isNullOrEmpty()) return
        
        // Reverses the response's own list in place, so its last element becomes index 0, which is
        // the baseline and the leftmost x.
        profits.reverse()
        activity.hS300Values = ArrayList()
        activity.combinationValues = ArrayList()
        
        // Each point is (value − first) / first to four places, HALF_UP. With a first value of
        // 4000 and a day value of 4100, the entry is 100 / 4000 = 0.0250, and index 0 is always 0.
        // A first value of zero makes divide throw ArithmeticException.
        val first = profits[0]   
        
        // x is the list index, not the date, and the date is kept in the entry's data field.
        for (i in profits.indices) {
            // Parsed once per day with the pattern yyyyMMdd and shared by both entries;
            // DateAxisFormatter casts it back to Long.
            val parseTimeMillis = DateUtils2.parseTimeMillis(profits[i].date, "yyyyMMdd")
            
            // 计算沪深300收益率
            activity.hS300Values.add(
                Entry(
                    i.toFloat(),
                    BigDecimal(profits[i].hS300Value)
                        .subtract(BigDecimal(first.hS300Value))
                        .divide(BigDecimal(first.hS300Value), 4, RoundingMode.HALF_UP)
                        .toFloat(),
                    parseTimeMillis
                )
            )
            
            // 计算组合收益率
            activity.combinationValues.add(
                Entry(
                    i.toFloat(),
                    BigDecimal(profits[i].combinationValue)
                        .subtract(BigDecimal(first.combinationValue))
                        .divide(BigDecimal(first.combinationValue), 4, RoundingMode.HALF_UP)
                        .toFloat(),
                    parseTimeMillis
                )
            )
        }
        
        // 更新图表或创建新图表
        val set1 = Ref.ObjectRef<LineDataSet>()
        // These holders are filled only in the creation branch and are passed to
        // DateAxisFormatter, which looks dates up through the activity instead.
        val set2 = Ref.ObjectRef<LineDataSet>()
        // The chart is looked up by id on every call.
        val chart = activity.findViewById<LineChart>(com.talrevel.stock.R.id.lineChart)
        val lineData = chart.data
        
        // No data or zero sets means first display; otherwise the existing sets are reused by
        // position.
        if (lineData == null || lineData.dataSetCount <= 0) {
            // 创建新图表
            set1.element = LineDataSet(activity.hS300Values, activity.getString(com.talrevel.stock.R.string.strade_hs_300))
            // Set 0 is the HS300 series: right axis, no fill, no circles or value labels,
            // horizontal bezier smoothing, and no legend form.
            set1.element!!.setForm(Legend.LegendForm.NONE)
            set1.element!!.setAxisDependency(YAxis.AxisDependency.RIGHT)
            set1.element!!.setColor(ContextCompat.getColor(chart!!.context, com.talrevel.stock.R.color.strade_c_458CF5))
            set1.element!!.setValueTextSize(10f)
            set1.element!!.setLineWidth(1f)
            set1.element!!.setDrawFilled(false)
            set1.element!!.setDrawCircles(false)
            set1.element!!.setDrawValues(false)
            set1.element!!.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER)
            
            // Set 1 is the combination series, styled like set 0 except for its color and a filled
            // area under the line.
            set2.element = LineDataSet(activity.combinationValues, activity.getString(com.talrevel.stock.R.string.strade_a_stock_combination))
            set2.element!!.setForm(Legend.LegendForm.NONE)
            set2.element!!.setAxisDependency(YAxis.AxisDependency.RIGHT)
            set2.element!!.setColor(ContextCompat.getColor(chart.context, com.talrevel.stock.R.color.strade_c_FF424A))
            set2.element!!.setValueTextSize(10f)
            set2.element!!.setLineWidth(1f)
            set2.element!!.setDrawFilled(true)
            set2.element!!.setDrawCircles(false)
            set2.element!!.setDrawValues(false)
            set2.element!!.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER)
            
            // The order set1, set2 fixes indexes 0 and 1, which the update branch relies on.
            chart.data = LineData(set1.element, set2.element)
            // Animates the x axis over 1000 ms, and only on first display.
            chart.animateX(1000)
        } else {
            // 更新现有图表
            (lineData.getDataSetByIndex(0) as LineDataSet).setValues(activity.hS300Values)
            (lineData.getDataSetByIndex(1) as LineDataSet).setValues(activity.combinationValues)
            // After setValues, the data's bounds are recomputed, then the chart's, and then it
            // redraws, so the axis ranges follow the new values.
            lineData.notifyDataChanged()
            chart.notifyDataSetChanged()
            chart.invalidate()
        }
        
        // 设置X轴值格式化器，用于显示时间而不是索引
        chart.xAxis.setValueFormatter(DateAxisFormatter(set1, set2, this))
    }
}
