package com.talrevel.stock.data.entity;

import java.util.List;

public class FundMoneyProfileResponse extends FundBaseResponse {

    private String time;
    private String lastAssets;
    private String totalProfit;
    private String yesterdayProfit;
    private List<FundChartData> timeData;

    public String getLastAssets() {
        return lastAssets;
    }

    public String getTime() {
        return time;
    }

    public List<FundChartData> getTimeData() {
        return timeData;
    }

    public String getTotalProfit() {
        return totalProfit;
    }

    public String getYesterdayProfit() {
        return yesterdayProfit;
    }
}
