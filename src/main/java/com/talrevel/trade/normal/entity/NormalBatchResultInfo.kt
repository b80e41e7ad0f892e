package com.talrevel.trade.normal.entity

/**
 * 跳转到投顾组合调仓/计划调仓结果页所需数据(本地生成的实体类)
 */
data class NormalBatchResultInfo(
        val succeedOrders: List<NormalBatchStockInfo>,
        val failedOrders: List<NormalBatchStockInfo>
)
