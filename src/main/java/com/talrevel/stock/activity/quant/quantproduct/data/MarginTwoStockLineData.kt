/*
 * Carries one row tagged by a time string, with every figure typed as String, so callers must
 * parse numbers themselves and handle malformed text.
 */
package com.talrevel.stock.activity.quant.quantproduct.data

data class MarginTwoStockLineData(
    var time: String,
    var netpurchase: String,
    var netpurchaseratio: String,
    var netpurchases: String,
    var netpurchasesratio: String,
    var holdratio: String,
    var stocknowv: String,
    var netinrate: String,
    var netinflow: String,
    var jumpuprate: String,
    var price: String,
    var nowv: String,
    var netsell: String
)
