package com.talrevel.trade.df.entity

/**
 * Rates stay as received strings; only availableVolume may be null.
 */
data class TradeDfLiabRateInfo(
    val interestRate: String,//利息费率
    val interestRateText: String,//利息费率提示
    val feeRate: String,//费用费率
    val feeRateText: String,//费用费率提示
    val availableVolume: String?//当前可融的数量
)
