package com.talrevel.trade.t0.entity

/**
 * 策略每日视图模型
 */
data class StrategyDailyInfo(
        val date: String,
        val dayWinQty: Int,
        val historyMaxProfit: String,
        val historyMaxProfitExchangeId: Int,
        val historyMaxProfitRate: String,
        val historyMaxProfitSecurityName: String?,
        val historyUserAvgProfit: String,
        val historyUserAvgProfitRate: String,
        val monthWinQty: Int,
        val perDayWinRate: String,
        val perMonthWinRate: String,
        val strategyId: Int,
        val todayMaxProfit: String,
        val todayMaxProfitExchangeId: Int,
        val todayMaxProfitRate: String,
        val todayMaxProfitSecurityName: String?,
        val todayUserAvgProfit: String,
        val todayUserAvgProfitRate: String,
        val totalDayQty: Int,
        val totalMonthQty: Int,
        val totalWeeklyQty: Int,
        val weeklyWinQty: Int,
        val weeklyWinRate: String,
        val todayProfit: String,
        val todayProfitRate: String,
        val totalProfit: String,
        val totalProfitRate: String,
        val yearProfitRate: String,
        val historyMaxProfitText: String
)
