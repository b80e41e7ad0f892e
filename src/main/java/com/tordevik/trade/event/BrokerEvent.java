package com.tordevik.trade.event;

/**
 * A broker was picked, or "-1" for leaving the broker list.
 */
public class BrokerEvent {

    private final String brokerId;

    public BrokerEvent(String brokerId) {
        this.brokerId = brokerId;
    }

    public String getBrokerId() {
        return brokerId;
    }
}
