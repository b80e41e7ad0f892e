/*
 * Top-level response whose data field carries the DKIndexPoolData payload.
 */
package com.talrevel.stock.data.entity.kotlinData

data class DKIndexPoolResponse(
    val data: DKIndexPoolData
)
