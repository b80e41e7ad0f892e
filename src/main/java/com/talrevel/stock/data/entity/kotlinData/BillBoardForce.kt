/*
 * Read-only holder for a response with status fields and one page of stock entries, nested under
 * stockAttendInfo alongside page and pageCount.
 */
package com.talrevel.stock.data.entity.kotlinData

data class BillBoardForce(
    val result: Int,
    val code: Int,
    val message: String,
    val stockAttendInfo: StockAttendInfo,
    val searchDate: String
) {
    data class StockAttendInfo(
        val page: Int,
        val pageCount: Int,
        val stockAttendList: List<StockAttend>
    ) {
        /**
         * Amounts and rates are kept as String, so callers must parse them before doing
         * arithmetic.
         */
        data class StockAttend(
            val id: String,
            val riseAndFall: String,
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
