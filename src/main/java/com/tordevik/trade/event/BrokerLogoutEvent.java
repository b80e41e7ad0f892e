package com.tordevik.trade.event;

/**
 * The user logged out of this broker's trade account.
 */
public class BrokerLogoutEvent {

    private final String brokerId;

    public BrokerLogoutEvent(String brokerId) {
        this.brokerId = brokerId;
    }

    public String getBrokerId() {
        return brokerId;
    }
}
