/*
 * Wraps a result: success flag, DbxfLine data, message and code.
 */
package com.talrevel.stock.activity.quant.quantproduct.data

data class LimitBoardResult(val success: Boolean, val data: DbxfLine, val message: String, val code: Int)
