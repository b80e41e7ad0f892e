/*
 * Pairs a tab name with its color, both kept as plain strings.
 */
package com.talrevel.stock.data.entity.kotlinData

data class FuturesTabBean(
    val name:String,
    val color:String
)
