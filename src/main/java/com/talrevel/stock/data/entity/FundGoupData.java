package com.talrevel.stock.data.entity;

import java.util.List;

public class FundGoupData {

    private String text;
    private List<FundSelectItem> comList;

    public List<FundSelectItem> getComList() {
        return comList;
    }

    public String getText() {
        return text;
    }
}
