package com.talrevel.stock.fragment.trade;

/**
 * EventBus event: a trade account logged in (trade screens reload their data).
 */
public class TradeLoginEvent {
}
