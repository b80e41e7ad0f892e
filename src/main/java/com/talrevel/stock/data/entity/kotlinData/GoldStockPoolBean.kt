/*
 * Holds HuntStock and StockCategory lists, both empty by default; categories can be reassigned.
 */
package com.talrevel.stock.data.entity.kotlinData

data class GoldStockPoolBean(
    val stockranks: ArrayList<HuntStock> = arrayListOf(),
    var stockcategories: ArrayList<StockCategory> = arrayListOf()
    )
