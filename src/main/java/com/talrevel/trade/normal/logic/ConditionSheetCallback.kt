/*
 * Host-side operations that condition providers call back into. These cover auction data and day
 * counts delivered asynchronously through lambdas, adding and removing stocks, searching, and the
 * stop-profit flag.
 */
package com.talrevel.trade.normal.logic

interface ConditionSheetCallback {
    fun requestAuctionData(chooseType: Int, callback: (stockPrice: String, maxCancelVal: Int, tradeSuggest: Int, marktetState: Int) -> Unit)
    fun refresh()
    fun fetchDayCount(day: String, call: (days: Int) -> Unit)
    fun addStock(stock: StockInfo)
    fun removeStock(stock: StockInfo)
    val selectedCount: Int
    fun searchStock2(keyword: String?, isTradeType: Boolean)
    fun clearSearch()
    fun setStopProfitFlag(isStopProfit: Boolean)
    fun getStockCodeAt(position: Int): String?
}
