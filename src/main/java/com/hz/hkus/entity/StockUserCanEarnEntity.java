package com.hz.hkus.entity;

import java.io.Serializable;

public class StockUserCanEarnEntity implements Serializable {
    private String profit;
    private String market;

    public String getProfit() {
        return profit;
    }

    public String getMarket() {
        return market;
    }
}
