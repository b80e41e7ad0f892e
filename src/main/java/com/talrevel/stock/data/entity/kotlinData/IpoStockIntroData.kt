package com.talrevel.stock.data.entity.kotlinData

import java.io.Serializable

// 可打新查询
data class IpoStockIntroData(
    var exchangeId: Int,
    var securityId: String,
    var marketId: Int,
    var securityType: Int,
    var onlineLimit: Int,
    var price: Double,
    var currency: Int,
    var symbol: String,
    var underlyingSecurityId: String,
    var underlyingSymbol: String,
    var minVolume: Int,
    var volumeUnit: Int,
    var purchasedQuantity: Int,
    var marketType: Int,
    var marketTypeMark: String,
    var isCheck: Int = 1,
    var purchaseNum: Int,
    var side: Int,
    var priceType: Int,
    var quantity: Int,
    var timeCondition: Int,
    var quantityCondition: Int,
    var msg: String,
    val marketOpenStatus: Int
) : Serializable {

    /**
     * Two entries are equal whenever their securityId matches, even if price, quantities or
     * isCheck differ, so contains, indexOf and remove on a list find an entry by its security
     * alone.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is IpoStockIntroData) return false
        return securityId == other.securityId
    }

    override fun hashCode(): Int {
        // Folds every field in declaration order, multiplying by 31 at each step; Int overflow
        // wraps silently, so negative results are normal.
        var result = exchangeId.hashCode()
        result = 31 * result + securityId.hashCode()
        result = 31 * result + marketId.hashCode()
        result = 31 * result + securityType.hashCode()
        result = 31 * result + onlineLimit.hashCode()
        // Double.hashCode works from the bit pattern, so a price of 0.0 and -0.0 give different
        // results.
        result = 31 * result + price.hashCode()
        result = 31 * result + currency.hashCode()
        result = 31 * result + symbol.hashCode()
        result = 31 * result + underlyingSecurityId.hashCode()
        result = 31 * result + underlyingSymbol.hashCode()
        result = 31 * result + minVolume.hashCode()
        result = 31 * result + volumeUnit.hashCode()
        result = 31 * result + purchasedQuantity.hashCode()
        result = 31 * result + marketType.hashCode()
        result = 31 * result + marketTypeMark.hashCode()
        result = 31 * result + isCheck.hashCode()
        result = 31 * result + purchaseNum.hashCode()
        result = 31 * result + side.hashCode()
        result = 31 * result + priceType.hashCode()
        result = 31 * result + quantity.hashCode()
        result = 31 * result + timeCondition.hashCode()
        result = 31 * result + quantityCondition.hashCode()
        result = 31 * result + msg.hashCode()
        result = 31 * result + marketOpenStatus.hashCode()
        return result
    }
}
