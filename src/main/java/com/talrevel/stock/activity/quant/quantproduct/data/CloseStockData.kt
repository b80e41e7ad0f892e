/*
 * Holds the list of CloseStock entries along with product fields: productmisc, productid, url, the
 * subscribed flag and expirytime.
 */
package com.talrevel.stock.activity.quant.quantproduct.data

data class CloseStockData(
    var stocks: ArrayList<CloseStock>,
    var quotetime: String,
    var productmisc: Productmisc,
    var productid: String,
    var url: String,
    var subscribed: Boolean,
    var expirytime: String,
)
