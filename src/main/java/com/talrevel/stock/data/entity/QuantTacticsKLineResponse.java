package com.talrevel.stock.data.entity;

import java.util.List;

public class QuantTacticsKLineResponse {

    private List<KLItemData> bars;
    private int code;
    private QuantTacticsKline data;

    public List<KLItemData> getBars() {
        return bars;
    }

    public int getCode() {
        return code;
    }

    public QuantTacticsKline getData() {
        return data;
    }
}
