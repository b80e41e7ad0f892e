/*
 * Pairs an Int id with a String name, both non-null.
 */
package com.talrevel.stock.data.entity.kotlinData

data class SubCategoryInfo(
    val id: Int,
    val name: String
)
