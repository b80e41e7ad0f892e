/*
 * Read-only view of a chart series: header fields, price and volume range, last close and access
 * to points as OptionPickerDialog. ChartSeries implements it.
 */
package com.norrira.base.chart;

public abstract interface MarketInfo
{
    public abstract int capability();

    public abstract void clear();

    public abstract OptionPickerDialog elementAt(int paramInt);

    public abstract int getPoint();

    public abstract int imageType();

    public abstract String innerCode();

    /**
     * Takes a position and an image type; ChartSeries answers true only at day boundaries on type
     * 23.
     */
    public abstract boolean isOneDayFirst(int paramInt1, int paramInt2);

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
