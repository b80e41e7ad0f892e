/*
 * Holds one fund category as three strings: tag name, type and sort type.
 */
package com.talrevel.stock.data.entity.kotlinData

data class FundTypeBean(
    val typename: String,//标签名
    val type: String,
    val sorttype: String//类型
)
