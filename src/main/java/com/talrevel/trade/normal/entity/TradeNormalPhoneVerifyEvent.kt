/*
 * The class has no properties, so an instance carries nothing beyond its type.
 */
package com.talrevel.trade.normal.entity

class TradeNormalPhoneVerifyEvent {
}
