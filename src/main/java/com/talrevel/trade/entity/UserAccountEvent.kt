/*
 * Signals the user's login state through one flag.
 */
package com.talrevel.trade.entity

/**
 * 用户账户登录状态事件
 */
data class UserAccountEvent(
    val isLogin:Boolean
){
    override fun toString(): String {
        return "T1UserAccountEvent(isLogin=${isLogin})"
    }
}
