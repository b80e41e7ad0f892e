package com.tordevik.trade.event;

/**
 * Result of the trade password check: right when the password was accepted.
 */
public class BrokerPwdResultEvent {

    private final boolean right;

    public BrokerPwdResultEvent(boolean right) {
        this.right = right;
    }

    public boolean isRight() {
        return right;
    }
}
