package com.talrevel.stock.data.entity;

import java.util.List;

public class FundUniteOperateResponse extends FundBaseResponse {

    private String isrisktest;
    private String custriskstatus;
    private String testurl;
    private String risktip;
    private List<FundBankInfoData> bankData;
    private String isdelegate;
    private String delegatetip;
    private String agreementurl;
    private String groupname;
    private String permax;
    private String perminnum;
    private String delegatestarttime;
    private String accountdate;
    private String accounttips;
    private String tips;

    public String getAccountdate() {
        return accountdate;
    }

    public String getAccounttips() {
        return accounttips;
    }

    public String getAgreementurl() {
        return agreementurl;
    }

    public List<FundBankInfoData> getBankData() {
        return bankData;
    }

    public String getCustriskstatus() {
        return custriskstatus;
    }

    public String getDelegatestarttime() {
        return delegatestarttime;
    }

    public String getDelegatetip() {
        return delegatetip;
    }

    public String getGroupname() {
        return groupname;
    }

    public String getIsdelegate() {
        return isdelegate;
    }

    public String getIsrisktest() {
        return isrisktest;
    }

    public String getPermax() {
        return permax;
    }

    public String getPerminnum() {
        return perminnum;
    }

    public String getRisktip() {
        return risktip;
    }

    public String getTesturl() {
        return testurl;
    }

    public String getTips() {
        return tips;
    }
}
