/*
 * Holds a stock pool with its description and rank name, and can join the pool's inner codes into
 * one string.
 */
package com.talrevel.stock.data.entity.kotlinData

data class TodayPool(
        var todaypooldata: ArrayList<HuntStock>,
        val todaydesc: String,
        val rankname: String
) {
    fun getCodes(): String {
        // An empty pool yields an empty string.
        if (todaypooldata.isNotEmpty()) {
            val sb = StringBuilder()
            todaypooldata.forEachIndexed { index, parentData ->
                sb.append(parentData.innercode)
                // Commas go only between items, so codes A, B, C join to "A,B,C".
                if (index != (todaypooldata.size - 1)) {
                    sb.append(",")
                }
            }
            return sb.toString()
        }
        return ""
    }
}
