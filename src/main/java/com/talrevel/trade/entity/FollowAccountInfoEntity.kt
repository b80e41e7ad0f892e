/*
 * Holds follow-trading account data: main account entries, an optional fund account list and an
 * authorization URL.
 */
package com.talrevel.trade.entity

/**
 * 跟单功能主资金账户信息
 */
data class FollowAccountInfoEntity(var mainAcccontInfo:ArrayList<MainAccountInfo>,
                                   var fundAccountInfo:ArrayList<FundAccountInfo>?,
                                   val authorizeUrl:String){
    /**
     * Uses a "T1"-prefixed name, and a null fund list prints as null.
     */
    override fun toString(): String {
        return "T1FollowAccountInfoEntity(mainAcccontInfo=${mainAcccontInfo}, fundAccountInfo=${fundAccountInfo}, authorizeUrl=${authorizeUrl})"
    }
}
