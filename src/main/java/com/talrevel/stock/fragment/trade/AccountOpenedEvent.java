package com.talrevel.stock.fragment.trade;

/**
 * EventBus event: an account has been opened (posted sticky).
 */
public class AccountOpenedEvent {
}
