/*
 * Holds one dated point of strategy earnings, each series stored as a raw string and a display
 * text. A tab (0 daily, else accumulated) and a radio (0 amount, else rate) pick one of four
 * series. getValue, value and getValueLable share that 2x2 choice, so text, number and label stay
 * in step.
 */
package com.talrevel.trade.t0.entity

data class ChartItemEntity(
        var date: String,
        val accumulatedIncomeRate: String?,
        val accumulatedIncomeRateText: String?,
        val accumulatedIncome: String?,
        val accumulatedIncomeText: String?,
        val tradeEarning: String?,
        val tradeEarningText: String?,
        val tradeEarningRate: String?,
        val tradeEarningRateText: String?,
        val authAmtText: String,
        val authMarketText: String,
        val totalAmtText: String
) {

    /**
     * tabPosition 当日/累计
     * radioPosition 收益额/收益率
     */
    fun getValue(tabPosition: Int, radioPosition: Int): String {
        // A missing display text shows as "--".
        return (if (tabPosition == 0) {
            if (radioPosition == 0) tradeEarningText
            else tradeEarningRateText
        } else {
            if (radioPosition == 0) accumulatedIncomeText
            else accumulatedIncomeRateText
        }) ?: "--"
    }

    /**
     * Rates are scaled to percent, e.g. "0.0123" gives 1.23; a null field gives 0, and a
     * non-numeric string throws NumberFormatException.
     */
    fun value(tabPosition: Int, radioPosition: Int): Float {
        return (if (tabPosition == 0) {
            if (radioPosition == 0) tradeEarning?.toFloat()
            else tradeEarningRate?.toFloat()?.times(100)
        } else {
            if (radioPosition == 0) accumulatedIncome?.toFloat()
            else accumulatedIncomeRate?.toFloat()?.times(100)
        }) ?: 0F
    }

    fun getValueLable(tabPosition: Int, radioPosition: Int): String {
        return if (tabPosition == 0) {
            if (radioPosition == 0) "策略当日收益额"
            else "策略当日收益率"
        } else {
            if (radioPosition == 0) "策略累计收益额"
            else "策略累计收益率"
        }
    }

}
