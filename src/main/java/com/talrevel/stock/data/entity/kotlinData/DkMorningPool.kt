/*
 * Wraps a message, success and showhistory flags, and a list of DkMorningPoolDetail entries, all
 * reassignable.
 */
package com.talrevel.stock.data.entity.kotlinData

data class DkMorningPool(
        var message: String,
        var success: Boolean,
        var showhistory: Boolean,
        var response: List<DkMorningPoolDetail>
)
