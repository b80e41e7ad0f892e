/*
 * Pairs a String id with a HuntStock list that is empty by default.
 */
package com.talrevel.stock.data.entity.kotlinData

data class GoldStockRankByDateBean(
    val id: String,
    val result: ArrayList<HuntStock> = arrayListOf()
)
