/*
 * Pairs a success flag, message and code with one LBJZDATA payload.
 */
package com.talrevel.stock.activity.quant.quantproduct.data

data class LBJZResult(
    val success: Boolean,
    val data: LBJZDATA,
    val message: String,
    val code: Int
)
