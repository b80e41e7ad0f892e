/*
 * Risk test result: a numeric level, with display text and a URL that may be null.
 */
package com.talrevel.trade.normal.entity

data class RistTestResultInfo(

    val riskLevelText: String?,

    val riskLevel: Int,

    val riskUrl: String?

)
