package com.talrevel.stock.data.entity;

public class TradeStock {

    private int itemType;
    private String stockMarket;

    public int getItemType() {
        return itemType;
    }

    public String getStockMarket() {
        return stockMarket;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setStockMarket(String stockMarket) {
        this.stockMarket = stockMarket;
    }
}
