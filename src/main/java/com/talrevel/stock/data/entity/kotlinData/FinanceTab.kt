package com.talrevel.stock.data.entity.kotlinData

/**
 * 美股 ---财务
 */
data class FinanceTab(
        val ListKeyIndicators: List<QuoteFinanceDataBean>,
        val ListIncome: List<QuoteFinanceDataBean>,
        val LatestIncome: List<QuoteFinanceDataBean>,
        val ListBalance: List<QuoteFinanceDataBean>,

        val LatestBalance: List<QuoteFinanceDataBean>,
        val ListCashFlow: List<QuoteFinanceDataBean>,
        val LatestCashFlow: List<QuoteFinanceDataBean>,
        val Disclaimer:String = ""
)
