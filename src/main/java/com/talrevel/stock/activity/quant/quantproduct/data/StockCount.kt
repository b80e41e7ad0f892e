/*
 * Holds a count, a time string, and separate shcount and szcount integers.
 */
package com.talrevel.stock.activity.quant.quantproduct.data

data class StockCount(
    var count: Int,
    var time: String,
    var shcount: Int,
    var szcount: Int
)
