/*
 * Describes one follow relationship with four kinds of fields. The relationship and initiator ids
 * are Strings, the trading user and strategy ids are Longs, and status, follow mode and odd-lot
 * mode are Int codes. Parameters, times, funds and stop-loss values are kept as Strings.
 */
package com.talrevel.trade.entity

/**
 * 跟单详情
 */
data class FollowInfoEntity(
    var id: String,//跟单关系编码
    var userId: String,//跟发起者用户编码
    var subUserId: Long,//交易用户编码
    var strategyId: Long,//策略id
    var status: Int,//跟交易状态
    var followMode: Int,//跟单模式
    var followParam: String,//跟交易参数
    var oddLotMode: Int,//零碎买入模式
    var followTime: String,//跟交易时间
    var trustFund: String,//委托资金
    var stopLossRatio: String,//止损比例
    var confirmDate: String,//确认跟交易时间
    var newConfirmDate: String,//新的确认跟交易时间
    var stopLossAmount: String//止损金额
){
    /**
     * Prints all fourteen properties in declaration order under a "T1"-prefixed name.
     */
    override fun toString(): String {
        return "T1FollowInfoEntity(id=${id}, userId=${userId}, subUserId=${subUserId}, strategyId=${strategyId}, status=${status}, followMode=${followMode}, followParam=${followParam}, oddLotMode=${oddLotMode}, followTime=${followTime}, trustFund=${trustFund}, stopLossRatio=${stopLossRatio}, confirmDate=${confirmDate}, newConfirmDate=${newConfirmDate}, stopLossAmount=${stopLossAmount})"
    }
}
