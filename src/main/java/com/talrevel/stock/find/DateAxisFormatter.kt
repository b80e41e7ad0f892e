/*
 * Labels chart x-axis values with dates by using each value as an index into the activity's
 * hS300Values and formatting the time stored on that entry.
 */
package com.talrevel.stock.find

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.data.LineDataSet
import com.talrevel.stock.strade.base.util.DateUtils2
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import java.util.Date
import kotlin.jvm.internal.Ref

/**
 * 日期坐标轴格式化器
 */
internal class DateAxisFormatter(
    private val ref: Ref.ObjectRef<LineDataSet>,
    private val ref1: Ref.ObjectRef<LineDataSet>,
    private val callback: ProfitChartCallback
) : IAxisValueFormatter {
    
    override fun getFormattedValue(value: Float, axis: AxisBase?): String {
        // The float is truncated to an index, so axis values must lie between 0 and one less than
        // the list size built by ProfitChartCallback.
        val entry = callback.activity.hS300Values[value.toInt()]
        return DateUtils2.formatDate(Date(entry.data as Long))
    }
}
