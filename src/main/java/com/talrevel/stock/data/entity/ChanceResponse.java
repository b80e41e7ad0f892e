package com.talrevel.stock.data.entity;

import java.util.List;

public class ChanceResponse {

    private List<TradeChanceStock1> tradeData;

    public List<TradeChanceStock1> getTradeData() {
        return tradeData;
    }
}
