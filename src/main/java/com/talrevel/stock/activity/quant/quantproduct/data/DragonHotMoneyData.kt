/*
 * Holds a StockCount, a list of DragonHotMoneyItemData groups, three string fields and a
 * subscribed flag.
 */
package com.talrevel.stock.activity.quant.quantproduct.data

data class DragonHotMoneyData(
    var historycount: StockCount,
    var groups: ArrayList<DragonHotMoneyItemData>,
    var time: String,
    var subscribed: Boolean,
    var url: String,
    var productid: String
)
