package com.talrevel.trade.util

/**
 * The listener a login page tells when the login succeeds: the parent fragment or activity of the page, which
 * implements LoginSuccessListener.
 */
typealias TradeHxLoginNotifyListener = LoginSuccessListener
