/*
 * A single callback reporting whether the current state is logged in.
 */
package com.talrevel.trade.inter

/**
 * 功能：登录状态变化监听
 */
interface OnLoginStateListener {
    fun onLoginStateChange(currentIsLoginState: Boolean)
}
