/*
 * Pairs a success flag, message and code with a StockDetailsData list.
 */
package com.talrevel.stock.activity.quant.quantproduct.data

data class HardenIntenResult(
    val success: Boolean,
    val data: List<StockDetailsData>,
    val message: String,
    val code: Int
)
