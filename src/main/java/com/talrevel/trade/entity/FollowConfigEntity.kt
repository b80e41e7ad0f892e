/*
 * Holds follow-trading limits as strings (minimum and maximum follow funds and stop-loss rate),
 * plus a phone number.
 */
package com.talrevel.trade.entity

/**
 * 跟单配置信息
 */
data class FollowConfigEntity(
    var followBalanceMin: String,//跟交易最小资金
    var followBalanceMax: String,//跟交易最大资金
    var followStopLessRate:String,//止损比例
    var phone:String//电话
){
    /**
     * Output name carries a "T1" prefix.
     */
    override fun toString(): String {
        return  "T1FollowConfigEntity(followBalanceMin=${followBalanceMin}, followBalanceMax=${followBalanceMax}, followStopLessRate=${followStopLessRate}, phone=$phone)"
    }
}
