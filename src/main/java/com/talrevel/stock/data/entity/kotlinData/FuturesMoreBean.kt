/*
 * Names and types one group of FuturesBean entries, nested inside FuturesIndexBean.
 */
package com.talrevel.stock.data.entity.kotlinData

data class FuturesMoreBean(
    val name:String,
    val type:Int,
    val stockIndex:List<FuturesBean>
)
