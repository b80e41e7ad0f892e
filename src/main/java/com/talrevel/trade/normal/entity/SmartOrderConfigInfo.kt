/*
 * Smart order configuration: the type list may be null, unlike the URLs and description.
 */
package com.talrevel.trade.normal.entity

data class SmartOrderConfigInfo(
    val problemUrl: String,
    val instructionsUrl: String,
    val ruleUrl: String,
    val smartOrderTypes: List<SmartOrderType>?,
    val reverseRepoDescription: String
)
