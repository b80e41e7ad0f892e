/*
 * Lets a host app plug into the simulated-trading screens: it supplies shared request parameters,
 * the current user and account state, and navigation into the host's own pages. SimTradeManager
 * stores the implementation, and the screens fetch it from there.
 */
package com.talrevel.stock.strade

import android.support.v7.app.AppCompatActivity

interface SimTradeInterface {

    //请求接口公共参数
    val queryParams: HashMap<String, String>

    /**
     * Used as the fallback user id for record requests when a screen is opened without one.
     */
    fun getUserId(): String

    fun getUserName(): String

    fun isStockAccountExist(): Boolean

    //跳转到行情页面
    fun toStockQuotePage(activity: AppCompatActivity, stockCode: String, stockName: String, innerCode: String, market: Int)

    //跳转到我的个人页面
    fun toMyPersonalPage(activity: AppCompatActivity)

    //跳转到开户页面
    fun toOpenStockAccount(activity: AppCompatActivity)

    //跳转到用户主页
    fun toUserPersonalPage(activity: AppCompatActivity, userId: String)

    //跳转到个股详情页
    fun toStockSimTradeDetailPage(activity: AppCompatActivity,
                                  userId: String,
                                  stockCode: String,
                                  stockName: String,
                                  innerCode: String,
                                  market: Int,
                                  listID: String)

}
