package com.talrevel.stock.data.entity;

import java.util.List;

public class FundRiskAptResponse extends FundBaseResponse {

    private List<FundTestInfoData> testList;
    private String testUrl;
    private String toptxt;
    private String bottomtxt;

    public String getBottomtxt() {
        return bottomtxt;
    }

    public List<FundTestInfoData> getTestList() {
        return testList;
    }

    public String getTestUrl() {
        return testUrl;
    }

    public String getToptxt() {
        return toptxt;
    }
}
