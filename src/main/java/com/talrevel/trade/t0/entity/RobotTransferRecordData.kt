/*
 * Holds one transfer record, with the amount kept both as a number and as display text.
 */
package com.talrevel.trade.t0.entity

data class RobotTransferRecordData(
    val transactionId: String,
    val transferAccountsType: Int,
    val statusMsg: String,
    val amount: Double,
    val amountText: String,
    val tradeDate: String,
    val tradeTime: String
)
