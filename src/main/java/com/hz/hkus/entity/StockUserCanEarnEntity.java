package com.hz.hkus.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.teldavan.library.quote.MarketUtils;

import java.io.Serializable;

/** "Can earn" row: the profit per 1% move of a day trade; US markets (type 2) use row type 6, others 7. */
public class StockUserCanEarnEntity implements Serializable, MultiItemEntity {
    private String profit;
    private String market;
    private String canShort;

    public StockUserCanEarnEntity(String market, String profit, String canShort) {
        this.market = market;
        this.profit = profit;
        this.canShort = canShort;
    }

    @Override
    public int getItemType() {
        return MarketUtils.getMarketType(market) == 2 ? 6 : 7;
    }

    public String getProfit() {
        return profit;
    }

    public String getMarket() {
        return market;
    }

    public String getCanShort() {
        return canShort;
    }
}
