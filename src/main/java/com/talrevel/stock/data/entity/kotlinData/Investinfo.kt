package com.talrevel.stock.data.entity.kotlinData

import com.talrevel.stock.data.entity.FindTopData

/**
 * 直播列表
 */
data class Investinfo(
        val title: String,
        val investlist: List<FindTopData.FindLive>?
)
