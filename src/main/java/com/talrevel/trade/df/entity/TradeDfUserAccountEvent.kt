package com.talrevel.trade.df.entity

/**
 * Event value carrying only whether the account is logged in.
 */
data class TradeDfUserAccountEvent(val isLogin: Boolean)
