/*
 * Holds one order row: strategy and security identity, side, price and quantity, traded amount and
 * quantity, order status and add time.
 */
package com.talrevel.trade.entity

/**
 * The integer codes side and orderStatus, and the addTime string, each sit next to a matching Note
 * string.
 */
data class OrderListItem(
        var strategyId: String,
        var strategyName: String,
        var securityId: String,
        var securityName: String,
        var side: Int,
        var sideNote: String,
        var price: String,
        var quantity: String,
        var tradeAmt: String,
        var tradeQty: String,
        var orderStatus: Int,
        var orderStatusNote: String,
        var addTime: String,
        var addTimeNote: String
) {
    /**
     * Replaces the data-class output so the label reads OrderListItemEntity, with fields listed in
     * constructor order.
     */
    override fun toString(): String {
        return "OrderListItemEntity(strategyId=$strategyId, strategyName=$strategyName, securityId=$securityId, securityName=$securityName, side=$side, sideNote=$sideNote, price=$price, quantity=$quantity, tradeAmt=$tradeAmt, tradeQty=$tradeQty, orderStatus=$orderStatus, orderStatusNote=$orderStatusNote, addTime=$addTime, addTimeNote=$addTimeNote)"
    }
}
