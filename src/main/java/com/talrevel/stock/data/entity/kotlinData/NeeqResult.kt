/*
 * Wraps a list of stock quotes with an error code and error message.
 */
package com.talrevel.stock.data.entity.kotlinData

data class NeeqResult(
        val data: List<NeeqStockData>,
        val error_no: String,
        val error_info: String
)
