/*
 * Groups financing balance, margin balance, index value and time, all as strings.
 */
package com.talrevel.stock.activity.quant.quantproduct.data

data class MarginFinancing (
        var financingbalance: String,
        var marginbalance: String,
        var shindex: String,
        var time: String
)
