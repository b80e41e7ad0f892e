package com.talrevel.stock.fragment.trade;

/**
 * EventBus event: the login state changed.
 */
public class LoginStateEvent {
}
