/*
 * Wraps an AltitudeTendencyData with a success flag, message and integer code.
 */
package com.talrevel.stock.activity.quant.quantproduct.data

data class AltitudeTendencyResult(
    val success: Boolean,
    val data: AltitudeTendencyData,
    val message: String,
    val code: Int
)
