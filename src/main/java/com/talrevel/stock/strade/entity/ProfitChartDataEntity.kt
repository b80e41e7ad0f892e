package com.talrevel.stock.strade.entity

import java.io.Serializable

/**
 * Daily values of a paper-trading portfolio and of the CSI 300, for the profit chart.
 */
data class ProfitChartDataEntity(
    var dayProfits: MutableList<DayProfit> = mutableListOf()
) : Serializable {
    data class DayProfit(
        var date: String = "",
        var hS300Value: String = "",
        var combinationValue: String = ""
    ) : Serializable
}
