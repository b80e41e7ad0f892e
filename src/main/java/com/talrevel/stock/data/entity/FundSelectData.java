package com.talrevel.stock.data.entity;

import java.util.List;

public class FundSelectData {

    private String title;
    private List<FundSelectItem> fofs;

    public List<FundSelectItem> getFofs() {
        return fofs;
    }

    public String getTitle() {
        return title;
    }
}
