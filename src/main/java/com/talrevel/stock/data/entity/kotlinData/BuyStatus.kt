/*
 * A plain class, not a data class, so it has no generated equals, toString or copy.
 */
package com.talrevel.stock.data.entity.kotlinData

class BuyStatus (
    val result: Int,
    val code: Int,

    //收藏返回信息免费名额
    val hasFreeCollect: Int
    )
