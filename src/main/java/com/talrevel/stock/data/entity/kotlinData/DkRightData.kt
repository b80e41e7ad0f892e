/*
 * Carries the hasdkright flag and two description strings, all three required and read-only.
 */
package com.talrevel.stock.data.entity.kotlinData

data class DkRightData(
    val hasdkright: Boolean,
    val norightdesc: String,
    val buttondesc: String
)
