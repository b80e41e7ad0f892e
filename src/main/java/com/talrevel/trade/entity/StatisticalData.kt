/*
 * Carries today's and total income amount and yield, all kept as strings.
 */
package com.talrevel.trade.entity

data class StatisticalData(
        //今日收益额
        var todayIncome: String,
        //今日收益率
        var todayYield: String,
        //总收益额
        var totalIncome: String,
        //总收益率
        var totalYield: String
) {
    /**
     * Lists the four fields in constructor order.
     */
    override fun toString(): String {
        return "StatisticalData(todayIncome=$todayIncome, todayYield=$todayYield, totalIncome=$totalIncome, totalYield=$totalYield)"
    }
}
