package com.talrevel.trade.co.entity

/**
 * 交易-主动请求的返回
 */
data class TradeCommonSocketInfo(
    val title: String, // 请求的标题
    val message: String, // 请求的具体结果
    val msgType: Int, // 类型
    val responseType: String  // 请求tag
)
