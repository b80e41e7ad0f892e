/*
 * Holds a history count and margin blocks with a time string, subscription state, URL, expiry
 * time, product id and misc product data.
 */
package com.talrevel.stock.activity.quant.quantproduct.data

data class DragonTigerHistoryData(
        var historycount: StockCount,
        var plates: ArrayList<MarginBlock>,
        var time: String,
        var subscribed: Boolean,
        var url: String,
        var expirytime: String,
        var productid: String,
        var productmisc: Productmisc
)
