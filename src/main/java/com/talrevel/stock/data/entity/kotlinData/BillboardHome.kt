/*
 * Nested immutable data classes model a paged response: top-level status fields wrap one info
 * block, whose list holds per-stock entries with tags.
 */
package com.talrevel.stock.data.entity.kotlinData

data class BillboardHome(
        val result: Int,
        val code: Int,
        val message: String,
        val jqkaInfo: JqkaInfo
) {
    /**
     * page and pageCount give the paging position; searchDate is kept as a String, not a parsed
     * date.
     */
    data class JqkaInfo(
            val page: Int,
            val pageCount: Int,
            val tip: String,
            val jqkaList: List<Jqka>,
            val searchDate: String
    ) {
        /**
         * Amounts and rate are Strings, so callers must parse them before doing arithmetic.
         */
        data class Jqka(
                val id: String,
                val stockCode: String,
                val stockName: String,
                val buyAmount: String,
                val netAmount: String,
                val ltpRate: String,
                val tagNameText: String,
                val tagName: List<String>,
                val isThirdDays: Int
        )
    }
}
