/*
 * Wraps a CloseStockData payload together with a success flag and a message string.
 */
package com.talrevel.stock.activity.quant.quantproduct.data

data class CloseStockBean(
    var success: Boolean,
    var message: String,
    var data: CloseStockData
)
