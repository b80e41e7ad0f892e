/*
 * Holds one new-issue subscription entry as a serializable record whose equality ignores every
 * field except securityId, so entries differing only in price, quantity or status count as
 * duplicates in sets and maps.
 */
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
     * Replaces the generated equals, while toString and copy still use every constructor property.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is IpoStockIntroData) return false
        // Plain string comparison, so securityId values differing in case or spacing stay
        // distinct.
        return securityId == other.securityId
    }

    override fun hashCode(): Int {
        // Depends on securityId alone, matching equals.
        return securityId.hashCode()
    }
}
