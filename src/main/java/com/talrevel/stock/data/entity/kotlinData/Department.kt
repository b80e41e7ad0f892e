/*
 * Stores a department's name, index, buy, sell and proportion as strings, plus a reassignable
 * label list.
 */
package com.talrevel.stock.data.entity.kotlinData

data class Department(
    val buy: String,
    val index: String,
    var label: ArrayList<String>,
    val name: String,
    val proportion: String,
    val sell: String
)
