package com.talrevel.trade.inter

//━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━
//Description:获取回调数据格式，通用类
//━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━
//
interface OnT1StrategyFollowInfoResult {
    /** T1策略服务信息跟踪 */
    fun onSuccess(target: String)
}
