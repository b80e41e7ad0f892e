package com.talrevel.trade.co.entity

/**
 * 委托二次确认信息
 */
data class OrdersTipOutput(
    /**
     * 是否委托二次确认信息提示
     */
    val isShowTip: Boolean,
    /**
     * 委托二次确认信息
     */
    val tipMsg: String,
    /**
     * 委托二次确认协议文案
     */
    val agreementText: String,
    /**
     * 委托二次确认状态
     */
    val status: Int,

    /**
     * 委托二次确认倒计时
     */
    val countdownSeconds: Int,
)
