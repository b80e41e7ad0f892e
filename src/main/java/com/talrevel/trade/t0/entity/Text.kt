/*
 * Pairs a text string with a list of string values; TipsInfo holds these.
 */
package com.talrevel.trade.t0.entity

data class Text(
    val text: String,
    val values: List<String>
)
