package com.talrevel.stock.activity.quant.quantproduct.data

/**
 * 交易日信息
 */
data class TradeDayResult(
    val success: Boolean,
    val data: tradeDayData,
    val message: String,
    val code: Int
)
