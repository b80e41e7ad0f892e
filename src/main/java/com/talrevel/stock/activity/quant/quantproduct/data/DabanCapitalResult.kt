/*
 * Wraps one DabanCapitalData with a success flag, message and code.
 */
package com.talrevel.stock.activity.quant.quantproduct.data

data class DabanCapitalResult(
    val success: Boolean,
    val data: DabanCapitalData,
    val message: String,
    val code: Int
)
