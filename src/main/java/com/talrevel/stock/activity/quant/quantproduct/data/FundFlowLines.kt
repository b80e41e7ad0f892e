/*
 * Pairs netinflow and shindex with a time, all three kept as strings.
 */
package com.talrevel.stock.activity.quant.quantproduct.data

data class FundFlowLines(
    var netinflow:String,
    var shindex:String,
    var time:String
)
