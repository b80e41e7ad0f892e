package com.talrevel.stock.data.entity.kotlinData

/**
 * @Package:        com.talrevel.stock.data.entity.kotlinData
 * @ClassName:      StockMainTargetData
 * @Description:    主力特色指标
 */

data class StockMainTargetData(
        val dk: Int,
        val sk: Int,
        val skbeforeurl: String,
        val dkjc: Int?
)
