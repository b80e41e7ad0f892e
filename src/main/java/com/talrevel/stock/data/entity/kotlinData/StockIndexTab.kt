/*
 * Pairs a tab's display name with an integer type id.
 */
package com.talrevel.stock.data.entity.kotlinData

data class StockIndexTab(
        val name: String,
        val typeId: Int
)
