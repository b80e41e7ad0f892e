/*
 * Implements TradeMarker with no members or behaviour of its own.
 */
package com.talrevel.stock.hkus.account.tjzaccount.marker.trade;

import com.talrevel.stock.hkus.account.tjzaccount.marker.TradeMarker;

public class DefaultTradeMarker implements TradeMarker {
}
