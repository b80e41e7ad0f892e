/*
 * Immutable value classes that mirror a nested payload: the outer wrapper holds Data, which holds
 * a boolean flag and a mutable list of stock entries.
 */
package com.talrevel.stock.data.entity.kotlinData

data class UpTopStockData(val data: Data) {
    data class Data(val hasdkright: Boolean, val stocks: ArrayList<Stock>)
    /**
     * updownrate is kept as a String, while caldays, limituptimes and limitupintension are Int.
     */
    data class Stock(
            val innercode: String,
            val stockcode: String,
            val stockname: String,
            val market: String,
            val updownrate: String,
            val caldays: Int,
            val limituptimes: Int,
            val limitupdesc: String,
            val limitupintension: Int,
            val limitupintensiondisplay: String,
            val limitupreason: String,
            val suggest: String
    )
}
