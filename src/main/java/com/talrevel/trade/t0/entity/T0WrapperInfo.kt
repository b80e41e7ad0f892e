/*
 * Wraps a list of T0AuthorizeInfo entries with server time and non-null tip text.
 */
package com.talrevel.trade.t0.entity

data class T0WrapperInfo(
    val brokerInfo: List<T0AuthorizeInfo>,
    val serverTime: String,
    val url:String,
    val title:String,
    val content:String,
)
