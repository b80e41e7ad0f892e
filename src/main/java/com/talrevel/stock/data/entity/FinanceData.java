package com.talrevel.stock.data.entity;

public class FinanceData {

    private String date;
    private String earningpershare;
    private String revenues;
    private String operatprofit;
    private String netprofit;
    private String date1;
    private String valuepershare;
    private String assets;
    private String liabilities;
    private String holdersequity;
    private String operating;
    private String invest;
    private String financing;
    private String date2;

    public String getAssets() {
        return assets;
    }

    public String getDate() {
        return date;
    }

    public String getDate1() {
        return date1;
    }

    public String getDate2() {
        return date2;
    }

    public String getEarningpershare() {
        return earningpershare;
    }

    public String getFinancing() {
        return financing;
    }

    public String getHoldersequity() {
        return holdersequity;
    }

    public String getInvest() {
        return invest;
    }

    public String getLiabilities() {
        return liabilities;
    }

    public String getNetprofit() {
        return netprofit;
    }

    public String getOperating() {
        return operating;
    }

    public String getOperatprofit() {
        return operatprofit;
    }

    public String getRevenues() {
        return revenues;
    }

    public String getValuepershare() {
        return valuepershare;
    }

    public void setAssets(String assets) {
        this.assets = assets;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDate1(String date1) {
        this.date1 = date1;
    }

    public void setDate2(String date2) {
        this.date2 = date2;
    }

    public void setEarningpershare(String earningpershare) {
        this.earningpershare = earningpershare;
    }

    public void setFinancing(String financing) {
        this.financing = financing;
    }

    public void setHoldersequity(String holdersequity) {
        this.holdersequity = holdersequity;
    }

    public void setInvest(String invest) {
        this.invest = invest;
    }

    public void setLiabilities(String liabilities) {
        this.liabilities = liabilities;
    }

    public void setNetprofit(String netprofit) {
        this.netprofit = netprofit;
    }

    public void setOperating(String operating) {
        this.operating = operating;
    }

    public void setOperatprofit(String operatprofit) {
        this.operatprofit = operatprofit;
    }

    public void setRevenues(String revenues) {
        this.revenues = revenues;
    }

    public void setValuepershare(String valuepershare) {
        this.valuepershare = valuepershare;
    }
}
