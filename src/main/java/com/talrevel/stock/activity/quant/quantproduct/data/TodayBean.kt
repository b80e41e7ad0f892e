/*
 * Wraps one DailyStatistics value in a single mutable data property.
 */
package com.talrevel.stock.activity.quant.quantproduct.data

data class TodayBean(
    var data: DailyStatistics
)
