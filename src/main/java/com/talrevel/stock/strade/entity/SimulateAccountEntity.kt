package com.talrevel.stock.strade.entity

import java.io.Serializable

/**
 * Paper-trading account overview. Every amount and rate is kept as the server's String.
 */
data class SimulateAccountEntity(
    var totalAssets: String = "",
    var todayProfitAndLoss: String = "",
    var todayProfitAndLossRate: String = "",
    var totalProfit: String = "",
    var avaliableAsset: String = "",
    var totalProfitAndLoss: String = "",
    var rank: String = "",
    var tradeRuleUrl: String = ""
) : Serializable
