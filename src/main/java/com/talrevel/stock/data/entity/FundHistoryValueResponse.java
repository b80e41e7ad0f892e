package com.talrevel.stock.data.entity;

import java.util.List;

public class FundHistoryValueResponse extends FundBaseResponse {

    private List<FundHistoryValueData> historyValueList;
    private List<String> titleData;

    public List<FundHistoryValueData> getHistoryValueList() {
        return historyValueList;
    }

    public List<String> getTitleData() {
        return titleData;
    }
}
