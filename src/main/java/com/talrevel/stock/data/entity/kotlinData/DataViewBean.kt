/*
 * Pairs a list of hot data entries with a single image string.
 */
package com.talrevel.stock.data.entity.kotlinData

import com.talrevel.stock.data.entity.FindDataNewResponse

data class DataViewBean(
    val data: List<FindDataNewResponse.HotData>,
    val image: String
)
