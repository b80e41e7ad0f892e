package com.talrevel.stock.data.entity;

import java.util.List;

public class FundScheduleDetailResponse extends FundBaseResponse {

    private String status;
    private String amount;
    private String addtime;
    private String day;
    private String sumamount;
    private String nextday;
    private String count;
    private List<FundTableData> tableList;

    public String getAddtime() {
        return addtime;
    }

    public String getAmount() {
        return amount;
    }

    public String getCount() {
        return count;
    }

    public String getDay() {
        return day;
    }

    public String getNextday() {
        return nextday;
    }

    public String getStatus() {
        return status;
    }

    public String getSumamount() {
        return sumamount;
    }

    public List<FundTableData> getTableList() {
        return tableList;
    }
}
