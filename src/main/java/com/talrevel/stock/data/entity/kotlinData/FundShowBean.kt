/*
 * Response wrapper whose nullable data holds the FundShowDetailBean sections, alongside code,
 * message and success.
 */
package com.talrevel.stock.data.entity.kotlinData

data class FundShowBean(
        val code: Int,
        val message: String,
        val success: Boolean,
        val data: FundShowDetailBean?
)
