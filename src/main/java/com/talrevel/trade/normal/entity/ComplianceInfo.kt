/*
 * Carries a compliance alert's link, type, message and show-once flag.
 */
package com.talrevel.trade.normal.entity

class ComplianceInfo(
    val businessUrl: String,
    val alterType: Int,
    val alterMsg: String,
    val isAlterOnce: Boolean,
)
