/*
 * Bundles two mutable lists of margin stock and block entries with product details, an expiry
 * string and a subscription flag.
 */
package com.talrevel.stock.activity.quant.quantproduct.data

data class NorthGetData(
    var stocks: ArrayList<MarginStock>,
    var plates: ArrayList<MarginBlock>,
    var productmisc: Productmisc,
    var expirytime: String,
    var url: String,
    var productid: String,
    var subscribed: Boolean
)
