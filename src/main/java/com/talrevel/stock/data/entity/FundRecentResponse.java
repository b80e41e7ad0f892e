package com.talrevel.stock.data.entity;

import com.talrevel.stock.data.resolver.impl.StockDataContext;

import java.util.List;

public class FundRecentResponse extends FundBaseResponse {

    private List<StockDataContext> stockDataList;

    public List<StockDataContext> getStockDataList() {
        return stockDataList;
    }
}
