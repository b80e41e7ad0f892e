/*
 * Read-only view of a quote series: stock metadata, market, capacity, the price and volume range,
 * and indexed access to its points. QuoteSeries implements it, and QuoteParser relies on elementAt
 * and isOneDayFirst while summing volume.
 */
package com.norsatra.base.quote;

public interface QuoteData {

    public abstract int capability();

    public abstract void clear();

    public abstract QuoteElement elementAt(int position);

    public int getPoint();

    public abstract int imageType();

    public abstract String innerCode();

    public abstract boolean isOneDayFirst(int position, int imageType);

    public abstract long lastClosePrice();

    public abstract String lastClosePriceStr();

    public abstract long maxPrice();

    public abstract String maxRate();

    public abstract long maxVol();

    public abstract long minPrice();

    public abstract String minRate();

    public abstract int oneDaySize();

    public abstract String signType();

    public abstract int size();

    public abstract String stockCode();

    public abstract String stockMarkt();

    public abstract String stockName();

    public abstract String vol();
}
