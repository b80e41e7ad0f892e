/*
 * Converts between date strings, Date, Calendar and epoch milliseconds with SimpleDateFormat in
 * the default locale, and formats the current date or a date shifted by months. Each call builds a
 * new formatter. The parsers differ on bad input: parseCalendar falls back to the current time,
 * parseTimeMillis to 0, and parseDate lets ParseException escape.
 */
package com.talrevel.stock.strade.base.util

import android.text.TextUtils
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object DateUtils2 {
    const val DEFAULT_DATE_FORMAT = "yyyy-MM-dd"
    const val COMPACT_DATE_FORMAT = "yyyyMMdd"
    const val DATE_TIME_FORMAT = "yyyyMMddHHmmss"

    /**
     * 时间字符串转成 [Calendar] 实例
     */
    @JvmStatic
    fun parseCalendar(time: String, format: String = DEFAULT_DATE_FORMAT): Calendar {
        var calendar: Calendar
        // An empty time or format and an unparseable string all yield the current moment rather
        // than an error.
        if (TextUtils.isEmpty(time) || TextUtils.isEmpty(format)) {
            calendar = Calendar.getInstance()
        } else {
            val dateFormat = SimpleDateFormat(format, Locale.getDefault())
            var date: Date? = null
            try {
                date = dateFormat.parse(time)
            } catch (e: ParseException) {
                e.printStackTrace()
            }
            if (date == null) {
                calendar = Calendar.getInstance()
            } else {
                calendar = Calendar.getInstance()
                calendar.time = date
            }
        }
        return calendar
    }

    /**
     * 依据特定格式解析时间字符串
     */
    @JvmStatic
    fun parseTimeMillis(time: String, format: String = DEFAULT_DATE_FORMAT): Long {
        var timeMillis: Long = 0
        // Empty input skips parsing and leaves the result at 0.
        if (TextUtils.isEmpty(time) || TextUtils.isEmpty(format)) {

        } else {
            val dateFormat = SimpleDateFormat(format, Locale.getDefault())
            var date: Date? = null
            try {
                date = dateFormat.parse(time)
            } catch (e: ParseException) {
                e.printStackTrace()
            }
            // A result of 0 means either empty or unparseable input.
            timeMillis = date?.time ?: 0
        }
        return timeMillis
    }

    @JvmStatic
    fun formatDate(time: Date, format: String = DEFAULT_DATE_FORMAT): String {
        val sdf = SimpleDateFormat(format, Locale.getDefault())
        return sdf.format(time)
    }

    /**
     * 默认格式的时间字符串解析成 [Date] 实例
     */
    @JvmStatic
    @Throws(ParseException::class)
    fun parseDate(time: String, format: String = COMPACT_DATE_FORMAT): Date {
        // Unlike the other parsers, this one defaults to the compact yyyyMMdd pattern and throws
        // on bad input instead of falling back.
        val sdf = SimpleDateFormat(format, Locale.getDefault())
        return sdf.parse(time)
    }

    /**
     * 获取距当前日期 [distanceDay] 个月之后的日期，distanceDay 可以为负值
     */
    @JvmStatic
    fun formatDateOffsetByMonths(distanceDay: Int, format: String = DEFAULT_DATE_FORMAT): String {
        val date = Date()
        val calendar = Calendar.getInstance()
        calendar.time = date
        val month = calendar[Calendar.MONTH]
        // Months are zero-based and the lenient Calendar normalises overflow, so month 11 plus 2
        // becomes month 1 of the next year. A day that the target month lacks carries into the
        // following month.
        calendar[Calendar.MONTH] = month + distanceDay
        val sdf = SimpleDateFormat(format, Locale.getDefault())
        return sdf.format(calendar.time)
    }

    /**
     * 格式化当前日期
     */
    @JvmStatic
    fun formatCurrentDate(format: String = DEFAULT_DATE_FORMAT): String {
        val sdf = SimpleDateFormat(format, Locale.getDefault())
        return sdf.format(Date())
    }
}
