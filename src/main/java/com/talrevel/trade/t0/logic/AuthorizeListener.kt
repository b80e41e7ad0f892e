/*
 * Callbacks from the authorize-stock list rows to their host: AuthorizeStockProvider calls
 * handleStock when a row's share count or checkbox changes, and toStockTrade from a row's buy
 * button.
 */
package com.talrevel.trade.t0.logic

import com.talrevel.base.entity.KeyValuePairEx
import com.talrevel.trade.t0.entity.AbsRobotStockInfo

interface AuthorizeListener {

    /**
     * 转账跳转
     */
    fun jumpBankTransfer()

    fun handleMoney(authorizeMoney: String)



    fun toStockTrade(stock: AbsRobotStockInfo)
    /**
     * 账户授权情况
     */
    fun getUserAuthMoney(): String

    fun getAuthMoneyInfo(): KeyValuePairEx<String>



    fun buttonEnable():Boolean

    fun handleStock(stock: AbsRobotStockInfo)
}
