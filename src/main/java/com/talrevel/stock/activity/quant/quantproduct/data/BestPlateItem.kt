/*
 * Holds a plate's fields and stocks; platecount is stored separately from the list's size.
 */
package com.talrevel.stock.activity.quant.quantproduct.data

data class BestPlateItem(
        val platename: String,
        val platenum: String,
        val platerate: String,
        val platecount: Int,
        val platestocklist: List<StockDetailsData>
)
