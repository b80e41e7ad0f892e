/*
 * Stores the applet id strings, grouped by broker, that the test screen's rows launch as
 * open-account, trade and mall links.
 */
package com.talrevel.stock.broker

object Brokers {
    // 国信
    const val GUO_XIN_OPEN_ACCOUNT = "YOUR_GUO_XIN_OPEN_ACCOUNT_APP_ID" //开户
    /**
     * Most brokers have an open-account and trade pair; a broker without one of them has that link
     * hidden in the test screen.
     */
    const val GUO_XIN_TRADE = "YOUR_GUO_XIN_TRADE_APP_ID" // 交易

    // 海通
    const val HAI_TONG_OPEN_ACCOUNT = "YOUR_HAI_TONG_OPEN_ACCOUNT_APP_ID"
    const val HAI_TONG_TRADE = "YOUR_HAI_TONG_TRADE_APP_ID"
    /**
     * This is the only mall id, so exactly one test-screen row shows a mall link.
     */
    const val HAI_TONG_MALL = "YOUR_HAI_TONG_MALL_APP_ID"
    // 华泰
    const val HUA_TAI_OPEN_ACCOUNT = "YOUR_HUA_TAI_OPEN_ACCOUNT_APP_ID"
    const val HUA_TAI_TRADE = "YOUR_HUA_TAI_TRADE_APP_ID"
    // 中信建投
    const val ZHONG_XIN_TRADE = "YOUR_ZHONG_XIN_TRADE_APP_ID"

    // 长江证券
    const val CHANG_JIANG_OPEM_ACCOUNT = "YOUR_CHANG_JIANG_OPEN_ACCOUNT_APP_ID"
    const val CHANG_JIANG_TRADE = "YOUR_CHANG_JIANG_TRADE_APP_ID"

    // 国盛
    const val GUO_SHENG_OPEN_ACCOUNT = "YOUR_GUO_SHENG_OPEN_ACCOUNT_APP_ID"
}
