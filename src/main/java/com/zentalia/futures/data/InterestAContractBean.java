/*
 * Plain holder for one contract's quote figures, with getters, setters and a readable toString. It
 * implements Serializable, so instances can pass through Java serialization. Every quote figure is
 * a string stored exactly as supplied, so nothing here parses or rounds numbers.
 */
package com.zentalia.futures.data;

import java.io.Serializable;

public class InterestAContractBean implements Serializable {
    /**
     * Stays 0 until setContractID is called, so 0 cannot be told apart from an unset id.
     */
    private int contractID; ;
    private String symbol;
    private String contractName;
    /**
     * Held as text, so callers must parse it before doing any arithmetic.
     */
    private String basisDiff;
    private String basisDiffRate;
    private String nowV;
    private String upDown;
    private String upDownRate;

    public String getBasisDiff() {
        return basisDiff;
    }

    public String getBasisDiffRate() {
        return basisDiffRate;
    }

    public int getContractID() {
        return contractID;
    }

    public String getContractName() {
        return contractName;
    }

    public String getNowV() {
        return nowV;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getUpDown() {
        return upDown;
    }

    public String getUpDownRate() {
        return upDownRate;
    }

    public void setBasisDiff(String basisDiff) {
        this.basisDiff = basisDiff;
    }

    public void setBasisDiffRate(String basisDiffRate) {
        this.basisDiffRate = basisDiffRate;
    }

    public void setContractID(int contractID) {
        this.contractID = contractID;
    }

    public void setContractName(String contractName) {
        this.contractName = contractName;
    }

    public void setNowV(String nowV) {
        this.nowV = nowV;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public void setUpDown(String upDown) {
        this.upDown = upDown;
    }

    public void setUpDownRate(String upDownRate) {
        this.upDownRate = upDownRate;
    }

    /**
     * Wraps each string field in single quotes and prints contractID bare. A null string therefore
     * prints as 'null', which looks the same as the literal text null.
     */
    @Override
    public String toString() {
        return "InterestAContractBean{" +
                "contractID=" + contractID +
                ", symbol='" + symbol + '\'' +
                ", contractName='" + contractName + '\'' +
                ", basisDiff='" + basisDiff + '\'' +
                ", basisDiffRate='" + basisDiffRate + '\'' +
                ", nowV='" + nowV + '\'' +
                ", upDown='" + upDown + '\'' +
                ", upDownRate='" + upDownRate + '\'' +
                '}';
    }
}
