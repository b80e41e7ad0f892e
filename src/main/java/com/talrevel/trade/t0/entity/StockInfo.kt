package com.talrevel.trade.t0.entity

import java.io.Serializable

/**
 * Implements Serializable, so every field added must itself be serializable; isChecked defaults to
 * false and is the only parameter with a default.
 */
data class StockInfo(
    val minAvailable: Long,
    val maxAvailable: Long,
    val exchangeId: Int,
    /**
     * 方向 买入1 卖出2
     */
    val side: Int,
    val stockName: String,
    val stockCode: String,
    val signalStrengthLevel: Int,
    val price: Double,
    val lastPrice: Double,
    val lastPriceText: String,
    val stockRiskType: Int,
    val unavailableReason: Int,
    /**
     * 与预期的交易方向是否吻合 true一致， false相反
     */
    val match: String,
    /**
     *  股票数量, 列表适配显示时 显示的持股数量, 点击item时累加, 初始值0
     */
    var numberOfShares: Int,

    /**
     * 股票股数， 不会累加， 下单时取这个值
     */
    var stockNum :Int,
    /**
     *  是否可用
     */
    var isAvailable: Boolean,
    /**
     * 小信号等提示
     */
    var tip: String,
    var isChecked: Boolean = false

) : Serializable
