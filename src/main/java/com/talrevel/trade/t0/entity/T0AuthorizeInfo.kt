/*
 * Holds one broker's integer authorization flag, trade type and optional tip text.
 */
package com.talrevel.trade.t0.entity

data class T0AuthorizeInfo(
    val isAuthorizedToday: Int,
    val brokerUserId: String,
    val tradeType: Int, //委托  成交
    var url:String?,
    var title:String?,
    var content:String?,
)
