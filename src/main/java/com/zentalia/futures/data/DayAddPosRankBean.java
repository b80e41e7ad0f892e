/*
 * Holds one row of a daily open-interest change ranking: contract ID, symbol, name, exchange short
 * name and the change value, set and read through plain accessors.
 */
package com.zentalia.futures.data;

import com.teldavan.library.base.BaseBean;

public class DayAddPosRankBean extends BaseBean {
    /**
     * dayAddpos : 持仓增减
     * exShort : 交易所简称
     */

    private int contractID;
    private String symbol;
    private String contractName;
    /**
     * Stored as a String, so callers must parse it before comparing or sorting rows numerically.
     */
    private String dayAddpos;
    private String exShort;

    public int getContractID() {
        // Returns 0 when the ID was never set.
        return contractID;
    }

    public String getContractName() {
        return contractName;
    }

    public String getDayAddpos() {
        return dayAddpos;
    }

    public String getExShort() {
        return exShort;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setContractID(int contractID) {
        this.contractID = contractID;
    }

    public void setContractName(String contractName) {
        this.contractName = contractName;
    }

    public void setDayAddpos(String dayAddpos) {
        this.dayAddpos = dayAddpos;
    }

    public void setExShort(String exShort) {
        this.exShort = exShort;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }
}
