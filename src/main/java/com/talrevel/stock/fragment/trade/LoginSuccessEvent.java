package com.talrevel.stock.fragment.trade;

/**
 * EventBus event: the login succeeded (posted sticky).
 */
public class LoginSuccessEvent {
}
