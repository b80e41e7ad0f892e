package com.talrevel.stock.data.entity;

import java.util.List;

public class FundListItemResponse extends FundBaseResponse {

    private List<FundPositionBasic> stockList;
    private List<FundHistoryData> historyList;

    public List<FundHistoryData> getHistoryList() {
        return historyList;
    }

    public List<FundPositionBasic> getStockList() {
        return stockList;
    }
}
