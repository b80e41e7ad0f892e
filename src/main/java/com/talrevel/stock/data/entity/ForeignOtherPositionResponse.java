package com.talrevel.stock.data.entity;

import java.util.List;

public class ForeignOtherPositionResponse {

    private String shareTitle;
    private String shareContent;
    private String shareUrl;
    private List<ForeignTradeRecord> warehouseItem;
    private List<ForeignChartData> assetsRatios;
    private String totalYield;
    private String winRatio;
    private String yesterdayYield;
    private String maxLoss;
    private String avgHoldDay;
    private String monthAvgDeal;
    private String monthAvgYield;
    private String totalRatio;
    private float floatRatingStar;
    private String rankRatio;
    private List<ForeignCompoundData> stockListItem;
    private List<ForeignCompoundData> clearStockList;
    private String logDay;

    public List<ForeignChartData> getAssetsRatios() {
        return assetsRatios;
    }

    public String getAvgHoldDay() {
        return avgHoldDay;
    }

    public List<ForeignCompoundData> getClearStockList() {
        return clearStockList;
    }

    public float getFloatRatingStar() {
        return floatRatingStar;
    }

    public String getLogDay() {
        return logDay;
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

    public List<ForeignCompoundData> getStockListItem() {
        return stockListItem;
    }

    public String getTotalRatio() {
        return totalRatio;
    }

    public String getTotalYield() {
        return totalYield;
    }

    public List<ForeignTradeRecord> getWarehouseItem() {
        return warehouseItem;
    }

    public String getWinRatio() {
        return winRatio;
    }

    public String getYesterdayYield() {
        return yesterdayYield;
    }
}
