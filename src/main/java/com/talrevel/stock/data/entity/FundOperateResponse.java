package com.talrevel.stock.data.entity;

import java.util.List;

public class FundOperateResponse extends FundBaseResponse {

    private String risktip;
    private String fundvol;
    private String perMiniNum;
    private String custriskstatus;
    private String issuper;
    private String tradeTips;
    private String estimateAmount;
    private String tip;
    private String tipurl;
    private String bottomalert;
    private String topalert;
    private String transId;
    private String charge;
    private String newCharge;
    private String discount;
    private String isrisktest;
    private String testurl;
    private String ischoice;
    private String innerCode;
    private String market;
    private String fundname;
    private String adviseTips;
    private String fundrisk;
    private List<FundBankInfoData> bankData;
    private String isdeal;
    private String available;
    private String perMaxNum;
    private String linghuobao;
    private String amount;
    private String fundcode;

    public String getAdviseTips() {
        return adviseTips;
    }

    public String getAmount() {
        return amount;
    }

    public String getAvailable() {
        return available;
    }

    public List<FundBankInfoData> getBankData() {
        return bankData;
    }

    public String getBottomalert() {
        return bottomalert;
    }

    public String getCharge() {
        return charge;
    }

    public String getCustriskstatus() {
        return custriskstatus;
    }

    public String getDiscount() {
        return discount;
    }

    public String getEstimateAmount() {
        return estimateAmount;
    }

    public String getFundcode() {
        return fundcode;
    }

    public String getFundname() {
        return fundname;
    }

    public String getFundrisk() {
        return fundrisk;
    }

    public String getFundvol() {
        return fundvol;
    }

    public String getInnerCode() {
        return innerCode;
    }

    public String getIschoice() {
        return ischoice;
    }

    public String getIsdeal() {
        return isdeal;
    }

    public String getIsrisktest() {
        return isrisktest;
    }

    public String getIssuper() {
        return issuper;
    }

    public String getLinghuobao() {
        return linghuobao;
    }

    public String getMarket() {
        return market;
    }

    public String getNewCharge() {
        return newCharge;
    }

    public String getPerMaxNum() {
        return perMaxNum;
    }

    public String getPerMiniNum() {
        return perMiniNum;
    }

    public String getRisktip() {
        return risktip;
    }

    public String getTesturl() {
        return testurl;
    }

    public String getTip() {
        return tip;
    }

    public String getTipurl() {
        return tipurl;
    }

    public String getTopalert() {
        return topalert;
    }

    public String getTradeTips() {
        return tradeTips;
    }

    public String getTransId() {
        return transId;
    }
}
