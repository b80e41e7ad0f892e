package com.talrevel.stock.data.entity;

import java.util.List;

public class QuantTacticsListResponse {

    private String risktext;
    private List<QuantTacticsItem> data;

    public List<QuantTacticsItem> getData() {
        return data;
    }

    public String getRisktext() {
        return risktext;
    }
}
