/*
 * Describes one order type; only price type 0 counts as a limit order here.
 */
package com.talrevel.trade.df.entity

data class TradeDfSaleTypeEntity(
    val name: String,
    val priceType: Int,//0：限价
    val timeCondition: Int,//时间条件
    val quantityCondition: Int,//数量条件
    val noticeText: String
) {

    /**
     * 是否是限价类型单子
     */
    fun isLimitSaleType(): Boolean = priceType == 0
}
