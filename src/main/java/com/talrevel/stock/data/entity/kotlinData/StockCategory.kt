/*
 * Groups HuntStock entries under a category name, together with a date string.
 */
package com.talrevel.stock.data.entity.kotlinData

data class StockCategory(val categoryname: String, var stocks: ArrayList<HuntStock> = arrayListOf(),var date: String)
