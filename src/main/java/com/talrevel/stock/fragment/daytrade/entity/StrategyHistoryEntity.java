/*
 * Holds a date and its stock list for callers to read and write; neither setter copies or checks
 * its argument, and both fields stay null until set.
 */
package com.talrevel.stock.fragment.daytrade.entity;

import com.hz.hkus.entity.StrategyStock;

import java.util.List;

/**
 * One dated group of strategy stocks, with plain accessors.
 */
public class StrategyHistoryEntity {
    private String date;
    private List<StrategyStock> stockList;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<StrategyStock> getStockList() {
        return stockList;
    }

    public void setStockList(List<StrategyStock> stockList) {
        this.stockList = stockList;
    }
}
