/*
 * Wraps a video list response with a code, message, items and minboundaryid.
 */
package com.talrevel.stock.data.entity.kotlinData

data class FindVideoBean(
    var code: Int,
    var message: String,
    var `data`: List<FindVideoListBean>,
    var minboundaryid: Long
)
