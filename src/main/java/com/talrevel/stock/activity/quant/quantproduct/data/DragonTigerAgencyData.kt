/*
 * Groups a history count and margin stock list with time, subscription state, URL and product id.
 */
package com.talrevel.stock.activity.quant.quantproduct.data

data class DragonTigerAgencyData(
        var historycount: StockCount,
        var stocks: ArrayList<MarginStock>,
        var time: String,
        var subscribed: Boolean,
        var url: String,
        var productid: String
)
