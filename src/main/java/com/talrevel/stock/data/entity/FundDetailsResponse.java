package com.talrevel.stock.data.entity;

public class FundDetailsResponse extends FundBaseResponse {

    private String imgUrl;
    private String riskinfo;
    private String fundtype;
    private String alertlevel;

    public String getAlertlevel() {
        return alertlevel;
    }

    public String getFundtype() {
        return fundtype;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getRiskinfo() {
        return riskinfo;
    }
}
