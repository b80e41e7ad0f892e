package com.talrevel.trade.common.net

/**
 * Entry to the shared network settings of the trade module.
 */
object HttpClientManager {

    /** Where the base URL of each "Domain-Name" is kept. */
    @JvmStatic
    fun getUrlManager(): TradeRetrofitUrlManager = TradeRetrofitUrlManager.getInstance()
}
