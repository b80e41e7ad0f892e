package com.talrevel.stock.data.entity;

public class FundHistoryValueData {

    private String date;
    private String pernetvalue;
    private String totalnetvalue;
    private String riserate;
    private String wanfen;
    private String qiri;
    private String netValue;
    private String upDown;

    public String getDate() {
        return date;
    }

    public String getNetValue() {
        return netValue;
    }

    public String getPernetvalue() {
        return pernetvalue;
    }

    public String getQiri() {
        return qiri;
    }

    public String getRiserate() {
        return riserate;
    }

    public String getTotalnetvalue() {
        return totalnetvalue;
    }

    public String getUpDown() {
        return upDown;
    }

    public String getWanfen() {
        return wanfen;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setPernetvalue(String pernetvalue) {
        this.pernetvalue = pernetvalue;
    }

    public void setQiri(String qiri) {
        this.qiri = qiri;
    }

    public void setRiserate(String riserate) {
        this.riserate = riserate;
    }

    public void setTotalnetvalue(String totalnetvalue) {
        this.totalnetvalue = totalnetvalue;
    }

    public void setWanfen(String wanfen) {
        this.wanfen = wanfen;
    }
}
