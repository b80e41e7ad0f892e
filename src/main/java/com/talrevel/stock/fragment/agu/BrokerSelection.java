/*
 * Mutable pair of an integer type and a broker id string. The one-argument constructor leaves type
 * at the int default of zero.
 */
package com.talrevel.stock.fragment.agu;

public class BrokerSelection {
    private int type;

    private String brokerId;

    public String getBrokerId() {
        return brokerId;
    }

    public int getType() {
        return type;
    }

    public void setBrokerId(String brokerId) {
        this.brokerId = brokerId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public BrokerSelection(String brokerId) {
        this.brokerId = brokerId;
    }

    public BrokerSelection(int type, String brokerId) {
        this.type = type;
        this.brokerId = brokerId;
    }
}
