package com.talrevel.stock.fragment.trade;

/**
 * EventBus event: the trade account logged out.
 */
public class TradeLogoutEvent {
}
