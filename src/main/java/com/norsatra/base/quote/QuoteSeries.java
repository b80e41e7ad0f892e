/*
 * Holds the points of one quote chart together with its stock metadata, previous close and a
 * running price and volume range. addElement updates the range before appending each point,
 * choosing the rule by market group and image type. That range feeds maxPrice and minPrice, which
 * can widen it to sit symmetric about the previous close. Capacity comes from updateCapacity, or
 * from fixed values per image type, and drives the day splitting in isOneDayFirst. After clear the
 * point list is null, so the series must not be used again.
 */
package com.norsatra.base.quote;

import com.norsatra.base.settings.QuoteFormatter;
import com.norsatra.base.settings.StockMarket;

import java.util.ArrayList;
import java.util.Collections;

public class QuoteSeries implements QuoteData {

    private int imageType;
    private QuotePoint lastElement;
    /**
     * Set only by updateCapacity and 0 otherwise, in which case oneDaySize is also 0.
     */
    private int capacity;
    private String innerCodeValue;
    private String stockCodeValue;
    private String stockNameValue;
    private String stockMarket;
    private long lowPrice;
    private long highPrice;
    private long maxVolume;
    /**
     * -1 means unknown and turns off the symmetric range in maxPrice and minPrice.
     */
    private long prevClose = -1;
    private String lastClosePriceStr;
    private String maxRateText;
    private String minRateText;
    public String signTypeValue;
    private ArrayList<QuotePoint> elements = null;

    public QuoteSeries(int imageType) {
        this.imageType = imageType;
        elements = new ArrayList<>();
    }

