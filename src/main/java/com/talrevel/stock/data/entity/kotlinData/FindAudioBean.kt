/*
 * Mutable response wrapper holding code, message, minboundaryid and the nested data payload.
 */
package com.talrevel.stock.data.entity.kotlinData

data class FindAudioBean(
        var code: Int,
        var message: String,
        var minboundaryid: Long,
        var data: FindAudioOutListBean
)
