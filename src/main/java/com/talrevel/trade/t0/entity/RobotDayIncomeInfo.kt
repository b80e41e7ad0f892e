/*
 * Holds one day's robot income record: today, total and strategy figures, display texts, tip
 * settings and the owning user. Only tipsInfo and list entries may be null.
 */
package com.talrevel.trade.t0.entity

/**
 * As a data class, equals, hashCode and copy() cover all fifteen properties.
 */
data class RobotDayIncomeInfo(
        val bottomText: String,
        val tipsType: Int,
        val title: String,
        val todayDic: StrategyDailyInfo,
        val todayTexts: List<Text?>,
        val todayTitle: String,
        val totalDic: StrategyDailyInfo,
        val totalTitle: String,
        val isRead: Int,
        val loginTradeType: Int,
        val recordId: String,
        val strategyDailyInfo: StrategyDailyInfo,
        val tipsInfo: TipsInfo?,
        val tel: String,
        val userId: Int
)
