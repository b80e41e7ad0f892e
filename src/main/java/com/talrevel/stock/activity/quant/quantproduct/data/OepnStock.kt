/*
 * Mutable record of one stock with every field held as a string; both the catch result and the
 * index quote data hold lists of it.
 */
package com.talrevel.stock.activity.quant.quantproduct.data

data class OepnStock(
    var updownrate: String,
    var innercode: String,
    var stockname: String,
    var stockcode: String,
    var market: String,// 股票归属代码
    var nowupdownrate: String,
    var maxupdownrate: String,
    var preupdownrate: String,
    var tip: String,
    var tradeqrr: String
)