    /**
     * The first group of types tracks high, low and volume from each point, the second also folds
     * in the average line, and any other type leaves the range unchanged.
     */
    private void updateRange(QuoteElement element) {
        switch (imageType) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 9:
            case 11:
                updateVolumeRange(element);
                break;
            case 0:
            case 18:
            case 19:
            case 22:
            case 23:
                updateAverageRange(element);
                break;
            default:
                break;
        }
    }

    /**
     * Tracks closes and, for market "19", opens too. Example for "19": close 105 and open 98 on an
     * empty series give high 105 and low 98. Elsewhere priceSell stays -1, so it never lowers the
     * low and cannot raise the high above a non-negative close.
     */
    private void updateTimePriceRange(QuoteElement element) {
        long priceBuy = element.getClose();
        long priceSell = -1;

        if ("19".equals(stockMarket)) {
            priceSell = element.getOpen();
        }

        if (elements.isEmpty()) {
            highPrice = priceBuy;
            lowPrice = priceBuy;
        }

        highPrice = (highPrice >= priceBuy) ? highPrice : priceBuy;

        highPrice = (highPrice >= priceSell) ? highPrice : priceSell;

        if (priceBuy >= 0) {
            lowPrice = (lowPrice <= priceBuy) ? lowPrice : priceBuy;
            if (priceSell > 0) {
                lowPrice = (lowPrice <= priceSell) ? lowPrice : priceSell;
            }
        }
    }

    /**
     * The first point seeds all three values, so the starting zeros never enter the range.
     */
    private void updateVolumeRange(QuoteElement element) {
        if (elements.isEmpty()) {
            highPrice = element.getHigh();
            lowPrice = element.getLow();
            maxVolume = element.getVol();
        }
        highPrice = Math.max(highPrice, element.getHigh());
        lowPrice = Math.min(lowPrice, element.getLow());
        maxVolume = Math.max(maxVolume, element.getVol());
    }

    /**
     * Example for a market outside group G: a stored average of 10235 gives avgPrice 1023 plus
     * QuoteFormatter's carry. A non-positive close or average is kept out of the low.
     */
    private void updateAverageRange(QuoteElement element) {
        long close = element.getClose();
        long avgPrice = StockMarket.isGroupG(stockMarket) ? element.getAverage()
                : element.getAverage() / 10 + QuoteFormatter.roundingCarry(element.getAverage());

        long vol = element.getVol();
        if (elements.isEmpty()) {
            highPrice = Math.max(close, avgPrice);
            lowPrice = avgPrice > 0 ? Math.min(close, avgPrice) : close;
            maxVolume = vol;
        }

        highPrice = Math.max(highPrice, Math.max(close, avgPrice));

        if (close > 0) {
            lowPrice = Math.min(lowPrice, close);
        }
        if (avgPrice > 0) {
            lowPrice = Math.min(lowPrice, avgPrice);
        }

        maxVolume = Math.max(maxVolume, vol);
    }

    /**
     * The range is updated before the add, so the isEmpty checks in the range methods treat this
     * point as the first.
     */
    public void addElement(QuotePoint element) {
        if (StockMarket.isGroupE(stockMarket)) {
            updateTimePriceRange(element);
        } else {
            updateRange(element);
        }
        elements.add(element);
    }

    /**
     * Group E markets, except type 21, report one less than the point count; the listed types use
     * fixed counts, and all others use the stored capacity.
     */
    @Override
    public int capability() {
        if (StockMarket.isGroupE(stockMarket) && imageType != 21) {
            return (elements.size() > 0) ? elements.size() - 1 : 0;
        }

        if (imageType == 18) {
            return 330;
        }

        if (imageType == 19) {
            return 270;
        }

        if (imageType == 0) {
            return 240;
        }

        if (imageType == 22) {
            return 390;
        }

        return capacity;
    }

    /**
     * Drops the list itself, so any later call that reads elements, such as size or addElement,
     * throws NullPointerException.
     */
    @Override
    public void clear() {
        if (elements != null) {
            elements.clear();
            elements = null;
        }
        lastElement = null;
        System.gc();
    }

    /**
     * Only adjacent duplicates are removed, so sortElements must run first; the i-- recheck
     * handles runs such as three equal timestamps and keeps the first of them.
     */
    public void removeDuplicates() {
        if (elements.size() < 1) {
            return;
        }
        for (int i = 1; i < elements.size(); i++) {
            if (elements.get(i).getTimestamp()
                    .equals(elements.get(i - 1).getTimestamp())) {
                elements.remove(i);
                i--;
            }
        }
    }

    @Override
    public QuotePoint elementAt(int position) {
        if (elements.isEmpty()) {
            return null;
        }
        int thePosition = position >= elements.size() ? elements.size() - 1 : position;
        return elements.get(thePosition);
    }

    @Override
    public int getPoint() {
        if (StockMarket.isGroupG(stockMarket)) {
            return 3;
        } else if (StockMarket.isGroupE(stockMarket)) {
            if (imageType == 50) {
                return 2;
            }
            return 4;
        }
        return 2;
    }

    public boolean sameTimestampAt(QuotePoint element, int position) {
        int elementSize = elements.size();

        return (elementSize > 0 && position < elementSize) ? elements.get(position).getTimestamp()
                .equals(element.getTimestamp()) : false;
    }

    public boolean hasSameTimestamp(QuotePoint newElement, QuotePoint oldElement) {
        if (oldElement == null) {
            return false;
        }

        if (newElement.getTimestamp().equals(oldElement.getTimestamp())) {
            return true;
        }
        return false;
    }

    @Override
    public int imageType() {
        return this.imageType;
    }

    @Override
    public String innerCode() {
        return this.innerCodeValue;
    }

    /**
     * True on each day boundary of a type-23 series: position 0 never counts, and with capacity
     * 1200 every multiple of 240 does. The imageType argument is checked, not the field.
     */
    @Override
    public boolean isOneDayFirst(int position, int imageType) {
        return (imageType == 23 && position != 0 && position % (capacity / 5) == 0);
    }

    public boolean isKLineType() {
        return imageType != 0 && imageType != 18
                && imageType != 19;
    }

    /**
     * Type 23 takes the session length from StockMarket for the given market; the other listed
     * types match the fixed counts in capability, and any other type falls back to 240.
     */
    public void updateCapacity(String stockMarket) {
        int theValue = 240;
        if (imageType == 18) {
            theValue = 330;
        } else if (imageType == 19) {
            theValue = 270;
        } else if (imageType == 0) {
            theValue = 240;
        } else if (imageType == 22) {
            theValue = 390;
        } else if (imageType == 23) {
            theValue = StockMarket.getSessionMinutes(stockMarket);
        }
        capacity = theValue;
    }

    public void setInnerCode(String innerCode) {
        this.innerCodeValue = innerCode;
    }

    @Override
    public long lastClosePrice() {
        return prevClose;
    }

    @Override
    public String lastClosePriceStr() {
        return lastClosePriceStr;
    }

    /**
     * Overwrites prevClose for every image type, unlike setLastClosePriceStr, and scales with the
     * market stored at call time.
     */
    public void setLastClosePrice(String value) {
        this.prevClose = QuoteFormatter.parseScaledPrice(value, this.stockMarket);
    }

    /**
     * For intraday-style types the top is raised so that the range is symmetric about prevClose.
     * Example: prevClose 100, high 103 and low 90 give 200 > 193, so the result is 200 - 90 = 110,
     * the same distance of 10 as the low.
     */
    @Override
    public long maxPrice() {
        if (this.imageType == 0
                || this.imageType == 23
                || this.imageType == 19
                || this.imageType == 18
                || this.imageType == 22
                || this.imageType == 21) {
            if (prevClose != -1
                    && prevClose * 2 > highPrice + lowPrice) {
                long clamp = 2 * prevClose - lowPrice;
                return clamp;
            }

            return highPrice;
        }
        return highPrice;
    }

    @Override
    public String maxRate() {
        return this.maxRateText;
    }

    @Override
    public long maxVol() {
        return this.maxVolume;
    }

    /**
     * Mirror of maxPrice: prevClose 100, high 110 and low 95 give 200 < 205, so the result is 200
     * - 110 = 90.
     */
    @Override
    public long minPrice() {
        if (this.imageType == 0
                || this.imageType == 23
                || this.imageType == 19
                || this.imageType == 18
                || this.imageType == 22
                || this.imageType == 21) {

            if (prevClose != -1
                    && prevClose * 2 < lowPrice + highPrice) {
                long clamp = 2 * prevClose - highPrice;
                return clamp;
            }

            return lowPrice;
        }
        return lowPrice;
    }

    @Override
    public String minRate() {
        return this.minRateText;
    }

    /**
     * For type 23 only the text is kept, and prevClose is left unchanged.
     */
    public void setLastClosePriceStr(String priceText) {
        this.lastClosePriceStr = priceText;
        if (imageType != 23) {

            this.prevClose = QuoteFormatter.parseScaledPrice(priceText, stockMarket);
        }
    }

    public void setStockCode(String stockCode) {
        this.stockCodeValue = stockCode;
    }

    /**
     * One fifth of capacity, the same step that isOneDayFirst uses.
     */
    @Override
    public int oneDaySize() {
        return capacity / 5;
    }

    public void setStockMarket(String stockMarket) {
        this.stockMarket = stockMarket;
    }

    public void setStockName(String stockName) {
        this.stockNameValue = stockName;
    }

    public void sortElements() {
        ElementTimeComparator c = new ElementTimeComparator();
        Collections.sort(elements, c);
    }

    @Override
    public String signType() {
        return this.signTypeValue;
    }

    @Override
    public int size() {
        return elements.size();
    }

    @Override
    public String stockCode() {
        return this.stockCodeValue;
    }

    @Override
    public String stockMarkt() {
        return this.stockMarket;
    }

    @Override
    public String stockName() {
        return this.stockNameValue;
    }

    @Override
    public String vol() {
        return "";
    }

}
