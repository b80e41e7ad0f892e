/*
 * Holds a product's subscription flag, url, id, expiry string and Productmisc details.
 */
package com.talrevel.stock.activity.quant.quantproduct.data

data class ProductGetData(
    var subscribed: Boolean,
    var url: String,
    var productid: String,
    var productmisc: Productmisc,
    var expirytime: String
)
