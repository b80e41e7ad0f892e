/*
 * Immutable stock record; every field, the up-down rate included, is a String.
 */
package com.talrevel.stock.data.entity.kotlinData

data class GoldStock(
    val updownRate: String,
    val intro: String,
    val innerCode: String,
    val stockCode: String,
    val stockName: String,
    val market: String,
    val updownRateText: String,
    val url: String
)
