/*
 * Holds an index quote, an up-down distribution and product details in one mutable value; its last
 * five fields match ProductGetData's fields.
 */
package com.talrevel.stock.activity.quant.quantproduct.data

import com.talrevel.stock.data.entity.UpDownDetailData

data class OpenTopData(
    var indextip: String,
    var quotetime: String,
    var indexquote: OpenIndexQuoteData,
    var distributedatas: UpDownDetailData.DataBean,
    var productmisc: Productmisc,
    var productid: String,
    var url: String,
    var subscribed: Boolean,
    var expirytime: String
)
