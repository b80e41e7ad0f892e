/*
 * Serializable link between a bank account and a fund account, with Double amounts, their display
 * texts and password-prompt flags.
 */
package com.talrevel.trade.normal.entity

import java.io.Serializable

/**
 * The available and availableText fields are nullable vars, so they may be absent or set after
 * construction.
 */
data class TradeBankAccountEntity(
        val currency: Int,
        val fundAccountId: String,
        val bankIdStr: String,
        val bankName: String,
        val bankAccountId: String, // 银行卡号
        var available: Double?, // 银行卡可转余额
        var availableText: String?,
        var withdrawableText: String, // 资金帐号可取现金
        val withdrawable: Double, // 资金账号可取现金
        val balance: Double,
        val departmentId: String,
        val bankToBrokerShowPwd: Boolean, // 银行到证券是否输入密码
        val qryBalanceShowPwd: Boolean // 查询余额是否输入密码
) : Serializable
