/*
 * Holds one time-stamped row of three Double values, while time stays a string.
 */
package com.talrevel.stock.activity.quant.quantproduct.data

data class NorthKline60DayData(
    var sum: Double,
    var shindex: Double,
    var hsindex: Double,
    var time: String
)
