/*
 * Describes one new-share offering open for subscription, together with the order fields a
 * subscription would submit and flags for selection and recommendation. As a data class it gets
 * generated copy and toString, but equality is overridden to depend on securityId alone.
 * Serializable lets instances pass through Java serialization.
 */
package com.talrevel.trade.normal.entity

import java.io.Serializable

/**
 * 可申购新股列表字段
 */
data class IpoStockData(
    // 交易市场
    var exchangeId: Int,
    // 证券代码
    var securityId: String,
    // 市场ID
    var marketId: Int,
    // 证券类型
    var securityType: Int,
    // 在线委托流量串号
    var onlineLimit: Int,
    // 申购价格
    var price: Double,
    // 币种
    var currency: Int,
    // 证券代码
    var symbol: String,
    // 基础证券代码
    var underlyingSecurityId: String,
    // 基础证券名称
    var underlyingSymbol: String,
    // 单笔买卖最小下限
    var minVolume: Int,
    // 数量单位
    var volumeUnit: Int,
    // 可申购数量
    var purchasedQuantity: Int,
    //交易类型
    var marketType: Int,
    //交易类型标记
    var marketTypeMark: String,

    // 勾选
    var isCheck: Int = 1,
    // 申购数量
    var purchaseNum: Int,

    var side: Int,
    // 委托价格类型
    var priceType: Int,
    // 委托数量
    var quantity: Int,
    // 有效标志
    var timeCondition: Int,
    // 1非同传订单2同传订单
    var quantityCondition: Int,

    //优选标签
    var msg: String,
    // 港股市场开市状态：-1休市;0待开市;1开市;
    val marketOpenStatus: Int,
    //优选标记：0非优选；1：优选
    val suggest: Int,
    val suggestText: String,
) : Serializable {

    /**
     * Returns true at once for the same reference. Null or any non-IpoStockData is unequal.
     * Otherwise only securityId decides, so two offerings with the same code but a different price
     * or quantity compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is IpoStockData) return false

        if (securityId != other.securityId) return false

        return true
    }

    /**
     * Starts from exchangeId and folds each field in declaration order as result = 31 * result +
     * value, with Int overflow wrapping silently. For example, exchangeId 1 and a securityId
     * hashing to 5 give 36 before marketId is added.
     */
    override fun hashCode(): Int {
        var result = exchangeId
        result = 31 * result + securityId.hashCode()
        result = 31 * result + marketId
        result = 31 * result + securityType
        result = 31 * result + onlineLimit
        result = 31 * result + price.hashCode()
        result = 31 * result + currency
        result = 31 * result + symbol.hashCode()
        result = 31 * result + underlyingSecurityId.hashCode()
        result = 31 * result + underlyingSymbol.hashCode()
        result = 31 * result + minVolume
        result = 31 * result + volumeUnit
        result = 31 * result + purchasedQuantity
        result = 31 * result + marketType
        result = 31 * result + marketTypeMark.hashCode()
        result = 31 * result + isCheck
        result = 31 * result + purchaseNum
        result = 31 * result + side
        result = 31 * result + priceType
        result = 31 * result + quantity
        result = 31 * result + timeCondition
        result = 31 * result + quantityCondition
        result = 31 * result + msg.hashCode()
        result = 31 * result + marketOpenStatus
        result = 31 * result + suggest
        result = 31 * result + suggestText.hashCode()
        return result
    }
}
