package com.talrevel.stock.data.entity;

public class FundValueData {

    private String innercode;
    private String date;
    private String wanfenincome;
    private String sevendayincome;
    private String pernetvalue;
    private String totalnetvalue;
    private String risingrate;

    public String getDate() {
        return date;
    }

    public String getInnercode() {
        return innercode;
    }

    public String getPernetvalue() {
        return pernetvalue;
    }

    public String getRisingrate() {
        return risingrate;
    }

    public String getSevendayincome() {
        return sevendayincome;
    }

    public String getTotalnetvalue() {
        return totalnetvalue;
    }

    public String getWanfenincome() {
        return wanfenincome;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setInnercode(String innercode) {
        this.innercode = innercode;
    }

    public void setPernetvalue(String pernetvalue) {
        this.pernetvalue = pernetvalue;
    }

    public void setRisingrate(String risingrate) {
        this.risingrate = risingrate;
    }

    public void setSevendayincome(String sevendayincome) {
        this.sevendayincome = sevendayincome;
    }

    public void setTotalnetvalue(String totalnetvalue) {
        this.totalnetvalue = totalnetvalue;
    }

    public void setWanfenincome(String wanfenincome) {
        this.wanfenincome = wanfenincome;
    }
}
