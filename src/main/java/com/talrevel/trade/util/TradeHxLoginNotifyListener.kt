package com.talrevel.trade.util

/**
 * Implemented by the parent fragment or activity of a login page, which is told when the login
 * succeeds.
 */
interface TradeHxLoginNotifyListener {
    fun onLoginSuccess()
}
