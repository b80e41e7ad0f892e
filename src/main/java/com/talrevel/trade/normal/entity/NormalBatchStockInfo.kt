package com.talrevel.trade.normal.entity

/**
 * 跳转到投顾组合调仓/计划调仓结果页所需数据(本地生成的实体类)
 */
data class NormalBatchStockInfo(
        val marketId: String,
        val exchangeId: String,
        val securityId: String,
        val msg: String
)
