package com.tordevik.trade.event;

/**
 * The user logged in to the current broker's trade account (posted sticky).
 */
public class BrokerLoginEvent {
}
