/*
 * Holds one row keyed by stock code and name; rates and repurchase are strings, and only type is
 * an Int.
 */
package com.talrevel.stock.data.entity

data class JJZYItemData(
        val date: String,
        val stockcode: String,
        val stockname: String,
        val competerate: String,
        val type: Int,
        val rate: String,
        val repurchase: String,
        val innercode: String,
        val market: String
)
