package com.talrevel.trade.t0.entity

/**
 * 股票持仓信息
 * marketCapitalization：市值
 * cost：成本
 * profitAndLossRate：累计收益率
 * currentProfitAndLossRate：今日收益率
 * positionsRadio：仓位占比
 */
data class RobotStockPositionInfo(
    val stockName: String,
    val stockCode: String,
    val marketCapitalization: String,
    val marketCapitalizationText: String,
    val cost: String,
    val costText: String,
    val positionCount: Int,
    val numberOfAvailable: Int,
    val profitAndLossRate: String,
    val profitAndLossAmount: String,
    val currentProfitAndLossRate: String,
    val currentProfitAndLossAmount: String,
    val positionsRadio: String,
    val positionsRadioText: String
)
