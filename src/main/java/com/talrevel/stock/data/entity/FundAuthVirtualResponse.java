package com.talrevel.stock.data.entity;

import java.util.List;

public class FundAuthVirtualResponse extends FundBaseResponse {

    private List<FundPortfolioItem> accountData;

    public List<FundPortfolioItem> getAccountData() {
        return accountData;
    }
}
