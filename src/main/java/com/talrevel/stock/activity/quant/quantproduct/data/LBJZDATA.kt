package com.talrevel.stock.activity.quant.quantproduct.data

/**
 * Four lists grouped by board count: two, three, four, and above four.
 */
data class LBJZDATA(
    val twoboard: List<LBJZItem>,
    val threeboard: List<LBJZItem>,
    val fourboard: List<LBJZItem>,
    val abovefourboard: List<LBJZItem>
)
