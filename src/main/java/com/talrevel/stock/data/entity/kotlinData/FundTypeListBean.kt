/*
 * Pairs a code, message and success flag with a nullable fund-type list.
 */
package com.talrevel.stock.data.entity.kotlinData

data class FundTypeListBean(
    val code: Int,
    val message: String,
    val success: Boolean,

    val data: List<FundTypeBean>?
)
