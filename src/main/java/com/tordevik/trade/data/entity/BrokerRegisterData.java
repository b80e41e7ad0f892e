/*
 * Adds a single verifyID string, with a getter and setter, to TradeBasicData.
 */
package com.tordevik.trade.data.entity;

public class BrokerRegisterData extends TradeBasicData {
    private String verifyID;

    public String getVerifyID() {
        return verifyID;
    }

    public void setVerifyID(String verifyID) {
        this.verifyID = verifyID;
    }
}
