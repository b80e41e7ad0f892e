/*
 * Holds one quote snapshot for a contract as plain text fields: time, open, high, low, close,
 * average, change, change rate, settlement, open interest and volume. It has one getter and one
 * setter per field. Nothing is parsed, validated or derived here, so each value stays null until
 * its setter runs, and callers convert numbers themselves.
 */
package com.zentalia.futures.norsatra.data;

/**
 * Values are stored as the raw strings passed to the setters. Unlike StockImageElement, no getter
 * here turns them into numbers or substitutes a fallback for empty input.
 */
public class InfoData {
    private String times;//更新时间
    private String open;//开盘价
    private String high;//最高价
    private String low;//最低价
    private String close;//收盘价
    private String avgPrice;//均价
    /**
     * The rate and the absolute change are separate inputs; neither is computed from the prices.
     */
    private String upDownRate;//涨幅
    private String updown;//涨跌
    private String settlementPrice;//结算价
    private String openInterest;//持仓量
    private String vol;//成交量

    public String getAvgPrice() {
        return avgPrice;
    }

    public String getClose() {
        return close;
    }

    public String getHigh() {
        return high;
    }

    public String getLow() {
        return low;
    }

    public String getOpen() {
        return open;
    }

    public String getOpenInterest() {
        return openInterest;
    }

    public String getSettlementPrice() {
        return settlementPrice;
    }

    public String getTimes() {
        return times;
    }

    public String getUpDownRate() {
        return upDownRate;
    }

    public String getUpdown() {
        return updown;
    }

    public String getVol() {
        return vol;
    }

    public void setAvgPrice(String avgPrice) {
        this.avgPrice = avgPrice;
    }

    public void setClose(String close) {
        this.close = close;
    }

    public void setHigh(String high) {
        this.high = high;
    }

    public void setLow(String low) {
        this.low = low;
    }

    public void setOpen(String open) {
        this.open = open;
    }

    public void setOpenInterest(String openInterest) {
        this.openInterest = openInterest;
    }

    public void setSettlementPrice(String settlementPrice) {
        this.settlementPrice = settlementPrice;
    }

    public void setTimes(String times) {
        this.times = times;
    }

    public void setUpDownRate(String upDownRate) {
        this.upDownRate = upDownRate;
    }

    public void setUpdown(String updown) {
        this.updown = updown;
    }

    public void setVol(String vol) {
        this.vol = vol;
    }
}
