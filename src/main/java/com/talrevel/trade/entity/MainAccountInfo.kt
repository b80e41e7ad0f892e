/*
 * Mutable record of a main account's id, status code and owning user id.
 */
package com.talrevel.trade.entity

data class MainAccountInfo (
    var accountId: String,
    var accountStatus: Int,
    var userId: String
)
