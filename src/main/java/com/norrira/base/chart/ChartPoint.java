/*
 * Holds one chart sample: prices, volume, turnover, a timestamp and rate strings, as filled by
 * ChartJsonParser.parsePoint, plus the running sums and average the parser sets. It implements
 * OptionPickerDialog, the getter view that ChartSeries reads when it updates its range.
 */
package com.norrira.base.chart;

public class ChartPoint
    implements OptionPickerDialog
{
    /**
     * Text fields start as "", so TimestampComparator and removeDuplicates can compare points
     * whose JSON had no time field.
     */
    private String timestamp = "";

    /**
     * Prices are longs taken straight from integer JSON strings. A fractional "curp" has already
     * been truncated by the parser.
     */
    private long open;
    private long high;
    private long low;
    private long close;
    private long preClose;

    /**
     * Either totalValue * 1000 / volumeBase, -1 when either sum is not positive, or a value scaled
     * by ten or zeroed by the market rules in fillPoints.
     */
    private long average;
    private long vol;
    private long turnover;

    private String upDownRate = "";
    private String upDownRate1 = "";
    private String upDownRate2 = "";

    /**
     * Running sums of vol and turnover from the start of the series, or from the start of the day
     * on type 23 charts. fillVolumeAndTurnover reads the previous point's sums to extend them.
     */
    private long volumeBase;
    private long totalValue;
    public int rank;
    public String averageStr = "";
    public String openStr = "";

    public String signType = "";

    public int getRank()
    {
        return this.rank;
    }
    public long getTotalValue() {
        return this.totalValue;
    }
    public long getVolumeBase() {
        return this.volumeBase;
    }
    public void setAverage(long average) {
        this.average = average;
    }

    public void setAverageStr(String aveStr) {
        this.averageStr = aveStr;
    }

    public void setClose(long close) {
        this.close = close;
    }
    public void setHigh(long high) {
        this.high = high;
    }
    public long getAverage() {
        return this.average;
    }
    public String getAverageStr() {
        return this.averageStr;
    }
    public long getClose() {
        return this.close;
    }
    public long getHigh() {
        return this.high;
    }
    public long getLow() {
        return this.low;
    }
    public long getOpen() {
        return this.open;
    }
    public String getOpenStr() {
        return this.openStr;
    }
    public long getPreClose() {
        return this.preClose;
    }
    public String getSignType() {
        return this.signType;
    }
    public String getTimestamp() {
        return this.timestamp;
    }
    public long getTurnover() {
        return this.turnover;
    }
    public String getUpDownRate() {
        return this.upDownRate;
    }
    public String getUpDownRate1() {
        return this.upDownRate1;
    }
    public String getUpDownRate2() {
        return this.upDownRate2;
    }
    public long getVol() {
        return this.vol;
    }
    public void setLow(long low) {
        this.low = low;
    }
    public void setOpen(long open) {
        this.open = open;
    }
    public void setOpenStr(String openStr) {
        this.openStr = openStr;
    }
    public void setPreClose(long perClose) {
        this.preClose = perClose;
    }
    public void setRank(int rank) {
        this.rank = rank;
    }
    public void setSignType(String signType) {
        this.signType = signType;
    }
    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
    public void setTotalValue(long totalValue) {
        this.totalValue = totalValue;
    }
    public void setTurnover(long turnover) {
        this.turnover = turnover;
    }
    public void setUpDownRate(String rate) {
        this.upDownRate = rate;
    }
    public void setUpDownRate1(String rate) {
        this.upDownRate1 = rate;
    }
    public void setUpDownRate2(String rate) {
        this.upDownRate2 = rate;
    }
    public void setVol(long vol) {
        this.vol = vol;
    }
    public void setVolumeBase(long base) {
        this.volumeBase = base;
    }
}
