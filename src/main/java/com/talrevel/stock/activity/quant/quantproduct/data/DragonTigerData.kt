/*
 * Pairs a stock count and real-time margin blocks with subscription state, URL, product id, expiry
 * time and misc product data.
 */
package com.talrevel.stock.activity.quant.quantproduct.data

data class DragonTigerData(
        var stockcount: StockCount,
        var realtimeplates: ArrayList<MarginBlock>,
        var subscribed: Boolean,
        var url: String,
        var productid: String,
        var expirytime: String,
        var productmisc: Productmisc
)
