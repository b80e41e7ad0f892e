package com.talrevel.stock.data.entity;

import java.util.List;

public class FundFeeResponse extends FundBaseResponse {

    private List<FundTableData> feeList;
    private String title;

    public List<FundTableData> getFeeList() {
        return feeList;
    }

    public String getTitle() {
        return title;
    }
}
