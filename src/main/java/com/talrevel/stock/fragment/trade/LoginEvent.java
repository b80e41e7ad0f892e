package com.talrevel.stock.fragment.trade;

/**
 * EventBus event: a user logged in.
 */
public class LoginEvent {
}
