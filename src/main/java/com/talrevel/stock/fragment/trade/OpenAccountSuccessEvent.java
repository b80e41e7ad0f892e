package com.talrevel.stock.fragment.trade;

/**
 * EventBus event: opening an account succeeded.
 */
public class OpenAccountSuccessEvent {
}
