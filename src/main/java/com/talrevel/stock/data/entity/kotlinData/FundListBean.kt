/*
 * Response wrapper pairing status code, message and success flag with a nullable FundBean list.
 */
package com.talrevel.stock.data.entity.kotlinData

data class FundListBean(
        val code: Int,
        val message: String,
        val success: Boolean,
        val data: List<FundBean>?)
