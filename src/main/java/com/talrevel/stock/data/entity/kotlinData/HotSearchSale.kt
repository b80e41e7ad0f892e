/*
 * Holds result, code and message together with one HotSellAreaInfo, which nests a list of hot-sell
 * areas, each with an id, a name and a list of tag names.
 */
package com.talrevel.stock.data.entity.kotlinData

data class HotSearchSale(
        val result: Int,
        val code: Int,
        val message: String,
        val hotSellAreaInfo: HotSellAreaInfo
) {
    /**
     * searchDate stays a plain string and is never parsed into a date here.
     */
    data class HotSellAreaInfo(
            val searchDate: String,
            val hotSellAreaList: List<HotSellArea>
    ) {
        data class HotSellArea(
                val id: Int,
                val name: String,
                val tagName: List<String>
        )
    }
}
