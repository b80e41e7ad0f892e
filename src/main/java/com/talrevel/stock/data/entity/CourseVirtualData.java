package com.talrevel.stock.data.entity;

public class CourseVirtualData {

    private CourseCombination tradeData;
    private TradeChanceStock1 historyData;

    public TradeChanceStock1 getHistoryData() {
        return historyData;
    }

    public CourseCombination getTradeData() {
        return tradeData;
    }
}
