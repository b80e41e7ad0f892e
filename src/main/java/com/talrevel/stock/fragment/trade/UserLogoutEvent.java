package com.talrevel.stock.fragment.trade;

/**
 * EventBus event: the user logged out.
 */
public class UserLogoutEvent {
}
