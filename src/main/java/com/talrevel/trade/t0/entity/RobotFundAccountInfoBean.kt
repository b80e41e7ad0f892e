package com.talrevel.trade.t0.entity

import java.io.Serializable

/**
 *  变量名
 *  bankToBrokerShowPwd 银行转证券是否显示密码弹框 true显示 false 不显示
 *  qryBalanceShowPwd 查询余额是否显示密码弹框 true显示 false不显示
 */
data class RobotFundAccountInfoBean(
        var bankId: String,
        var bankName: String,
        var bankAccountId: String,
        var fundAccountId: String,
        var withdrawable: String,
        var withdrawableText: String,
        val bankToBrokerShowPwd:Boolean,
        val qryBalanceShowPwd:Boolean
        ) : Serializable
