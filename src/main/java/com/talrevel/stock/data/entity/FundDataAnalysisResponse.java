package com.talrevel.stock.data.entity;

import java.util.List;

public class FundDataAnalysisResponse extends FundBaseResponse {

    private String shareTitle;
    private String shareContent;
    private String shareUrl;
    private String monthThreeYield;
    private String rankRatio;
    private String equity;
    private String yesterdayGains;
    private String totalYield;
    private List<FundChartData> assetsRatios;
    private String lastAssets;

    public List<FundChartData> getAssetsRatios() {
        return assetsRatios;
    }

    public String getEquity() {
        return equity;
    }

    public String getLastAssets() {
        return lastAssets;
    }

    public String getMonthThreeYield() {
        return monthThreeYield;
    }

    public String getRankRatio() {
        return rankRatio;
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

    public String getTotalYield() {
        return totalYield;
    }

    public String getYesterdayGains() {
        return yesterdayGains;
    }
}
