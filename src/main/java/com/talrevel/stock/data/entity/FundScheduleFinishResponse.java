package com.talrevel.stock.data.entity;

import java.util.List;

public class FundScheduleFinishResponse extends FundBaseResponse {

    private String buyplanno;
    private List<FundTableData> tableList;

    public String getBuyplanno() {
        return buyplanno;
    }

    public List<FundTableData> getTableList() {
        return tableList;
    }
}
