package com.talrevel.stock.data.entity;

import java.util.List;

public class FundHotSearchResponse extends FundBaseResponse {

    private List<FundRealCompoundData> hotstocks;

    public List<FundRealCompoundData> getHotstocks() {
        return hotstocks;
    }
}
