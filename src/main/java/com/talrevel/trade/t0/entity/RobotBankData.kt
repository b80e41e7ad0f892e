package com.talrevel.trade.t0.entity

/**
 * All amounts stay as received strings, so arithmetic needs parsing first.
 */
data class RobotBankData(
    val securityId:String,//证券id
    val securityName:String,//证券名
    val securityAccount:String,//证券账号
    val bankName:String,//银行名
    val convertibleAmount:String,//银证转出可用余额
    val fundBalance: String//资金余额
)
