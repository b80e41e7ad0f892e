/*
 * Holds one process-wide BrokerTradeAction in a public static field; the setter replaces it.
 */
package com.tordevik.trade.data.manager;

public class BrokerActionManager {
    public static BrokerTradeAction realAction;

    public static void setTradeRealAction(BrokerTradeAction action) {
        realAction = action;
    }
}
