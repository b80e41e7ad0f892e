/*
 * Response wrapper: status code, message, success flag and a nullable FundInsideDetailBean
 * payload.
 */
package com.talrevel.stock.data.entity.kotlinData

data class FundInsideListBean(
        val code: Int,
        val message: String,
        val success: Boolean,
        val data: FundInsideDetailBean?
)
