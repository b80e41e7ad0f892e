package com.talrevel.stock.fragment.trade;

/**
 * EventBus event: a user logged in (posted to the screens that reload user data).
 */
public class UserLoginEvent {
}
