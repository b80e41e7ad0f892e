package com.talrevel.stock.fragment.trade;

/**
 * EventBus event: the login page was left without logging in.
 */
public class UserLogInCancelEvent {
}
