package com.talrevel.trade.t0.entity

/**
 * 信号强度
 * @property strategyId String? 策略id
 * @property exchangeId String? 交易所代码
 * @property securityId String? 证券代码
 * @property signalStrengthLevel Int
 * @property addTime String? 添加时间
 */
data class SignalStrengthLevelBean(
        var strategyId : String?,
        var exchangeId: String?,
        var securityId: String?,
        var securityName: String?,
        var signalStrengthLevel : Int,
        var addTime: String?,
        var addTimeText: String?
        ){
}
