/*
 * Mutable holder for one quote point, filled by QuoteParser through its setters and read through
 * the QuoteElement getters. Besides the per-point values, it carries running totals and an average
 * that QuoteParser derives from the previous point, and that QuoteSeries reads when tracking price
 * ranges.
 */
package com.norsatra.base.quote;

public class QuotePoint implements QuoteElement {

    private long open;
    private long high;
    private long low;
    private long close;
    private long preClose;
    /**
     * Set by QuoteParser, not read from JSON: for most markets turnover * 1000 / volume of the
     * running totals, -1 when either total is not positive, and 0 for market "22".
     */
    private long average;
    private long vol;
    private long turnover;
    /**
     * Running sums up to and including this point, restarted at a day boundary; -1 when no
     * preceding point was found.
     */
    private long totalVol;
    private long totalTurnover;
    /**
     * These strings start empty rather than null, so a point whose JSON lacked the key still
     * compares and reads without null.
     */
    private String timestamp = "";
    private String upDownRate = "";
    private String upDownRate1 = "";
    private String upDownRate2 = "";

    /**
     * Public and also exposed through getIndex and setIndex; QuoteParser does not set it.
     */
    public int index;

    /**
     * Public text fields that QuoteParser does not fill, except signType, which comes from the
     * "signType" key.
     */
    public String averageStr = "";
    public String openStr = "";
    public String signType = "";

    public int getIndex() {
        return index;
    }

    public long getTotalTurnover() {
        return totalTurnover;
    }

    public long getTotalVol() {
        return totalVol;
    }

    public void setAverage(long value) {
        this.average = value;
    }

    public void setAverageStr(String averageValue) {
        this.averageStr = averageValue;
    }

    public void setClose(long value) {
        this.close = value;
    }

    public void setHigh(long value) {
        this.high = value;
    }

    @Override
    public long getAverage() {
        return average;
    }

    @Override
    public String getAverageStr() {
        return averageStr;
    }

    @Override
    public long getClose() {
        return close;
    }

    @Override
    public long getHigh() {
        return high;
    }

    @Override
    public long getLow() {
        return low;
    }

    @Override
    public long getOpen() {
        return open;
    }

    @Override
    public String getOpenStr() {
        return openStr;
    }

    @Override
    public long getPreClose() {
        return preClose;
    }

    @Override
    public String getSignType() {
        return signType;
    }

    @Override
    public String getTimestamp() {
        return timestamp;
    }

    @Override
    public long getTurnover() {
        return turnover;
    }

    @Override
    public String getUpDownRate() {
        return upDownRate;
    }

    @Override
    public String getUpDownRate1() {
        return upDownRate1;
    }

    @Override
    public String getUpDownRate2() {
        return upDownRate2;
    }

    @Override
    public long getVol() {
        return vol;
    }

    public void setLow(long value) {
        this.low = value;
    }

    public void setOpen(long value) {
        this.open = value;
    }

    public void setOpenStr(String openValue) {
        this.openStr = openValue;
    }

    public void setPreClose(long value) {
        this.preClose = value;
    }

    public void setIndex(int value) {
        this.index = value;
    }

    public void setSignType(String value) {
        this.signType = value;
    }

    public void setTimestamp(String date) {
        this.timestamp = date;
    }

    public void setTotalTurnover(long value) {
        this.totalTurnover = value;
    }

    public void setTotalVol(long value) {
        this.totalVol = value;
    }

    public void setTurnover(long value) {
        this.turnover = value;
    }

    public void setUpDownRate(String value) {
        this.upDownRate = value;
    }

    public void setUpDownRate1(String value) {
        this.upDownRate1 = value;
    }

    public void setUpDownRate2(String value) {
        this.upDownRate2 = value;
    }

    public void setVol(long value) {
        this.vol = value;
    }

}
