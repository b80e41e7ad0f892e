/*
 * Wraps a response: a message, a success flag and a list of dated history entries.
 */
package com.talrevel.stock.data.entity.kotlinData

data class DkMorningPoolHistory(
    var message: String,
    var success: Boolean,
    var response: List<DkMorningPoolHistoryDetail>
)
