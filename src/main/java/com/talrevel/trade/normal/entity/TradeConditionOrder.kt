/*
 * Holds one conditional trade order as a data record that implements Serializable, so it can be
 * passed through Java serialization. Prices, quantities, amounts and times are kept as strings,
 * and several codes are kept as integers.
 */
package com.talrevel.trade.normal.entity

import java.io.Serializable

/**
 * Only innercode, market and stockName are var, so only they can change after construction.
 * speicalData is the only nullable field. Data-class equality compares every constructor field.
 */
data class TradeConditionOrder(
        val addTime: String,
        val batchNo: String,
        val exchangeId: String,
        val expireTime: String,
        val lastOrderTime: String,
        val note: String,
        val offset: String,
        val orderRef: String,
        val orderStatus: String,
        val orderType: Int,
        val price: String,
        val priceType: Int,
        val quantity: String,
        val quantityType: Int,
        val securityId: String,
        val side: Int,
        val smartOrderId: String,
        val smartOrderStatus: Int,
        val subUserId: String,
        val tradeAmt: String,
        val tradeQty: String,
        val userId: String,
        val expireDays: String,

        val priceTypeNote: String,
        var innercode: String,
        var market: String,
        var stockName: String,
        val status: Int,
        val speicalData: SpeicalData?,
        val totalQuantity: String,
        val totalAmount: String,
        val totalTradeAmt: String,
        val totalTradeQty: String,
        val cancelType:Int,
        val cancelWaitSeconds:Long,
        val expireTimeText:String

) : Serializable
