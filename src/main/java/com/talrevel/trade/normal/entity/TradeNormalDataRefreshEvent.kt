/*
 * Has no members, so an instance carries no data beyond its type.
 */
package com.talrevel.trade.normal.entity

class TradeNormalDataRefreshEvent
