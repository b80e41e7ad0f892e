package com.talrevel.stock.data.entity;

public class FinacialTakeoutInfo extends TradeLCBasicData {

    private String bankcard;
    private String banklogo;
    private String bankname;
    private String startmoney;
    private String turnouttime;

    public String getBankcard() {
        return bankcard;
    }

    public String getBanklogo() {
        return banklogo;
    }

    public String getBankname() {
        return bankname;
    }

    public String getStartmoney() {
        return startmoney;
    }

    public String getTurnouttime() {
        return turnouttime;
    }

    public void setBankcard(String bankcard) {
        this.bankcard = bankcard;
    }

    public void setBanklogo(String banklogo) {
        this.banklogo = banklogo;
    }

    public void setBankname(String bankname) {
        this.bankname = bankname;
    }

    public void setStartmoney(String startmoney) {
        this.startmoney = startmoney;
    }

    public void setTurnouttime(String turnouttime) {
        this.turnouttime = turnouttime;
    }
}
