/*
 * Holds one trade plan: its stock identity, available range, earning strings and mutable state
 * fields.
 */
package com.talrevel.trade.t0.entity

import java.io.Serializable

/**
 * Serialization works because every property is a String, Long or Int.
 */
data class TradePlanData(
    val id: String,
    val minAvailable: Long,
    val maxAvailable: Long,
    val stockName: String,
    val stockCode: String,
    val exchangeId: String,
    val accumulatedIncomeRate: String,
    val tradeEarning: String,
    var robotRunState: Int,
    var authorizationCopies: Int,
    val countEarningsRate: String,
    var stockNum: Int,

    var signalStrengthLevel: Int,
    var openInterest: Int

) : Serializable
