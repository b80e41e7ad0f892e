/*
 * Holds one entry's eight fields as non-null strings, with addtime and addtimestr kept as separate
 * values.
 */
package com.talrevel.stock.data.entity.kotlinData

data class GeniusTalkBean(
    val addtimestr: String,
    val logourl: String,
    val name: String,
    val heat: String,
    val tag: String,
    val desc: String,
    val addtime: String,
    val buttondesc: String
)
