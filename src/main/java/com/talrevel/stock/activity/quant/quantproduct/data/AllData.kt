/*
 * Groups one product's detail, line and misc objects with its id, time strings, subscribed flag,
 * payid, note and url.
 */
package com.talrevel.stock.activity.quant.quantproduct.data

data class AllData(
    var detail: DbxfDetailsData,
    var expirytime: String,
    var line: DbxfLine,
    var productmisc: Productmisc,
    var productid: String,
    var quotetime: String,
    var subscribed:Boolean,
    var payid:String,
    var note:String,
    var url:String,
    var date:String
)
