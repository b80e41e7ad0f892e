/*
 * Pairs a refund reason identifier, rid, with its text, rtext.
 */
package com.talrevel.stock.data.entity.kotlinData

data class RefundReasonData (var rid: String, var rtext: String)
