package com.talrevel.stock.data.entity;

import com.talrevel.stock.FundCompoundData;

import java.util.List;

public class FundHistoryListResponse extends FundBaseResponse {

    private List<FundCompoundData> historyList;

    public List<FundCompoundData> getHistoryList() {
        return historyList;
    }
}
