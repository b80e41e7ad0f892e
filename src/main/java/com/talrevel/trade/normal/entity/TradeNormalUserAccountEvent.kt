package com.talrevel.trade.normal.entity

/**
 * 账户信息更新事件
 * @param isLogin 是否登陆
 */
data class TradeNormalUserAccountEvent(val isLogin: Boolean)
