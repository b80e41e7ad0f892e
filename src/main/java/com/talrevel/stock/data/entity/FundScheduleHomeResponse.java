package com.talrevel.stock.data.entity;

import java.util.List;

public class FundScheduleHomeResponse extends FundBaseResponse {

    private List<FundRealCompoundData> list;

    public List<FundRealCompoundData> getList() {
        return list;
    }
}
