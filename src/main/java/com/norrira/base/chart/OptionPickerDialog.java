/*
 * Read-only view of one chart sample: prices, average, volume, turnover, timestamp and rate
 * strings. ChartPoint implements it, and ChartSeries range updates read points through it.
 */
package com.norrira.base.chart;

public abstract interface OptionPickerDialog
{
    public abstract long getAverage();

    public abstract String getAverageStr();

    public abstract long getClose();

    public abstract long getHigh();

    public abstract long getLow();

    public abstract long getOpen();

    public abstract String getOpenStr();

    public abstract long getPreClose();

    public abstract String getSignType();

    public abstract String getTimestamp();

    public abstract long getTurnover();

    public abstract String getUpDownRate();

    public abstract String getUpDownRate1();

    public abstract String getUpDownRate2();

    public abstract long getVol();
}
