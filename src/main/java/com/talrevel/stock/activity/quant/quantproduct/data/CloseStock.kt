/*
 * Describes one stock by its name, code, market and innercode, with its string-valued rates and
 * its CloseDatails rows stored in details.
 */
package com.talrevel.stock.activity.quant.quantproduct.data

data class CloseStock(
    var tradeqrr: String,
    var bidqrr: String,
    var tradeamount: String,
    var updownrate: String,
    var innercode: String,
    var stockname: String,
    var stockcode: String,
    var market : String,
    var details: ArrayList<CloseDatails>,
)
