/*
 * Holds one bank transfer record as immutable values, with equality, hashing, copy and toString
 * generated from all fifteen fields.
 */
package com.talrevel.trade.normal.entity

/**
 * Amount appears as both Double and text, and nothing here keeps the two consistent or checks the
 * integer codes.
 */
data class TradeBankTransferRecordEntity(
    val rowId: String,
    val operateId: String,
    val fundAccountId: String,
    val currency: Int,
    val bankId: Int,
    val bankAccountId: String,
    val direction: Int,
    val amount: Double,
    val amountText: String,
    val balance: String,
    val statusMsg: String,
    val operateTime: String,
    val date: String,
    val time: String,
    val bankName: String
)
