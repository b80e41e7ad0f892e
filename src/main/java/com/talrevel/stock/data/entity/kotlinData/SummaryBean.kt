/*
 * Holds a String key, a Double value and a String text, none nullable.
 */
package com.talrevel.stock.data.entity.kotlinData

data class SummaryBean(
        val key: String,
        val value: Double,
        val text: String
)
