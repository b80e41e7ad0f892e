/*
 * Pairs a departmentnickname string with its own list of MarginStock entries.
 */
package com.talrevel.stock.activity.quant.quantproduct.data

data class DragonHotMoneyItemData(
    var departmentnickname: String,
    var stocks: ArrayList<MarginStock>
)
