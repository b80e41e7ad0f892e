/*
 * Holds two kline entry lists plus string figures; day5, day20, day60 and klinetext may be null.
 */
package com.talrevel.stock.activity.quant.quantproduct.data

data class NorthKlineData(
    var list: ArrayList<NorthKline1DayData>,
    var list60: ArrayList<NorthKline60DayData>,
    var day5: String?,
    var day20: String?,
    var day60: String?,
    var sh: String,
    var sz: String,
    var klinetext: String?,
    var total: String
)
