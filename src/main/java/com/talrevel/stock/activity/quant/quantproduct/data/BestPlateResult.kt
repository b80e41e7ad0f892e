/*
 * Wraps a BestPlateItem list with success flag, message and code.
 */
package com.talrevel.stock.activity.quant.quantproduct.data

data class BestPlateResult(
        val success: Boolean,
        val data: List<BestPlateItem>,
        val message: String,
        val code: Int
)
