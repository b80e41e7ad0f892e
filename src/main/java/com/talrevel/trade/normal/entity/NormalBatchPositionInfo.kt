package com.talrevel.trade.normal.entity

/**
 * 投顾组合调仓/计划调仓引导卖出普通账户持仓
 * {"exchangeId":2,"securityId":"001696","quantity":200,"quantityCondition":1}
 */
data class NormalBatchPositionInfo(
    val exchangeId: Long,
    //委托股数
    val quantity: Int,
    //持仓股数(因为股数是字符串，形式60%、80%，在计划调仓中使用，投顾组合调仓为0)
    val quantityCondition: Int,
    val securityId: String
)
