/*
 * Describes one held stock: code, name, current and cost price, position size, portfolio share,
 * market value and profit or loss, all as strings.
 */
package com.talrevel.trade.entity

data class StockListItem(
        //代码
        var securityId: String,
        //股票名称
        var stockName: String,
        //股票当前价格
        var currentPrice: String,
        //持仓成本价格
        var openPrice: String,
        //持仓总量
        var totalPos: String,
        //持仓比例
        var proportion: String,
        //股票市值
        var marketValue: String,
        //股票持仓盈亏
        var profitLoss: String
) {
    /**
     * Output is labelled StockListItemEntity rather than the class name and lists every field.
     */
    override fun toString(): String {
        return "StockListItemEntity(securityId=$securityId, stockName=$stockName, currentPrice=$currentPrice, openPrice=$openPrice, totalPos=$totalPos, proportion=$proportion, marketValue=$marketValue, profitLoss=$profitLoss)"
    }
}
