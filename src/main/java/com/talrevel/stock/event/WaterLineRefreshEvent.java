package com.talrevel.stock.event;

/**
 * EventBus event (sticky): redraw the stock detail water line for the current market.
 */
public class WaterLineRefreshEvent {
}
