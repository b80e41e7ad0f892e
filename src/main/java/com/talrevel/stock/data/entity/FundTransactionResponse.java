package com.talrevel.stock.data.entity;

import java.util.List;

public class FundTransactionResponse extends FundBaseResponse {

    private String buyplanno;
    private String sevenprofit;
    private String profitperwan;
    private String isinvestment;
    private String fundcode;
    private String innercode;
    private String fundname;
    private String market;
    private String tipimg;
    private String xjblink;
    private String totalfundmarketvalue_mode1;
    private String day;
    private String yestincome;
    private String addincome;
    private List<FundChartData> timeData;
    private String advisetips;
    private String onpassage;
    private String appsheetserialno;

    public String getAddincome() {
        return addincome;
    }

    public String getAdvisetips() {
        return advisetips;
    }

    public String getAppsheetserialno() {
        return appsheetserialno;
    }

    public String getBuyplanno() {
        return buyplanno;
    }

    public String getDay() {
        return day;
    }

    public String getFundcode() {
        return fundcode;
    }

    public String getFundname() {
        return fundname;
    }

    public String getInnercode() {
        return innercode;
    }

    public String getIsinvestment() {
        return isinvestment;
    }

    public String getMarket() {
        return market;
    }

    public String getOnpassage() {
        return onpassage;
    }

    public String getProfitperwan() {
        return profitperwan;
    }

    public String getSevenprofit() {
        return sevenprofit;
    }

    public List<FundChartData> getTimeData() {
        return timeData;
    }

    public String getTipimg() {
        return tipimg;
    }

    public String getTotalfundmarketvalue_mode1() {
        return totalfundmarketvalue_mode1;
    }

    public String getXjblink() {
        return xjblink;
    }

    public String getYestincome() {
        return yestincome;
    }
}
