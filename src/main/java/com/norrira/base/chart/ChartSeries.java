/*
 * Keeps the chart points for one security and keeps the chart's price and volume range up to date
 * as points arrive. addPoint chooses a range rule from the market and image type and applies it
 * before appending, so each update can tell whether it is seeing the first point. Header setters,
 * capacity and last close price control how callers scale the chart: maxPrice and minPrice centre
 * intraday ranges on the last close, and capability gives the expected slot count. Points are
 * sorted and de-duplicated only when a caller asks.
 */
package com.norrira.base.chart;

import com.norrira.base.util.MarketUtils;
import com.norrira.base.util.StockColorUtils;
import java.util.ArrayList;
import java.util.Collections;

public class ChartSeries
    implements MarketInfo
{
    /**
     * Points stay in insertion order unless sortPoints runs. clear sets this list to null.
     */
    private ArrayList<ChartPoint> points = null;
    private String innerCode;
    private String stockCode;
    private String stockName;
    private String stockMarkt;
    private int imageType;
    private long high;
    private long low;
    private long maxVol;
    /**
     * -1 means not set. While it is -1, maxPrice and minPrice return the raw high and low.
     */
    private long lastClosePrice = -1L;
    private String lastClosePriceStr;
    private String maxRate;
    private String minRate;
    private int timelineCount = 0;
    /**
     * setCapacity fills this from the image type and market. It stays 0 until then, and
     * isOneDayFirst and oneDaySize divide it by 5.
     */
    private int capacity;

    public String signType;
    private ChartPoint lastPoint;

    public ChartSeries(int imageType)
    {
        this.imageType = imageType;
        this.points = new ArrayList();
    }

    /**
     * Types 0, 18, 19, 22 and 23 use close and average. Types 1 to 6, 9 and 11 use high and low.
     * Any other type leaves the range as it is.
     */
    private void updateRange(OptionPickerDialog point) {
        switch (this.imageType) {
        case 0:
        case 18:
        case 19:
        case 22:
        case 23:
            updateRangeByAverage(point);
            break;
        case 1:
        case 2:
        case 3:
        case 4:
        case 5:
        case 6:
        case 9:
        case 11:
            updateRangeByHighLow(point);
        case 7:
        case 8:
        case 10:
        }
    }

    /**
     * Builds the range from close prices. For market "19" the open also widens it; elsewhere ave
     * stays -1, and the ave > 0 test keeps that -1 from lowering low. After the first point, a
     * negative close never lowers low. The first point seeds both bounds whatever its sign. maxVol
     * is not updated on this path.
     */
    private void updateRangeByClose(OptionPickerDialog point)
    {
        long newPrice = point.getClose();
        long ave = -1L;
        if ("19".equals(this.stockMarkt))
        {
            ave = point.getOpen();
        }

        if (this.points.isEmpty()) {
            this.high = newPrice;
            this.low = newPrice;
        }

        if (this.high < newPrice) {
            this.high = newPrice;
        }

        if (this.high < ave) {
            this.high = ave;
        }
        if (newPrice >= 0L)
        {
            if (newPrice < this.low) {
				this.low = newPrice;
            }
            if ((ave < this.low) && (ave > 0L)) {
                this.low = ave;
            }
        }
    }
    /**
     * The first point seeds high, low and maxVol, so the initial zero fields cannot pull low down
     * to 0.
     */
    private void updateRangeByHighLow(OptionPickerDialog point) {
        if (this.points.isEmpty()) {
            this.high = point.getHigh();
            this.low = point.getLow();
            this.maxVol = point.getVol();
        }
        this.high = Math.max(this.high, point.getHigh());
        this.low = Math.min(this.low, point.getLow());
        this.maxVol = Math.max(this.maxVol, point.getVol());
    }

    /**
     * Outside three-decimal markets, the average is divided by 10 and
     * StockColorUtils.roundingCarry of the raw value is added before comparing; for example, 12345
     * becomes 1234 plus that carry. The first point's low is its close, or the smaller of its
     * close and a positive average. After that, a value of zero or below never lowers low.
     */
    private void updateRangeByAverage(OptionPickerDialog point) {
        long newPrice = point.getClose();
        long ave = point.getAverage();
        if (!MarketUtils.isThreeDecimalMarket(this.stockMarkt))
        {
            ave = point.getAverage() / 10L + StockColorUtils.roundingCarry(point.getAverage());
        }
        long vol = point.getVol();
        if (this.points.isEmpty()) {
            this.high = Math.max(newPrice, ave);
            this.low = newPrice;
            if (ave > 0L) {
                this.low = Math.min(newPrice, ave);
            }
            this.maxVol = vol;
        }

        this.high = Math.max(this.high, Math.max(newPrice, ave));
        if (newPrice > 0L) {
            this.low = Math.min(this.low, newPrice);
        }
        if (ave > 0L) {
            this.low = Math.min(this.low, ave);
        }
        this.maxVol = Math.max(this.maxVol, vol);
    }

    /**
     * The range update runs before add, so the isEmpty checks in the update methods detect the
     * first point.
     */
    public void addPoint(ChartPoint point) {
        if (MarketUtils.isClosePriceMarket(this.stockMarkt))
        {
            updateRangeByClose(point);
        } else {
            updateRange(point);
        }
        this.points.add(point);
    }

    /**
     * Close-price markets, except on type 21, report one less than the point count, e.g. 5 points
     * give 4. Other types report fixed slot counts, the timeline count, or capacity.
     */
    public int capability() {
        if ((MarketUtils.isClosePriceMarket(this.stockMarkt)) && (this.imageType != 21)) {
            if (this.points.size() <= 0) {
                return 0;
            }
            return this.points.size() - 1;
        }
        if (this.imageType == 18) {
            return 330;
        }
        if (this.imageType == 19) {
            return 270;
        }
        if (this.imageType == 0) {
            if ((MarketUtils.usesTimelineCount(this.stockMarkt)) && 
                (this.timelineCount > 0)) {
                return this.timelineCount;
            }
            return 240;
        }
        if (this.imageType == 22) {
            return 390;
        }
        return this.capacity;
    }

    /**
     * Releases the list itself, not just its contents, so a cleared series has no list left to
     * hold later points.
     */
    public void clear()
    {
        if (this.points != null) {
            this.points.clear();
            this.points = null;
        }
        lastPoint = null;
        System.gc();
    }

    /**
     * Removing at i and stepping back re-checks the same slot, so timestamps A, A, A, B end as A,
     * B. Only neighbours are compared, so the list must already be sorted.
     */
    public void removeDuplicates() {
        if (this.points.size() < 1) {
            return;
        }
        for (int i = 1; i < this.points.size(); i++)
            if (((ChartPoint)this.points.get(i)).getTimestamp().equals(((ChartPoint)this.points.get(i - 1)).getTimestamp())) {
                this.points.remove(i);
                i--;
            }
    }

    /**
     * A position past the end is clamped to the last point, e.g. 7 on a 3-point series gives index
     * 2.
     */
    public ChartPoint elementAt(int position)
    {
        if (this.points.isEmpty()) {
            return null;
        }
        int pos = position;
        if (pos >= this.points.size())
            pos = this.points.size() - 1;
        return (ChartPoint)this.points.get(pos);
    }

    public int getPoint()
    {
        if (MarketUtils.isThreeDecimalMarket(this.stockMarkt)) {
            return 3;
        }
        if (MarketUtils.isClosePriceMarket(this.stockMarkt)) {
            if (this.imageType == 50)
                return 2;
            return 4;
        }
        return 2;
    }

    /**
     * Returns false for an empty list or a position at or past the end.
     */
    public boolean isSameTimestampAt(ChartPoint point, int position)
    {
        boolean result = false;
        int size = this.points.size();
        if ((size > 0) && 
            (position < size) && 
            (((ChartPoint)this.points.get(position)).getTimestamp().equals(point.getTimestamp()))) {
            result = true;
        }

        return result;
    }

    public boolean isSameTimestamp(ChartPoint newPoint, ChartPoint oldPoint)
    {
        if (oldPoint == null) {
            return false;
        }
        if (newPoint.getTimestamp().equals(oldPoint.getTimestamp())) {
            return true;
        }
        return false;
    }

    public int imageType()
    {
        return this.imageType;
    }

    public String innerCode() {
        return this.innerCode;
    }

    /**
     * True only on type 23, at each non-zero multiple of capacity / 5. A capacity of 1200 marks
     * positions 240, 480 and so on. On type 23 the capacity must be at least 5, or the modulo
     * divides by zero.
     */
    public boolean isOneDayFirst(int position, int imageType) {
        boolean oneDayfirst = false;
        if ((imageType == 23) && 
            (position != 0) && (position % (this.capacity / 5) == 0)) {
            oneDayfirst = true;
        }

        return oneDayfirst;
    }
    public boolean isPeriodChart() {
        if ((imageType != 0) && (imageType != 18) && (imageType != 19)) {
            return true;
        }
        return false;
    }
    /**
     * Reads timelineCount for type 0, so setTimelineCount must run first. Types not listed keep
     * 240, and type 23 takes its value from MarketUtils.fiveDayCapacity.
     */
    public void setCapacity(String stockMarkt) {
        int cap = 240;

        if (this.imageType == 18) {
            cap = 330;
        }
        else if (this.imageType == 19) {
            cap = 270;
        }
        else if (this.imageType == 0) {
            if ((MarketUtils.usesTimelineCount(stockMarkt)) && 
                (this.timelineCount > 0)) {
                cap = this.timelineCount;
            }
        } else if (this.imageType == 22) {
            cap = 390;
        }
        else if (this.imageType == 23) {
            cap = MarketUtils.fiveDayCapacity(stockMarkt);
        }

        this.capacity = cap;
    }

    public void setInnerCode(String innerCode) {
        this.innerCode = innerCode;
    }

    public long lastClosePrice() {
        return this.lastClosePrice;
    }

    public String lastClosePriceStr() {
        return this.lastClosePriceStr;
    }
    /**
     * Always parses, even on type 23. The market must be set first, because parsePrice takes it.
     */
    public void setLastClosePrice(String lastClosePriceStr) {
        this.lastClosePrice = StockColorUtils.parsePrice(lastClosePriceStr, this.stockMarkt);
    }

    /**
     * On intraday types with a known last close, the range is made symmetric about that close.
     * With close 100, high 110 and low 95, 200 is not above 205, so this returns 110.
     */
    public long maxPrice()
    {
        if (((this.imageType == 0) || (this.imageType == 23) || (this.imageType == 19) || (this.imageType == 18) || (this.imageType == 22) || (this.imageType == 21)) && 
            (this.lastClosePrice != -1L) && (this.lastClosePrice * 2L > this.high + this.low)) {
            return this.lastClosePrice * 2L - this.low;
        }

        return this.high;
    }

    public String maxRate() {
        return this.maxRate;
    }

    public long maxVol() {
        return this.maxVol;
    }

    /**
     * The mirror of maxPrice. With close 100, high 110 and low 95, 200 is below 205, so this
     * returns 200 - 110 = 90, giving a 90 to 110 range centred on 100.
     */
    public long minPrice() {
        if (((this.imageType == 0) || (this.imageType == 23) || (this.imageType == 19) || (this.imageType == 18) || (this.imageType == 22) || (this.imageType == 21)) && 
            (this.lastClosePrice != -1L) && (this.lastClosePrice * 2L < this.high + this.low)) {
            return this.lastClosePrice * 2L - this.high;
        }

        return this.low;
    }

    public String minRate() {
        return this.minRate;
    }

    /**
     * On type 23 only the string is kept, and the numeric close must come from setLastClosePrice.
     */
    public void setLastClosePriceStr(String lastClosePriceStr) {
        this.lastClosePriceStr = lastClosePriceStr;
        if (this.imageType != 23)
            this.lastClosePrice = StockColorUtils.parsePrice(lastClosePriceStr, this.stockMarkt);
    }

    public void setStockCode(String stockCode)
    {
        this.stockCode = stockCode;
    }

    /**
     * The same per-day step that isOneDayFirst uses.
     */
    public int oneDaySize() {
        return this.capacity / 5;
    }

    public void setStockMarkt(String stockMarkt) {
        this.stockMarkt = stockMarkt;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public void setTimelineCount(int timelineCount) {
        this.timelineCount = timelineCount;
    }

    /**
     * Sorts by string comparison of timestamps, e.g. "0930" sorts before "1000", but "930" sorts
     * after "1000".
     */
    public void sortPoints() {
        TimestampComparator c = new TimestampComparator();
        Collections.sort(this.points, c);
    }

    public String signType() {
        return this.signType;
    }

    public int size() {
        return this.points.size();
    }

    public String stockCode()
    {
        return this.stockCode;
    }

    public String stockMarkt() {
        return this.stockMarkt;
    }

    public String stockName() {
        return this.stockName;
    }

    /**
     * Always returns "".
     */
    public String vol() {
        return "";
    }
}
