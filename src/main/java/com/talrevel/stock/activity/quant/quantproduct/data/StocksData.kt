/*
 * Pairs a time string with a mutable ArrayList of MarginStock entries.
 */
package com.talrevel.stock.activity.quant.quantproduct.data

data class StocksData (
    var time:String,
    var list:ArrayList<MarginStock>
)
