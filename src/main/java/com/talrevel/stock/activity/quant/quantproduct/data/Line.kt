/*
 * Holds three counts plus time, capital and count strings; every field is mutable.
 */
package com.talrevel.stock.activity.quant.quantproduct.data

data class Line(
    var dt: Int, // 跌停数
    var time: String,
    var zhaban: Int, // 炸板数
    var zt: Int, // 涨停数
    var capital: String,
    var count: String
)
