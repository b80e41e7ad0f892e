package com.talrevel.stock.data.entity;

import java.util.List;

public class FundRiseDownResponse extends FundBaseResponse {

    private List<String> list;

    public List<String> getList() {
        return list;
    }
}
