/*
 * Read-only paged response holding sell-area entries; unlike BillBoardForce, searchDate sits
 * inside sellAreaInfo rather than at the top level.
 */
package com.talrevel.stock.data.entity.kotlinData

data class BillBoardSellList(
    val result: Int,
    val code: Int,
    val message: String,
    val sellAreaInfo: SellAreaInfo
) {
    data class SellAreaInfo(
        val page: Int,
        val pageCount: Int,
        val searchDate: String,
        val sellAreaList: List<SellArea>
    ) {
        /**
         * Funds and rates are Strings; only id is numeric.
         */
        data class SellArea(
            val id: Int,
            val name: String,
            val useFunds: String,
            val successRateBuyYear: String,
            val successRateYear: String,
            val tagName: List<String>
        )
    }
}
