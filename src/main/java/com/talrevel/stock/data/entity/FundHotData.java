package com.talrevel.stock.data.entity;

import java.util.List;

public class FundHotData {

    private String title;
    private List<FundSelectItem> data;

    public List<FundSelectItem> getData() {
        return data;
    }

    public String getTitle() {
        return title;
    }
}
