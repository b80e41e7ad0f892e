/*
 * Holds a response with a result code, a message and one paged block of named entries.
 */
package com.talrevel.stock.data.entity.kotlinData

data class SMJHListData(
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
         * Buy and sell amounts stay as strings, so any arithmetic must parse them first, and
         * tagName may carry several labels.
         */
        data class SellArea(
            val id: String,
            val name: String,
            val buyAmount: String,
            val sellAmount: String,
            val tagName: List<String>
        )
    }
}
