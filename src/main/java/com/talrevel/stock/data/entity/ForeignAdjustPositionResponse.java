package com.talrevel.stock.data.entity;

import java.util.List;

public class ForeignAdjustPositionResponse {

    private List<ForeignTradeRecord> data;

    public List<ForeignTradeRecord> getData() {
        return data;
    }
}
