package com.talrevel.stock.fragment.trade;

/**
 * EventBus event: the app logged out of the broker.
 */
public class AppBrokerLogoutEvent {
}
