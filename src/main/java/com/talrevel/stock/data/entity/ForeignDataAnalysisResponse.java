package com.talrevel.stock.data.entity;

import java.util.List;

public class ForeignDataAnalysisResponse {

    private String shareTitle;
    private String shareContent;
    private String shareUrl;
    private String monthAvgYield;
    private String totalYield;
    private String winRatio;
    private String yesterdayYield;
    private String maxLoss;
    private String avgHoldDay;
    private String monthAvgDeal;
    private String totalRatio;
    private float floatRatingStar;
    private String rankRatio;
    private List<ForeignChartData> assetsRatios;

    public List<ForeignChartData> getAssetsRatios() {
        return assetsRatios;
    }

    public String getAvgHoldDay() {
        return avgHoldDay;
    }

    public float getFloatRatingStar() {
        return floatRatingStar;
    }

    public String getMaxLoss() {
        return maxLoss;
    }

    public String getMonthAvgDeal() {
        return monthAvgDeal;
    }

    public String getMonthAvgYield() {
        return monthAvgYield;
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

    public String getTotalRatio() {
        return totalRatio;
    }

    public String getTotalYield() {
        return totalYield;
    }

    public String getWinRatio() {
        return winRatio;
    }

    public String getYesterdayYield() {
        return yesterdayYield;
    }
}
