/*
 * Nested data classes holding a status (result, code, message) and a SellAreaInfo payload. That
 * payload combines one SellAreaInfoDetail record, a list of StockHistory rows, and the numbers
 * page and pageCount. Equality, hashCode and copy are generated from the constructor parameters.
 */
package com.talrevel.stock.data.entity.kotlinData

data class SellDetailData(
    val result: Int,
    val code: Int,
    val message: String,
    val sellAreaInfo: SellAreaInfo
){

    data class SellAreaInfo(
        val sellAreaInfo: SellAreaInfoDetail,
        val stockHistory: List<StockHistory>,
        val page: Int,
        val pageCount: Int
        ) {
        data class SellAreaInfoDetail(
            val id: Int,
            val name: String,
            val useFunds: String,
            val successRateBuyYear: String,
            val successRateYear: String,
            val tagName: List<String>
        ) {
            // keeps the "SellAreaInfo(...)" text form
            override fun toString(): String {
                // Without this override, the generated text would begin "SellAreaInfoDetail(".
                // tagName prints in List form, for example [a, b].
                return "SellAreaInfo(id=$id, name=$name, useFunds=$useFunds, successRateBuyYear=$successRateBuyYear, successRateYear=$successRateYear, tagName=$tagName)"
            }
        }
        /**
         * Every field here is a non-null String, id included, unlike the Int id of
         * SellAreaInfoDetail.
         */
        data class StockHistory(
            val id:String,
            val adddate:String,
            val stockCode:String,
            val stockName:String,
            val riseAndFall:String,
            val aggregateBuy:String,
            val sellTogether:String
        )
    }
}
