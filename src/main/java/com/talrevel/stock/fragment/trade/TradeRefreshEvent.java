package com.talrevel.stock.fragment.trade;

/**
 * EventBus event: the user changed, so trade screens reload under the new account.
 */
public class TradeRefreshEvent {
}
