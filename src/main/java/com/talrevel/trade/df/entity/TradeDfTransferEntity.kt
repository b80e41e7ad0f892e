package com.talrevel.trade.df.entity

/**
 * Value object for a transfer; DebtId is optional and defaults to null.
 */
data class TradeDfTransferEntity(val securityId: String, val side: Int, val volume: Long, val exchangeId: Long, val DebtId: String? = null)
