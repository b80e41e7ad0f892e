/*
 * Plain data class holding one time-stamped row whose values all stay as strings.
 */
package com.talrevel.stock.activity.quant.quantproduct.data

data class NorthEveryDayData(
    var time: String,
    var ratio: String,
    var buy: String,
    var sale: String,
    var total: String
)
