package com.talrevel.stock.fragment.trade;

/**
 * EventBus event: the login screen was left without logging in (posted sticky).
 */
public class LoginExitEvent {
}
