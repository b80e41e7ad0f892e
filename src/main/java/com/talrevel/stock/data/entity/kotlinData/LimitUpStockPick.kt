/*
 * Models a response with a success flag, an errormsg of any type and the listed stock items.
 */
package com.talrevel.stock.data.entity.kotlinData

// 强势涨停解读
data class LimitUpStockPick(
    val success: Boolean,
    val errormsg: Any,
    val data: List<LimitUpStockPickItem>
) {
    /**
     * A plain class rather than a data class, so items compare by reference.
     */
    class LimitUpStockPickItem(
        val stockname: String,
        val innercode: String,
        val stockcode: String,
        val market: String,
        val riselimitday: String,
        val riseintension: Int,
        val risereason: String,
        val selectedtime: String
    )
}
