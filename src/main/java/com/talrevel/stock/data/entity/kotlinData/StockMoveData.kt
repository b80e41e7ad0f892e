/*
 * Models a nested payload: a wrapper holding Data, which pairs a boolean flag with an ArrayList of
 * Stock rows.
 */
package com.talrevel.stock.data.entity.kotlinData

data class StockMoveData(
        val data: Data
) {
    data class Data(
            val hasdkright: Boolean,
            val stocks: ArrayList<Stock>
    )

    /**
     * All nine fields are Strings, including nowprice and updownrate, so any numeric use needs
     * parsing.
     */
    data class Stock(
            val innercode: String,
            val stockcode: String,
            val stockname: String,
            val market: String,
            val nowprice: String,
            val updownrate: String,
            val suggest: String,
            val tracedesc: String,
            val tracetime: String
    )
}
