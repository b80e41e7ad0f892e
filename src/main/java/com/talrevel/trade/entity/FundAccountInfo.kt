/*
 * Mutable holder for one fund account's type, currency and amounts, kept as strings.
 */
package com.talrevel.trade.entity

data class FundAccountInfo(
    var accountType: Int,
    var available: String,
    var balance: String,
    var currency: String,
    var fundAccountId: String,
    var withdrawable: String
) {
    override fun toString(): String {
        // Replaces the generated toString; equals and hashCode still use all six properties.
        return "FundAccoundInfo(accountType=$accountType, available=$available, balance=$balance, currency=$currency, fundAccountId=$fundAccountId, withdrawable=$withdrawable)"
    }
}
