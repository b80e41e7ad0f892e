package com.talrevel.stock.data.entity;

import java.util.List;

public class FundUniteHomeResponse extends FundBaseResponse {

    private String shareTitle;
    private String shareContent;
    private String shareUrl;
    private String assets;
    private List<FundRealCompoundData> delegateList;
    private List<FundRealCompoundData> positionList;
    private List<FundRealCompoundData> clearStockList;
    private String yestincome;
    private String addincome;
    private List<FundChartData> timeData;
    private String deleagatetime;

    public String getAddincome() {
        return addincome;
    }

    public String getAssets() {
        return assets;
    }

    public List<FundRealCompoundData> getClearStockList() {
        return clearStockList;
    }

    public String getDeleagatetime() {
        return deleagatetime;
    }

    public List<FundRealCompoundData> getDelegateList() {
        return delegateList;
    }

    public List<FundRealCompoundData> getPositionList() {
        return positionList;
    }

    public String getShareContent() {
        return shareContent;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public List<FundChartData> getTimeData() {
        return timeData;
    }

    public String getYestincome() {
        return yestincome;
    }
}
