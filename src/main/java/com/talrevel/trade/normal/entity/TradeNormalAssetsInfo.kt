/*
 * Holds one account's asset figures for a single currency as strings, most of them paired as a raw
 * value and a matching display text, plus an integer currency code that the derived label below
 * turns into a name.
 */
package com.talrevel.trade.normal.entity

data class TradeNormalAssetsInfo(
        val currency: Int,
        val available: String,
        val availableText: String,
        val withdrawable: String,
        val withdrawableText: String,
        val totalAssetText: String,
        val positionMarketValue: String,
        val positionMarketValueText: String,
        val positionProfit: String,
        val positionProfitText: String,
        val positionProfitPercent: String,
        val positionProfitPercentText: String,
        val currentProfit: String,
        val currentProfitText: String,
        val currentProfitPercent: String,
        val currentProfitPercentText: String,
        val monthProfit: String,
        val monthProfitText: String,
        val monthProfitPercent: String,
        val monthProfitPercentText: String,
        val notice: String,
        val positionCount: String,
        val profitText: String,
        val useAmountText: String
) {
    /**
     * Maps the currency code to a Chinese display name: 0 is renminbi, 1 is US dollar and 2 is
     * Hong Kong dollar, and any other code gives the "unknown" label; it is computed on each read,
     * so it is left out of equals, hashCode and copy.
     */
    val currencyLable: String
        get() {
            return when (currency) {
                0 -> "人民币"
                1 -> "美元"
                2 -> "港币"
                else -> "未知"
            }
        }
}
