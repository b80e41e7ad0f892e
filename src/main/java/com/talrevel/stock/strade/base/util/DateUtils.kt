package com.talrevel.stock.strade.base.util

import java.util.Calendar
import java.util.Date

/**
 * Date helpers in the yyyy-MM-dd form the inquire page shows and sends.
 */
object DateUtils {

    /** The date dayOffset days from today (negative for the past). */
    @JvmStatic
    fun getDateByDayOffset(dayOffset: Int, format: String = DateUtils2.DEFAULT_DATE_FORMAT): String {
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.DAY_OF_MONTH, dayOffset)
        return DateUtils2.formatDate(calendar.time, format)
    }

    @JvmStatic
    fun formatDate(date: Date, format: String = DateUtils2.DEFAULT_DATE_FORMAT): String {
        return DateUtils2.formatDate(date, format)
    }

    @JvmStatic
    fun getCurrentDate(format: String = DateUtils2.DEFAULT_DATE_FORMAT): String {
        return DateUtils2.formatCurrentDate(format)
    }

    /** Milliseconds of the date string; 0 when it is empty or does not parse. */
    @JvmStatic
    fun parseToMillis(time: String, format: String = DateUtils2.DEFAULT_DATE_FORMAT): Long {
        return DateUtils2.parseTimeMillis(time, format)
    }
}
