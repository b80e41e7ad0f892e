/*
 * Holds one stock entry; its dates and prices are stored as strings, not numbers.
 */
package com.talrevel.stock.data.entity

data class QuantDkDetailBean(
    var investContent: String,//内容
    var openDate: String,//买入日期
    var innerCode: String,
    var market: String,
    var openPrice: String,//入选点位
    var stockCode: String,
    var stockName: String
)
