package com.talrevel.stock.data.entity;

import com.talrevel.stock.FundCompoundData;

import java.util.List;

public class FundDelegateListResponse extends FundBaseResponse {

    private List<FundCompoundData> delegateList;

    public List<FundCompoundData> getDelegateList() {
        return delegateList;
    }
}
