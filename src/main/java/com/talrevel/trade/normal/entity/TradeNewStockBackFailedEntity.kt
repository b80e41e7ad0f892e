/*
 * Carries one failed order: exchange, security, side, price and quantity, its conditions, and a
 * message.
 */
package com.talrevel.trade.normal.entity

data class TradeNewStockBackFailedEntity(
        var exchangeId:Int,
        var securityId:String,
        var side:Int,
        var priceType:Int,
        var price:Double,
        var quantity:Int,
        var timeCondition:Int,
        var quantityCondition:Int,
        var msg:String
){}
