/*
 * Holds a stock whose text fields default to "--" and whose isuserstock flag defaults to 0.
 */
package com.talrevel.stock.data.entity.kotlinData

//哪些股票加入自选

data class Stock(
    val innercode: String? = "--",
    val stockcode: String? = "--",
    val stockname: String? = "--",
    val selectedtime: String? = "--",
    val highestupdownrate: String? = "--",
    var isuserstock: Int? = 0,
) {
    fun isMyStock(): Boolean {
        // Only exactly 1 counts, so null, 0 or 2 give false.
        return (isuserstock != null && 1 == isuserstock)
    }
}
