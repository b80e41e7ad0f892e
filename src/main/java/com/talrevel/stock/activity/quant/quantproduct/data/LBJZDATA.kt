/*
 * Groups LBJZItem entries into four mutable lists, one per board property, which callers can
 * change in place.
 */
package com.talrevel.stock.activity.quant.quantproduct.data

data class LBJZDATA(
    val twoboard: MutableList<LBJZItem>,
    val threeboard: MutableList<LBJZItem>,
    val fourboard: MutableList<LBJZItem>,
    val abovefourboard: MutableList<LBJZItem>
)
