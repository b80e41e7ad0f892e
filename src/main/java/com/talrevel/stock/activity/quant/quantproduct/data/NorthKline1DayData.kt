/*
 * Holds one time-stamped row of three string values, none of them parsed to numbers.
 */
package com.talrevel.stock.activity.quant.quantproduct.data

data class NorthKline1DayData(
    var time: String,
    var hugutong: String,
    var shengutong: String,
    var total: String
)
