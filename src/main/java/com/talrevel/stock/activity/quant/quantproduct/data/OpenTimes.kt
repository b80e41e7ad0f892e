package com.talrevel.stock.activity.quant.quantproduct.data

/**
 *   time / price
 */
data class OpenTimes(
    var times: String,
    var curp: String
)
