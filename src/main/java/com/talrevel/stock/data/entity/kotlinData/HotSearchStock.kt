/*
 * Holds a hot-search stock reply: status fields (result, code, message) plus a wrapper listing
 * each stock.
 */
package com.talrevel.stock.data.entity.kotlinData

data class HotSearchStock(
        val result: Int,
        val code: Int,
        val message: String,
        val hotstockInfo: HotstockInfo
) {
    data class HotstockInfo(
            val hotstocks: List<Hotstock>
    ) {
        /**
         * One listed stock, with its codes, market and two name fields.
         */
        data class Hotstock(
                val innerCode: String,
                val stockCode: String,
                val stockName: String,
                val market: String,
                val showStockName: String
        )
    }
}
