/*
 * Models a robot strategy details payload as nested data classes that Gson can fill from JSON. The
 * outer class holds strategy info, texts, links and win-rate texts, and nests earnings, a list of
 * planned stocks and authorized capital.
 */
package com.talrevel.trade.t0.entity

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

/**
 * Only authorizeUrl is read from a differently named JSON key, h5AuthUrl. tradePlan is a mutable
 * ArrayList of Stock entries.
 */
data class RobotDetailsData(
    val status: Int,
    val noticeText: String,
    val strategyId: String,
    val strategyName: String,
    val updateTime: String,
    val isPage: Boolean,
    val text: String,
    val explainUrl: String,
    val issueUrl: String,
    val servicePhone: String,
    val totalMarketCapital: String,
    val earnings: Earn,
    val authorizedCapital: AuthorizedCapital,
    val tradePlan: ArrayList<Stock>,
    @SerializedName("h5AuthUrl")
    val authorizeUrl: String,
    val isTrust: Boolean,
    val isVerified: Boolean,
    val verifyText: String,

    val perDayWinRateText: String,
    val perMonthWinRateText: String,
    val weeklyWinRateText: String
) {

    /**
     * robotRunState is the one var here, so it can change after parsing.
     */
    data class Earn(
        var robotRunState: Int,
        val accumulatedIncomeRate: String,
        val accumulatedIncome: String,
        val tradeEarning: String,
        val tradeEarningRate: String
    )

    /**
     * match is the only nullable property and defaults to null. It is a var, unlike the other
     * properties.
     */
    data class Stock(
        val id: String,
        val stockName: String,
        val stockCode: String,
        val marketCapitalization: String,
        val marketCapitalizationText: String,
        val positionsRadio: String,
        val positionsRadioText: String,
        val accumulatedIncome: String,
        val accumulativeTotal: String,
        val signalStrengthLevel: Int,
        val gainAndLossRate: String,
        val tradeGainAndLoss: String,
        val robotStrategyState: Int,
        val authorizationNumber: String,
        var match: String? = null
    )

    /**
     * fundLimit is kept as a Double. The other amounts are strings, each paired with a text field.
     */
    data class AuthorizedCapital(
        val fundLimit: Double,
        val fundLimitText: String,
        val algAuthorizationAmount: String,
        val algAuthorizationAmountText: String
    )
}
