/*
 * Holds one order type's name, price, time and quantity codes, and a notice text.
 */
package com.talrevel.trade.normal.entity

data class TradeNormalSaleTypeEntity(
    val name: String,
    val priceType: Int,
    val timeCondition: Int,
    val quantityCondition: Int,
    val noticeText: String,

    ) {
    /**
     * Both checks read only priceType, and codes other than 0 and 7 match neither.
     */
    fun isLimitSaleType() = priceType == 0//是否限价单
    fun isStrategySaleType() = priceType == 7//是否策略单

}
