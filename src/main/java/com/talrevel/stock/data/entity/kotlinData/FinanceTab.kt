package com.talrevel.stock.data.entity.kotlinData

import com.google.gson.annotations.SerializedName

/**
 * 美股 ---财务
 */
data class FinanceTab(
        @SerializedName("ListKeyIndicators") val listKeyIndicators: List<QuoteFinanceDataBean>,
        @SerializedName("ListIncome") val listIncome: List<QuoteFinanceDataBean>,
        @SerializedName("LatestIncome") val latestIncome: List<QuoteFinanceDataBean>,
        @SerializedName("ListBalance") val listBalance: List<QuoteFinanceDataBean>,

        @SerializedName("LatestBalance") val latestBalance: List<QuoteFinanceDataBean>,
        @SerializedName("ListCashFlow") val listCashFlow: List<QuoteFinanceDataBean>,
        @SerializedName("LatestCashFlow") val latestCashFlow: List<QuoteFinanceDataBean>,
        @SerializedName("Disclaimer") val disclaimer:String = ""
)
