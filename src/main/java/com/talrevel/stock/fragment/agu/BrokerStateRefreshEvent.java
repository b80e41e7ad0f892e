package com.talrevel.stock.fragment.agu;

/**
 * EventBus event posted when the broker login state or broker list changes, so that trade pages
 * re-route to the page for the current state.
 */
public class BrokerStateRefreshEvent {
}
