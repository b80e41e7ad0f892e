/*
 * Holds one snapshot of an account's asset, position, profit and margin-credit figures as an
 * immutable data class, so equality, copy and toString come from its constructor values. Nearly
 * every figure is a non-null String, many in raw and display (Text) pairs, while only currency and
 * currentProfitText may be null. The only behaviour is turning the currency code into a readable
 * label.
 */
package com.talrevel.trade.df.entity

/**
 * 资产信息
 */
data class TradeDfAssetsInfo(
    /**
     * 币种 (0：人民币，1：美元，2：港币)
     */
    val currency: Int?,
    /**
     * 可用资金
     */
    val availableFund: String,
    /**
     * 可取资金
     */
    val withdrawableText: String,
    /**
     * 资产总值
     */
    val totalAssetText: String,
    /**
     * 持仓市值
     */
    val positionMarketValue: String,
    /**
     * 持仓市值
     */
    val positionMarketValueText: String,
    /**
     * 盈亏
     */
    val positionProfit: String,
    /**
     * 盈亏
     */
    val positionProfitText: String,
    /**
     * 当日盈亏
     */
    val currentProfit: String,
    /**
     * 当日盈亏
     */
    val currentProfitText: String?,
    /**
     * 当日盈亏比例
     */
    val currentProfitPercent: String,
    /**
     * 当日盈亏比例
     */
    val currentProfitPercentText: String,
    /**
     * 公告
     */
    val notice: String,
    /**
     * 持仓数量
     */
    val positionCount: String,
    /**
     * 保证金比例
     */
    val collateralRatioText: String,
    /**
     * 可用保证金
     */
    val availableMargin: String,
    /**
     * 可用保证金
     */
    val availableMarginText: String,
    /**
     * 可用资金
     */
    val availableFundText: String,
    /**
     * 融资买入保证金
     */
    val credit_buyMargin: String,
    /**
     * 融券卖出保证金
     */
    val creditSellMargin: String,
    /**
     * 预测保证金比例
     */
    val predictCollateralRatio: String,
    /**
     * 持仓市值
     */
    val positionValueText: String,
    /**
     * 买入负债
     */
    val creditBuyDebtText: String,
    /**
     * 负债合计（买入）
     */
    val creditBuyDebtWithInterestText: String,
    /**
     * 负债合计
     */
    val creditBuyDebtWithInterest: String,
    /**
     * 持仓盈亏
     */
    val creditBuyProfit: String,
    /**
     * 融券市值
     */
    val creditSellValue: String,
    /**
     * 融券空头负债
     */
    val creditSellDebt: String,
    /**
     * 持仓盈亏
     */
    val creditSellProfit: String,
    /**
     * 总资产
     */
    val totalAsset: String,
    /**
     *总负债
     */
    val totalDebtText: String,
    /**
     *净资产
     */
    val netAssetText: String,
    /**
     *利息费用
     */
    val interestFee: String,
    /**
     *买入持仓实现盈亏,卖出负债实现盈亏
     */
    val creditConvertBuyProfit: String,
    val creditConvertSellProfit: String,
    /**
     *买入持仓实现盈亏率,空头负债实现盈亏率
     */
    val positionProfitRateText: String,
    val positionProfitPercentText: String,
    val predictCollateralRatioText:String

) {

    /**
     * Returns the Chinese name for the currency code, matching the three codes listed on the
     * currency field; the caller always gets a fixed string, never null.
     */
    fun getCurrencyLable(): String {
        // A null currency matches no branch and falls through to else, as does any other code such
        // as 3 or -1, giving 未知.
        return when (currency) {
            0 -> "人民币"
            1 -> "美元"
            2 -> "港币"
            else -> "未知"
        }
    }
}
