/*
 * Wraps a DbxfTypeCountResultData payload with a success flag, message text and integer code.
 */
package com.talrevel.stock.activity.quant.quantproduct.data

data class DbxfTypeCountResult(
    val success: Boolean,
    val data: DbxfTypeCountResultData,
    val message: String,
    val code: Int
)
