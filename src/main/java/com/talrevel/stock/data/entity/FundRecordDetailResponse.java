package com.talrevel.stock.data.entity;

import java.util.List;

public class FundRecordDetailResponse extends FundBaseResponse {

    private String step;
    private List<FundTableData> stepList;
    private List<FundRealCompoundData> dealing;
    private String type;
    private List<FundTableData> tableList;
    private List<FundTableData> chargeList;
    private String market;
    private String innerCode;
    private String fundcode;
    private String fundname;
    private String targetfundname;
    private String isshowthree;
    private String applicationvol;
    private String stepone;
    private String steponetime;
    private String steptwo;
    private String steptwotime;
    private String stepthree;
    private String stepthreetime;

    public String getApplicationvol() {
        return applicationvol;
    }

    public List<FundTableData> getChargeList() {
        return chargeList;
    }

    public List<FundRealCompoundData> getDealing() {
        return dealing;
    }

    public String getFundcode() {
        return fundcode;
    }

    public String getFundname() {
        return fundname;
    }

    public String getInnerCode() {
        return innerCode;
    }

    public String getIsshowthree() {
        return isshowthree;
    }

    public String getMarket() {
        return market;
    }

    public String getStep() {
        return step;
    }

    public List<FundTableData> getStepList() {
        return stepList;
    }

    public String getStepone() {
        return stepone;
    }

    public String getSteponetime() {
        return steponetime;
    }

    public String getStepthree() {
        return stepthree;
    }

    public String getStepthreetime() {
        return stepthreetime;
    }

    public String getSteptwo() {
        return steptwo;
    }

    public String getSteptwotime() {
        return steptwotime;
    }

    public List<FundTableData> getTableList() {
        return tableList;
    }

    public String getTargetfundname() {
        return targetfundname;
    }

    public String getType() {
        return type;
    }
}
