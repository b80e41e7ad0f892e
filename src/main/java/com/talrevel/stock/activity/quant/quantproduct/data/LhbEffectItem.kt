/*
 * Holds one tradingday entry with value, indexval and styling fields, all kept as unparsed
 * strings.
 */
package com.talrevel.stock.activity.quant.quantproduct.data

data class LhbEffectItem(
    val tradingday: String,
    val value: String,
    val indexval: String,
    val chartcolor: String,
    val textcolor: String,
    val opacity: String
)
