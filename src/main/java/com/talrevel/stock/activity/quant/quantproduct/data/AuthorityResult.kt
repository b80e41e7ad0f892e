/*
 * Wraps a single AuthorityData with success flag, message and code.
 */
package com.talrevel.stock.activity.quant.quantproduct.data

data class AuthorityResult(
        val success: Boolean,
        val data: AuthorityData,
        val message: String,
        val code: Int
)
