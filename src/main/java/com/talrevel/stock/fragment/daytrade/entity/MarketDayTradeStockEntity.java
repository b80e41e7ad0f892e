package com.talrevel.stock.fragment.daytrade.entity;

import java.io.Serializable;
import java.util.List;

public class MarketDayTradeStockEntity implements Serializable {
    private int rankinglistmarket;
    private List<MarketDayTradeStock> rankinglist;

    public int getRankinglistmarket() {
        return rankinglistmarket;
    }

    public List<MarketDayTradeStock> getRankinglist() {
        return rankinglist;
    }
}
