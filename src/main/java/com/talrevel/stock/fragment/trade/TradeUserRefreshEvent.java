package com.talrevel.stock.fragment.trade;

/**
 * EventBus event: the trade user's data changed and should be reloaded.
 */
public class TradeUserRefreshEvent {
}
