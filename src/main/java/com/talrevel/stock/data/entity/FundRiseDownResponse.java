package com.talrevel.stock.data.entity;

import java.util.List;

public class FundRiseDownResponse extends FundBaseResponse {

    private List<FundRankingData> list;

    public List<FundRankingData> getList() {
        return list;
    }
}
