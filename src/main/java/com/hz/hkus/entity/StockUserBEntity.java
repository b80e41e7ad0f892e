package com.hz.hkus.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/** Day-trade suggestion row: a long (kong false) or short (kong true) trade on one stock. */
public class StockUserBEntity implements Serializable, MultiItemEntity {
    private String detailedMarket;
    private String innerCode;
    private String stockCode;
    private String stockName;
    private boolean kong;
    private String profit;

    @Override
    public int getItemType() {
        return 1;
    }

    public String getDetailedMarket() {
        return detailedMarket;
    }

    public String getInnerCode() {
        return innerCode;
    }

    public String getStockCode() {
        return stockCode;
    }

    public String getStockName() {
        return stockName;
    }

    public boolean isKong() {
        return kong;
    }

    public StockUserBEntity setKong(boolean kong) {
        this.kong = kong;
        return this;
    }

    public String getProfit() {
        return profit;
    }
}
