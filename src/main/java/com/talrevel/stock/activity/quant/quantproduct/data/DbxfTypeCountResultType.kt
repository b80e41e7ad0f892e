/*
 * Pairs an integer type with an integer count, and data class equality compares both.
 */
package com.talrevel.stock.activity.quant.quantproduct.data

data class DbxfTypeCountResultType(
    val type: Int,
    val count: Int
)
