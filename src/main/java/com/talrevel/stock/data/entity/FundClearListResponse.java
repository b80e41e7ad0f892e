package com.talrevel.stock.data.entity;

import com.talrevel.stock.FundCompoundData;

import java.util.List;

public class FundClearListResponse extends FundBaseResponse {

    private List<FundCompoundData> clearStockList;

    public List<FundCompoundData> getClearStockList() {
        return clearStockList;
    }
}
