package com.talrevel.stock.data.entity;

import java.util.List;

public class FundRealRecordResponse extends FundBaseResponse {

    private List<String> type;
    private List<FundRealCompoundData> recordList;
    private List<FundRealCompoundData> cashList;

    /**
     * The record type the server reports for the tab at index, or null when it sent none.
     */
    public String getType(int index) {
        if (type == null || index < 0 || index >= type.size()) {
            return null;
        }
        return type.get(index);
    }

    public List<FundRealCompoundData> getCashList() {
        return cashList;
    }

    public List<FundRealCompoundData> getRecordList() {
        return recordList;
    }
}
