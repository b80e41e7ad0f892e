/*
 * Mutable record describing one stock: an int code plus name, stock code and market strings, all
 * set by the four-argument constructor and each replaceable through its own setter.
 */
package com.talrevel.stock.event;

public class StockInfo {

    private int code;

    private String stockName;

    private String stockCode;

    private String stockMarket;

    /**
     * Argument order is code, name, stock code, market; the three string parameters share a type,
     * so swapping them by mistake still compiles.
     */
    public StockInfo(int code, String stockName, String stockCode, String stockMarket) {
        this.code = code;
        this.stockName = stockName;
        this.stockCode = stockCode;
        this.stockMarket = stockMarket;
    }


    public int getCode() {
        return code;
    }

    public String getStockCode() {
        return stockCode;
    }

    public String getStockMarket() {
        return stockMarket;
    }

    public String getStockName() {
        return stockName;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public void setStockMarket(String stockMarket) {
        this.stockMarket = stockMarket;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }
}
