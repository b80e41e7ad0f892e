/*
 * Describes the response for one stock's detail, read through Gson annotations: result, code and
 * message wrap a StockChartsDetail holding quote fields and two lists of ranked entries.
 * Numeric-looking values are held as String, so callers must parse them.
 */
package com.talrevel.stock.data.entity.kotlinData

import com.google.gson.annotations.SerializedName

data class StockDetailInfo(
    val result: Int,
    val code: Int,
    val message: String,
    val stockChartsDetail: StockChartsDetail
) {
    data class StockChartsDetail(
        val stockCode: String,
        val innerCode: String,
        val market: String,
        val stockName: String,
        val onListInfo: String,
        val price: String,
        val riseAndFall: String,
        val plate: String,
        val aggregateBuy: String,
        val sellTogether: String,
        val buyAmount: String,
        @SerializedName("MarketValue") val marketValue: String,
        @SerializedName("MarketShareCapital") val marketShareCapital: String,
        val reason: String,
        val buySellAreaSort: List<BuySellAreaSort>,
        val sellSellAreaSort: List<SellSellAreaSort>
    ) {
        /**
         * Has the same fields as BuySellAreaSort; it fills sellSellAreaSort.
         */
        data class SellSellAreaSort(
            val id: Int,
            val type: Int,
            val name: String,
            val buyAmount: String,
            val sellAmount: String,
            val successRate: String,
            val tagName: List<String>
        )

        /**
         * Each entry carries a list of tag names, which may be empty.
         */
        data class BuySellAreaSort(
            val id: Int,
            val type: Int,
            val name: String,
            val buyAmount: String,
            val sellAmount: String,
            val successRate: String,
            val tagName: List<String>
        )
    }
}
