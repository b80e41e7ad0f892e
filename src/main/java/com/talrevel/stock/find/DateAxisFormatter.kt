package com.talrevel.stock.find

import com.talrevel.mpcharting.components.a_2
import com.talrevel.mpcharting.data.LineDataSet
import com.talrevel.stock.strade.base.util.DateUtils2
import d.h.a.d.e_2
import java.util.Date
import kotlin.jvm.internal.Ref

/**
 * 日期坐标轴格式化器
 */
internal class DateAxisFormatter(
    private val ref: Ref.ObjectRef<LineDataSet>,
    private val ref1: Ref.ObjectRef<LineDataSet>,
    private val callback: ProfitChartCallback
) : e_2 {
    
    override fun a(value: Float, axis: a_2?): String {
        // Each entry was built with x equal to its index, so truncation finds it; a value beyond
        // the list throws.
        val entry = callback.activity.hS300Values[value.toInt()]
        return DateUtils2.formatDate(Date(entry.a() as Long))
    }
}
