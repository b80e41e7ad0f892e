package com.tordevik.trade.chart;

/**
 * Data of one volume bar (the BarEntry's data object): the previous and the current price, which
 * MyBarChartRenderer compares to colour the bar as a rise, a fall or flat.
 */
public class VolBarEntry {

    private float prePrice;
    private float currentPrice;

    public VolBarEntry(float prePrice, float currentPrice) {
        this.prePrice = prePrice;
        this.currentPrice = currentPrice;
    }

    public float getPrePrice() {
        return prePrice;
    }

    public void setPrePrice(float prePrice) {
        this.prePrice = prePrice;
    }

    public float getCurrentPrice() {
        return currentPrice;
    }

    public void setCurrentPrice(float currentPrice) {
        this.currentPrice = currentPrice;
    }
}
