/*
 * Carries an image URL string together with its matching code key.
 */
package com.talrevel.trade.normal.entity

data class TradeNormalCodeInfo(
        val codeImgUrl: String,
        val codeKey: String
)
