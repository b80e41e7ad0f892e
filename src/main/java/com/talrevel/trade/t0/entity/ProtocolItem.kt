/*
 * Pairs a protocol's display name with its URL.
 */
package com.talrevel.trade.t0.entity

data class ProtocolItem(
        val name: String,
        val url: String
)
