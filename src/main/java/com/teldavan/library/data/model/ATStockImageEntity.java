/*
 * Holds one instrument's quote fields and a list of chart points, and keeps running price and
 * volume extremes used to scale the chart. Points enter through addElement, which first updates
 * maxPrice, minPrice and maxVol through a routine chosen by market group or image type, and then
 * appends, so the extremes cover every point added. sort and distinct then order and deduplicate
 * the list by timestamp, and the QuoteData methods report capacity, per-day size, extremes and
 * single elements from it. setStockMarkt should come before addElement and the last-close setters,
 * because all of them read stockMarkt. The many string fields are plain quote attributes passed
 * through setters and getters without any processing.
 */
package com.teldavan.library.data.model;

import com.teldavan.library.utils.StockFormatter;
import com.norsatra.base.quote.ElementTimeComparator;
import com.norsatra.base.quote.QuoteData;
import com.norsatra.base.quote.QuoteElement;
import com.norsatra.base.quote.QuotePoint;
import com.norsatra.base.settings.StockMarket;

import java.util.ArrayList;
import java.util.Collections;

public class ATStockImageEntity implements QuoteData {
    /**
     * Chart type codes stored in imageType. setDataCapacity, capability, disposeData, isKLTimeType
     * and the time-share test in maxPrice and minPrice each branch on them. In disposeData, the KL
     * codes 1 to 11 take the candlestick path, and codes 0, 18, 19, 22 and 23 take the time-share
     * path.
     */
    public static final int DATA_TYPE_FUTURES_RT = 19;
    public static final int DATA_TYPE_FUND_RT = 21;
    public static final int DATA_TYPE_HK_RT = 18;
    public static final int DATA_TYPE_KL = 5;
    public static final int DATA_TYPE_KL_15 = 2;
    public static final int DATA_TYPE_KL_30 = 3;
    public static final int DATA_TYPE_KL_5 = 1;
    public static final int DATA_TYPE_KL_60 = 4;
    public static final int DATA_TYPE_KL_MONTH = 9;
    public static final int DATA_TYPE_KL_MONTH_FQ = 10;
    public static final int DATA_TYPE_KL_MONTH_HFQ = 11;
    public static final int DATA_TYPE_KL_WEEK = 6;
    public static final int DATA_TYPE_KL_WEEK_FQ = 7;
    public static final int DATA_TYPE_KL_WEEK_HFQ = 8;
    public static final int DATA_TYPE_US_RT = 22;
    public static final int DATA_TYPE_5Day_RT = 23;
    public static final int DATA_TYPE_RT = 0;

    /**
     * Fixed point counts that both setDataCapacity and capability return for HK_RT, US_RT and
     * FUTURES_RT. The plain RT type uses a literal 240 in both places instead of a constant.
     */
    private static final int HK_DATA_CAPACITY = 330;
    private static final int US_DATA_CAPACITY = 390;
    private static final int FUTURES_DATA_CAPACITY = 270;

    private String rasinglimit;
    /**
     * The public fields can be assigned directly as well as through their setters. The
     * get-prefixed and bare-named accessors further down read the same field either way.
     */
    public String switchstockname;
    /**
     * Holds -1 until setListingstatecode stores a value. switchtype and platetype also start at
     * -1, while the other int fields start at 0.
     */
    public int listingstatecode = -1;
    public String switchsymbol;
    public String switchnowv;
    public String switchupdownrate;
    public String switchtitle;
    public int switchhastempcode;
    public String switchupdown;
    public String switchshowtitle;
    public int switchinncode;
    public int switchtype = -1;
    public int switchmarket;
    public String switchsuspend;
    private String suspendclue;
    private String catips;
    public String showmyquote;
    public String quotelevel;
    public String unlogshowtxt;
    public String myquoteurl;
    public String restdaycount;
    public String totalstockvalue;
    public String totalfloatshareval;
    public String totalstocknum;
    public String litotalvaluetrade;
    public String perunitincome;
    public String delistingtext;
    public String callbackdate;
    public String level2warning;
    public String indexname;
    public String indexcode;
    public String indexmarket;
    public String indexinnercode;
    public String indexupdownrate;
    private String exvisible;
    private String dlptitle;
    private String dlpitem;
    public String turnoverrate;
    public String publicfloatshareqty;
    private int imageType;
    private String stockCode;
    private String stockName;
    private String stockMarkt;
    private String innerCode;
    private String newPrice;
    private String rise;
    private String maxRate;
    private String minRate;
    private String openPrice;
    private String highPrice;
    private String lowPrice;
    private String closeSettlement;
    private String amplitude;
    private String turnover;
    private String volumeRate;
    private String outerVol;
    private String innerVol;
    private String zuoshishangnum;
    private String markUp;
    private String hqVisable;
    private String hugangtong;
    private String shengangtong;
    private String circulation;
    private String stocktype;
    private String delayText;
    private String dateTime;
    private int isetf;
    private String uplimit;
    private String lowlimit;
    private String timeStatus;
    private String totalVol;
    private String totalTurnover;
    private String ahStockCode;
    private String ahStockName;
    private String ahNewPrice;
    private String ahUpDown;
    private String ahUpDownRate;
    private String ahPremium;
    private String ahType;
    private String ahInnerCode;
    private String ahTime;
    private String ahMarket;
    private int isShowDetail = 0;
    /**
     * Chart points in insertion order until sort runs. The constructor creates the list and clear
     * sets it to null.
     */
    private ArrayList<QuotePoint> imageEntity = null;
    /**
     * Point capacity stored by setDataCapacity. It is 0 until that call, so oneDaySize also
     * returns 0 until then.
     */
    private int imageDataSize;
    private QuotePoint lastImageElement;
    /**
     * Running extremes that addElement updates through the dispose routines. They hold 0 before
     * the first point. The first point seeds them because the list is still empty when the routine
     * runs.
     */
    private long maxPrice;
    private long minPrice;
    private long maxVol;
    /**
     * Scaled previous close. The value -1 means unset and turns off the centring in maxPrice() and
     * minPrice().
     */
    private long lastClosePrice = -1;
    private String vol;
    private String peratio;
    private String platename;
    private String plateid;
    private String limitdown;
    private String stockTotalValue;
    private String qratio;
    public String wratio;
    public String wb;
    private String openStateText;
    private String transactiontype;
    private String turnoverRatio;
    private String unchange;
    private String priceWeight;
    private String suspend;
    private int isshortsell = 0;
    private String openInterestVol;
    private String openState;
    private String discount;
    private String bullish;
    private String bearish;
    private int isfinancial = 0;
    private int platetype = -1;
    private String plateupdownrate;
    private String discountText;
    private String pernetValue;
    public String signType;
    private String lastClosePriceStr;

    /**
     * imageDataSize stays 0 here. Call setDataCapacity before relying on oneDaySize, isOneDayFirst
     * or the fallback branch of capability.
     */
    public ATStockImageEntity(int nImageType) {
        imageType = nImageType;
        imageEntity = new ArrayList<QuotePoint>();
    }

    /**
     * 进行Capability初始化
     */
    public void setDataCapacity(String marketId) {
        // marketId is read only for the five-day type. Every KL type and any unknown code falls
        // through to the default of 240.
        switch (imageType) {
            case DATA_TYPE_HK_RT:
                imageDataSize = HK_DATA_CAPACITY;
                break;

            case DATA_TYPE_FUTURES_RT:
                imageDataSize = FUTURES_DATA_CAPACITY;
                break;

            case DATA_TYPE_RT:
                imageDataSize = 240;
                break;

            case DATA_TYPE_US_RT:
                imageDataSize = US_DATA_CAPACITY;
                break;

            case DATA_TYPE_5Day_RT:
                // The five-day capacity comes from the market's session minutes. isOneDayFirst and
                // oneDaySize then split it into five equal days.
                imageDataSize = StockMarket.getSessionMinutes(marketId);
                break;

            default:
                imageDataSize = 240;
                break;
        }
    }

    @Override
    public boolean isOneDayFirst(int position, int imageType) {
        // Tests whether position is a non-zero multiple of imageDataSize / 5, using the imageType
        // argument rather than the field. Example: with imageDataSize 1200 each day is 240 points,
        // so positions 240, 480, 720 and 960 return true and 0 returns false. The modulo only runs
        // for the five-day type and a non-zero position, and it needs imageDataSize of at least 5,
        // or the divisor is 0.
        return (imageType == DATA_TYPE_5Day_RT)
                && (position != 0) && (position % (imageDataSize / 5) == 0);
    }

    @Override
    public int oneDaySize() {
        // Integer division drops any remainder: 1203 gives 240, and any imageDataSize below 5
        // gives 0.
        return imageDataSize / 5;
    }

    @Override
    public int capability() {
        // group E markets (other than the fund chart) size to the loaded data
        if (StockMarket.isGroupE(stockMarkt) && imageType != DATA_TYPE_FUND_RT) {
            // Returns the list size minus one, floored at 0. Five points give 4, and an empty list
            // gives 0 rather than -1.
            if (imageEntity.size() <= 0) {
                return 0;
            } else {
                return imageEntity.size() - 1;
            }
        } else if (imageType == DATA_TYPE_HK_RT) {
            // The fixed counts here match setDataCapacity. The final fallback returns whatever
            // setDataCapacity stored, which is 0 if it never ran.
            return HK_DATA_CAPACITY;
        } else if (imageType == DATA_TYPE_FUTURES_RT) {
            return FUTURES_DATA_CAPACITY;
        } else if (imageType == DATA_TYPE_RT) {
            return 240;
        } else if (imageType == DATA_TYPE_US_RT) {
            return US_DATA_CAPACITY;
        } else {
            return imageDataSize;
        }
    }

    @Override
    public void clear() {
        // The null check lets clear run more than once. Afterwards imageEntity is null, and
        // addElement, size, sort, distinct, isElement and elementAt all dereference it, so clear
        // must be the last call on this entity. The extremes, lastClosePrice and the string fields
        // keep their values.
        if (imageEntity != null) {
            imageEntity.clear();
            imageEntity = null;
        }
        lastImageElement = null;
        // Only a request to the JVM, which is free to ignore it.
        System.gc();
    }

    public void addElement(QuotePoint element) {
        // Group E markets use disposeFundData for every image type. All other markets dispatch on
        // imageType.
        if (StockMarket.isGroupE(stockMarkt)) {
            disposeFundData(element);
        } else {
            disposeData(element);
        }
        // Appending after the dispose call lets each dispose routine treat an empty list as
        // meaning "this is the first point" and seed the extremes from it. Duplicate and
        // out-of-order points are accepted here; sort followed by distinct tidies them.
        imageEntity.add(element);
    }

    public void distinct() {
        // Removes a point only when its timestamp equals the one directly before it, so duplicates
        // that are not adjacent survive. Example: timestamps [1, 1, 2, 1] become [1, 2, 1]. Sort
        // first to remove every duplicate. The earliest point in each run of equal timestamps is
        // the one kept.
        if (imageEntity.size() < 1) {
            return;
        }
        int i = 1;
        while (i < imageEntity.size()) {
            if (imageEntity.get(i).getTimestamp().equals(
                    imageEntity.get(i - 1).getTimestamp())) {
                // i is not advanced after a removal, because the next point has shifted into slot
                // i and still has to be compared with slot i - 1.
                imageEntity.remove(i);
            } else {
                i ++;
            }
        }
    }

    public void sort() {
        // Collections.sort is stable, so points with equal timestamps keep their insertion order.
        // That order decides which of them distinct keeps.
        ElementTimeComparator comp = new ElementTimeComparator();
        Collections.sort(imageEntity, comp);
    }

    private void disposeKLData(QuoteElement element) {
        // The first bar seeds all three extremes from its own values, so the starting 0 never
        // becomes the minimum. The min and max calls that follow leave that bar's values
        // unchanged. Example: bars with high/low 110/95 and then 120/100 end with maxPrice 120 and
        // minPrice 95.
        if (imageEntity.isEmpty()) {
            maxPrice = element.getHigh();
            minPrice = element.getLow();
            maxVol = element.getVol();
        }
        maxPrice = Math.max(maxPrice, element.getHigh());
        minPrice = Math.min(minPrice, element.getLow());
        maxVol = Math.max(maxVol, element.getVol());
    }

    private void disposeData(QuoteElement element) {
        // Codes with no case here, such as DATA_TYPE_FUND_RT or an unknown value, append the point
        // without touching the extremes.
        switch (imageType) {
            case DATA_TYPE_KL_5:
            case DATA_TYPE_KL_15:
            case DATA_TYPE_KL_30:
            case DATA_TYPE_KL_60:
            case DATA_TYPE_KL:
            case DATA_TYPE_KL_WEEK:
            case DATA_TYPE_KL_WEEK_FQ:
            case DATA_TYPE_KL_WEEK_HFQ:
            case DATA_TYPE_KL_MONTH:
            case DATA_TYPE_KL_MONTH_FQ:
            case DATA_TYPE_KL_MONTH_HFQ:
                disposeKLData(element);
                break;
            case DATA_TYPE_5Day_RT:
            case DATA_TYPE_HK_RT:
            case DATA_TYPE_FUTURES_RT:
            case DATA_TYPE_US_RT:
            case DATA_TYPE_RT:
                disposeRTData(element);
                break;
        }
    }

    private void disposeFundData(QuoteElement element) {
        // The local named highPrice is the element's close, not its high. The close alone sets the
        // range, except for the open handling below.
        long highPrice = element.getClose();
        long openPrice = -1;
        // Only market "19" also folds the open into the range. Everywhere else openPrice stays -1,
        // and the > 0 test below keeps it out of the minimum.
        if ("19".equals(stockMarkt)) {
            openPrice = element.getOpen();
        }

        // Seeding uses the close only, so on the first point a higher open is still picked up just
        // below. Example in market "19": close 1000 with open 1020 gives maxPrice 1020 and
        // minPrice 1000, while close 1000 with open 990 gives 1000 and 990.
        if (imageEntity.isEmpty()) {
            maxPrice = highPrice;
            minPrice = highPrice;
        }

        if (maxPrice < highPrice) {
            maxPrice = highPrice;
        }
        if (maxPrice < openPrice) {
            maxPrice = openPrice;
        }

        // A negative close leaves the minimum unchanged. The open can lower the minimum only when
        // the close is non-negative and the open is positive.
        if (highPrice >= 0) {
            if (highPrice < minPrice) {
                minPrice = highPrice;
            }
            if (openPrice < minPrice && openPrice > 0) {
                minPrice = openPrice;
            }
        }
    }

    private void disposeRTData(QuoteElement element) {
        // Both the close and the average, after the scaling below, feed the price range, so the
        // range covers both series.
        long highPrice = element.getClose();
        long realTimeRiseFallPrice = element.getAverage();
        // outside group G the average price is scaled down by one digit, rounded
        if (!StockMarket.isGroupG(stockMarkt)) {
            // The scaled value is average / 10 plus StockFormatter.roundDigit(average). For an
            // average of 12345, the first term is 1234.
            realTimeRiseFallPrice = (element.getAverage() / 10 + StockFormatter
                    .roundDigit(element.getAverage()));
        }
        long vol = element.getVol();
        // On the first point, the maximum starts at the larger of close and average. The minimum
        // starts at the close and drops to the average only if the average is positive, so an
        // average of 0 cannot pull it to 0.
        if (imageEntity.isEmpty()) {
            maxPrice = Math.max(highPrice, realTimeRiseFallPrice);
            minPrice = highPrice;
            if (realTimeRiseFallPrice > 0) {
                minPrice = Math.min(highPrice, realTimeRiseFallPrice);
            }
            maxVol = vol;
        }

        maxPrice = Math.max(maxPrice,
                Math.max(highPrice, realTimeRiseFallPrice));
        // Closes and averages of 0 or below are skipped for the minimum but still take part in the
        // maximum. Example: after close 1000 and average 1010, a point with close 0 and average
        // 1005 leaves minPrice at 1000 and maxPrice at 1010.
        if (highPrice > 0) {
            minPrice = Math.min(minPrice, highPrice);
        }
        if (realTimeRiseFallPrice > 0) {
            minPrice = Math.min(minPrice, realTimeRiseFallPrice);
        }
        maxVol = Math.max(maxVol, vol);
    }

    @Override
    public String stockCode() {
        return stockCode;
    }

    @Override
    public String innerCode() {
        return innerCode;
    }

    public int isEtf() {
        return isetf;
    }

    @Override
    public String stockName() {
        return stockName;
    }

    @Override
    public String maxRate() {
        return maxRate;
    }

    @Override
    public String minRate() {
        return minRate;
    }

    public String closeSettlement() {
        return closeSettlement;
    }

    public String amplitude() {
        return amplitude;
    }

    public String outerVol() {
        return outerVol;
    }

    public String innerVol() {
        return innerVol;
    }

    public String shengangtong() {
        return shengangtong;
    }

    public String upLimit() {
        return uplimit;
    }

    public String lowlimit() {
        return lowlimit;
    }

    public String timeStatus() {
        return timeStatus;
    }

    public String ahStockCode() {
        return ahStockCode;
    }

    public String ahStockName() {
        return ahStockName;
    }

    public String ahNewPrice() {
        return ahNewPrice;
    }

    public String ahUpDown() {
        return ahUpDown;
    }

    public String ahUpDownRate() {
        return ahUpDownRate;
    }

    public String ahPremium() {
        return ahPremium;
    }

    public String ahType() {
        return ahType;
    }

    public String ahTime() {
        return ahTime;
    }

    public String ahInnerCode() {
        return ahInnerCode;
    }

    public String ahMarket() {
        return ahMarket;
    }

    @Override
    public int getPoint() {
        // Group G returns 3. Group E returns 2 for image type 50 and 4 for any other type. Every
        // other market returns 2. Group G is tested first, so a market in both groups gets 3. The
        // same two group checks steer addElement and disposeRTData.
        if (StockMarket.isGroupG(stockMarkt)) {
            return 3;
        }

        if (StockMarket.isGroupE(stockMarkt)) {
            if (imageType == 50) {
                return 2;
            } else {
                return 4;
            }
        }

        return 2;
    }

    public boolean isEqualElement(QuotePoint curElement,
                                  QuotePoint parent) {
        // Compares timestamps only, so two points at the same time with different prices count as
        // equal. A null parent returns false rather than throwing.
        if (parent == null) {
            return false;
        }
        if ((curElement.getTimestamp()).equals(parent.getTimestamp())) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public String stockMarkt() {
        return stockMarkt;
    }

    @Override
    public int imageType() {
        return imageType;
    }

    public boolean isKLTimeType() {
        // Returns true for every code except RT, HK_RT and FUTURES_RT, so US_RT, the five-day type
        // and the fund type count here. disposeData differs: it treats US_RT and the five-day type
        // as time-share data.
        if (imageType != DATA_TYPE_RT && imageType != DATA_TYPE_HK_RT
                && imageType != DATA_TYPE_FUTURES_RT) {
            return true;
        }
        return false;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    /**
     * Set this before addElement and the last-close setters, which branch on or convert with this
     * value. Changing it later does not recompute the extremes or lastClosePrice.
     */
    public void setStockMarkt(String stockMarkt) {
        this.stockMarkt = stockMarkt;
    }

    public void setInnerCode(String innerCode) {
        this.innerCode = innerCode;
    }

    public void setNewPrice(String newPrice) {
        this.newPrice = newPrice;
    }

    public void setRise(String rise) {
        this.rise = rise;
    }

    public void setOpenPrice(String openPrice) {
        this.openPrice = openPrice;
    }

    public void setLowPrice(String lowPrice) {
        this.lowPrice = lowPrice;
    }

    public void setHighPrice(String highPrice) {
        this.highPrice = highPrice;
    }

    public void setAmplitude(String amplitude) {
        this.amplitude = amplitude;
    }

    public void setTurnover(String turnover) {
        this.turnover = turnover;
    }

    public void setVolumeRate(String volumeRate) {
        this.volumeRate = volumeRate;
    }

    public void setOuterVol(String outerVol) {
        this.outerVol = outerVol;
    }

    public void setInnerVol(String innerVol) {
        this.innerVol = innerVol;
    }

    public void setShengangtong(String shengangtong) {
        this.shengangtong = shengangtong;
    }

    public void setZuoshishangnum(String zuoshishangnum) {
        this.zuoshishangnum = zuoshishangnum;
    }

    public void setMarkUp(String markUp) {
        this.markUp = markUp;
    }

    public void setHqVisable(String hqVisable) {
        this.hqVisable = hqVisable;
    }

    public void setHugangtong(String hugangtong) {
        this.hugangtong = hugangtong;
    }

    public void setCirculation(String circulation) {
        this.circulation = circulation;
    }

    public void setStocktype(String stocktype) {
        this.stocktype = stocktype;
    }

    public void setDelayText(String mDelayString) {
        this.delayText = mDelayString;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public void setIsetf(int isetf) {
        this.isetf = isetf;
    }

    public void setUplimit(String uplimit) {
        this.uplimit = uplimit;
    }

    public void setLowlimit(String lowlimit) {
        this.lowlimit = lowlimit;
    }

    public void setTimeStatus(String timeStatus) {
        this.timeStatus = timeStatus;
    }

    public void setTotalVol(String totalVol) {
        this.totalVol = totalVol;
    }

    public void setTotalTurnover(String totalTurnover) {
        this.totalTurnover = totalTurnover;
    }

    public void setAhStockCode(String ahStockCode) {
        this.ahStockCode = ahStockCode;
    }

    public void setAhStockName(String ahStockName) {
        this.ahStockName = ahStockName;
    }

    public void setAhNewPrice(String ahNewPrice) {
        this.ahNewPrice = ahNewPrice;
    }

    public void setAhUpDown(String ahUpDown) {
        this.ahUpDown = ahUpDown;
    }

    public void setAhUpDownRate(String ahUpDownRate) {
        this.ahUpDownRate = ahUpDownRate;
    }

    public void setAhType(String ahType) {
        this.ahType = ahType;
    }

    public void setAhInnerCode(String ahInnerCode) {
        this.ahInnerCode = ahInnerCode;
    }

    public void setAhTime(String ahTime) {
        this.ahTime = ahTime;
    }

    public void setAhPremium(String ahPremium) {
        this.ahPremium = ahPremium;
    }

    public boolean isElement(QuotePoint element, int i) {
        // Returns whether the point at slot i has the same timestamp as element. An empty list or
        // an i past the end returns false. i must be non-negative, because a negative index
        // reaches ArrayList.get.
        int size = imageEntity.size();
        if (size <= 0) {
            return false;
        }
        if (i >= size) {
            return false;
        }
        return imageEntity.get(i).getTimestamp()
                .equals(element.getTimestamp());
    }

    /**
     * Returns the live list rather than a copy. Points added through it skip the extreme updates
     * that addElement performs.
     */
    public ArrayList<QuotePoint> getImageEntity() {
        return imageEntity;
    }

    public int getImageDataSize() {
        return imageDataSize;
    }

    public QuotePoint getLastImageElement() {
        return lastImageElement;
    }

    public long getMaxPrice() {
        return maxPrice;
    }

    public long getMinPrice() {
        return minPrice;
    }

    public long getMaxVol() {
        return maxVol;
    }

    public long getLastClosePrice() {
        return lastClosePrice;
    }

    public void setLast5DayClosePrice(String price) {
        // Converts with StockFormatter.toScaledPrice using the current stockMarkt and overwrites
        // lastClosePrice for any image type. lastClosePriceStr is left unchanged.
        this.lastClosePrice = StockFormatter.toScaledPrice(price, stockMarkt);
    }

    public void setLastClosePriceStr(String data) {
        this.lastClosePriceStr = data;

        // For the five-day type only the string is stored, and lastClosePrice comes from
        // setLast5DayClosePrice. For other types the numeric value follows the string, and
        // whichever of the two setters runs last wins.
        if (imageType != ATStockImageEntity.DATA_TYPE_5Day_RT) {
            this.lastClosePrice = StockFormatter
                    .toScaledPrice(data, stockMarkt);
        }
    }

    public String getMaxRate() {
        return maxRate;
    }

    public String getMinRate() {
        return minRate;
    }

    public String getVol() {
        return vol;
    }

    public int getIsShowDetail() {
        return isShowDetail;
    }

    public void setIsShowDetail(int isShowDetail) {
        this.isShowDetail = isShowDetail;
    }

    public String getPeratio() {
        return peratio;
    }

    public void setPeratio(String peratio) {
        this.peratio = peratio;
    }

    public String getPlatename() {
        return platename;
    }

    public void setPlatename(String platename) {
        this.platename = platename;
    }

    public String getPlateid() {
        return plateid;
    }

    public void setPlateid(String plateid) {
        this.plateid = plateid;
    }

    public String limitdown() {
        return limitdown;
    }

    public String stockTotalValue() {
        return stockTotalValue;
    }

    /**
     * stockTotalValue and the public totalstockvalue are separate fields with separate accessors,
     * so setting one leaves the other unchanged.
     */
    public void setStockTotalValue(String s) {
        stockTotalValue = s;
    }

    public String litotalvaluetrade() {
        return this.litotalvaluetrade;
    }

    public void setQratio(String qratio) {
        this.qratio = qratio;
    }

    public void setWratio(String wratio) {
        this.wratio = wratio;
    }

    public void setWb(String s) {
        wb = s;
    }

    public String qratio() {
        return qratio;
    }

    public String wratio() {
        return wratio;
    }

    public String wb() {
        return wb;
    }

    public void setOpenState(String openState) {
        this.openState = openState;
    }

    public void setOpenStateText(String s) {
        this.openStateText = s;
    }

    public String getOpenStateText() {
        return openStateText;
    }

    public String getOpenState() {
        return openState;
    }

    public void setTransactiontype(String s) {
        this.transactiontype = s;
    }

    public String getTransactiontype() {
        return transactiontype;
    }

    public void setTurnoverRatio(String s) {
        this.turnoverRatio = s;
    }

    public String getTurnoverRatio() {
        return this.turnoverRatio;
    }

    public void setUnchange(String s) {
        this.unchange = s;
    }

    public String getUnchange() {
        return unchange;
    }

    public String getPriceWeight() {
        return priceWeight;
    }

    public void setSuspend(String s) {
        this.suspend = s;
    }

    public String getSuspend() {
        return suspend;
    }

    public void setIsshortsell(int shortsell) {
        this.isshortsell = shortsell;
    }

    public int getIsshortsell() {
        return isshortsell;
    }

    public String getOpenInterestVol() {
        return openInterestVol;
    }

    public void setDiscount(String d) {
        this.discount = d;
    }

    public String getDiscount() {
        return discount;
    }

    public void setBullish(String name) {
        this.bullish = name;
    }

    public void setBearish(String name) {
        this.bearish = name;
    }

    public String getBullish() {
        return bullish;
    }

    public String getBearish() {
        return bearish;
    }

    public void setIsfinancial(int i) {
        this.isfinancial = i;
    }

    public void setPlatetype(int type) {
        this.platetype = type;
    }

    public int getPlatetype() {
        return platetype;
    }

    public void setPlateupdownrate(String rate) {
        this.plateupdownrate = rate;
    }

    public String getPlateupdownrate() {
        return plateupdownrate;
    }

    public void setPernetValue(String pernet) {
        this.pernetValue = pernet;
    }

    public String getPernetValue() {
        return pernetValue;
    }

    public void setDiscountText(String discountText) {
        this.discountText = discountText;
    }

    public String getDiscountText() {
        return discountText;
    }

    @Override
    public String lastClosePriceStr() {
        return this.lastClosePriceStr;
    }

    public String delayText() {
        return this.delayText;
    }

    public String getSignType() {
        return this.signType;
    }

    public String callbackdate() {
        return callbackdate;
    }

    public String delistingtext() {
        return delistingtext;
    }

    public String discount() {
        return discount;
    }

    public String discountText() {
        return discountText;
    }

    public String exvisible() {
        return exvisible;
    }

    /**
     * Many get-prefixed accessors from here on read the same field as a bare-named accessor
     * elsewhere, for example getAhInnerCode and ahInnerCode.
     */
    public String getAhInnerCode() {
        return ahInnerCode;
    }

    public String getAhMarket() {
        return ahMarket;
    }

    public String getAhNewPrice() {
        return ahNewPrice;
    }

    public String getAhPremium() {
        return ahPremium;
    }

    public String getAhStockCode() {
        return ahStockCode;
    }

    public String getAhStockName() {
        return ahStockName;
    }

    public String getAhTime() {
        return ahTime;
    }

    public String getAhType() {
        return ahType;
    }

    public String getAhUpDown() {
        return ahUpDown;
    }

    public String getAhUpDownRate() {
        return ahUpDownRate;
    }

    public String getAmplitude() {
        return amplitude;
    }

    public String getCallbackdate() {
        return callbackdate;
    }

    public String getCatips() {
        return catips;
    }

    public String getCirculation() {
        return circulation;
    }

    public String getCloseSettlement() {
        return closeSettlement;
    }

    public String getDateTime() {
        return dateTime;
    }

    public String getDelayText() {
        return delayText;
    }

    public String getDelistingtext() {
        return delistingtext;
    }

    public String getDlpitem() {
        return dlpitem;
    }

    public String getDlptitle() {
        return dlptitle;
    }

    public String getExvisible() {
        return exvisible;
    }

    public String getHighPrice() {
        return highPrice;
    }

    public String getHqVisable() {
        return hqVisable;
    }

    public String getHugangtong() {
        return hugangtong;
    }

    public int getImageType() {
        return imageType;
    }

    public String getIndexcode() {
        return indexcode;
    }

    public String getIndexinnercode() {
        return indexinnercode;
    }

    public String getIndexmarket() {
        return indexmarket;
    }

    public String getIndexname() {
        return indexname;
    }

    public String getIndexupdownrate() {
        return indexupdownrate;
    }

    public String getInnerCode() {
        return innerCode;
    }

    public String getInnerVol() {
        return innerVol;
    }

    public int getIsetf() {
        return isetf;
    }

    public int getIsfinancial() {
        return isfinancial;
    }

    public String getLastClosePriceStr() {
        return lastClosePriceStr;
    }

    public String getLevel2warning() {
        return level2warning;
    }

    public String getLimitdown() {
        return limitdown;
    }

    public int getListingstatecode() {
        return listingstatecode;
    }

    public String getLitotalvaluetrade() {
        return litotalvaluetrade;
    }

    public String getLowPrice() {
        return lowPrice;
    }

    public String getLowlimit() {
        return lowlimit;
    }

    public String getMarkUp() {
        return markUp;
    }

    public String getMyquoteurl() {
        return myquoteurl;
    }

    public String getNewPrice() {
        return newPrice;
    }

    public String getOpenPrice() {
        return openPrice;
    }

    public String getOuterVol() {
        return outerVol;
    }

    public String getPerunitincome() {
        return perunitincome;
    }

    public String getPublicfloatshareqty() {
        return publicfloatshareqty;
    }

    public String getQratio() {
        return qratio;
    }

    public String getQuotelevel() {
        return quotelevel;
    }

    public String getRasinglimit() {
        return rasinglimit;
    }

    public String getRestdaycount() {
        return restdaycount;
    }

    public String getRise() {
        return rise;
    }

    public String getShengangtong() {
        return shengangtong;
    }

    public String getShowmyquote() {
        return showmyquote;
    }

    public String getStockCode() {
        return stockCode;
    }

    public String getStockMarkt() {
        return stockMarkt;
    }

    public String getStockName() {
        return stockName;
    }

    public String getStockTotalValue() {
        return stockTotalValue;
    }

    public String getStocktype() {
        return stocktype;
    }

    public String getSuspendclue() {
        return suspendclue;
    }

    public int getSwitchhastempcode() {
        return switchhastempcode;
    }

    public int getSwitchinncode() {
        return switchinncode;
    }

    public int getSwitchmarket() {
        return switchmarket;
    }

    public String getSwitchnowv() {
        return switchnowv;
    }

    public String getSwitchshowtitle() {
        return switchshowtitle;
    }

    public String getSwitchstockname() {
        return switchstockname;
    }

    public String getSwitchsuspend() {
        return switchsuspend;
    }

    public String getSwitchsymbol() {
        return switchsymbol;
    }

    public String getSwitchtitle() {
        return switchtitle;
    }

    public int getSwitchtype() {
        return switchtype;
    }

    public String getSwitchupdown() {
        return switchupdown;
    }

    public String getSwitchupdownrate() {
        return switchupdownrate;
    }

    public String getTimeStatus() {
        return timeStatus;
    }

    public String getTotalTurnover() {
        return totalTurnover;
    }

    public String getTotalVol() {
        return totalVol;
    }

    public String getTotalfloatshareval() {
        return totalfloatshareval;
    }

    public String getTotalstocknum() {
        return totalstocknum;
    }

    public String getTotalstockvalue() {
        return totalstockvalue;
    }

    public String getTurnover() {
        return turnover;
    }

    public String getTurnoverrate() {
        return turnoverrate;
    }

    public String getUnlogshowtxt() {
        return unlogshowtxt;
    }

    public String getUplimit() {
        return uplimit;
    }

    public String getVolumeRate() {
        return volumeRate;
    }

    public String getWb() {
        return wb;
    }

    public String getWratio() {
        return wratio;
    }

    public String getZuoshishangnum() {
        return zuoshishangnum;
    }

    public String indexcode() {
        return indexcode;
    }

    public String indexinnercode() {
        return indexinnercode;
    }

    public String indexmarket() {
        return indexmarket;
    }

    public String indexname() {
        return indexname;
    }

    public String indexupdownrate() {
        return indexupdownrate;
    }

    @Override
    public long lastClosePrice() {
        return lastClosePrice;
    }

    public int listingstatecode() {
        return listingstatecode;
    }

    /**
     * For time-share charts, widens the range so the last close sits in the middle.
     */
    @Override
    public long maxPrice() {
        // When twice the last close exceeds maxPrice + minPrice, the close lies above the
        // midpoint, so the top becomes 2 × close − min. Example: close 1000, max 1010 and min 960
        // give 2000 > 1970, so this returns 1040 and the range 960..1040 is centred on 1000. It
        // reads the raw minPrice field rather than minPrice(), so the two methods never widen both
        // sides at once.
        if (imageType == DATA_TYPE_RT || imageType == DATA_TYPE_5Day_RT
                || imageType == DATA_TYPE_FUTURES_RT || imageType == DATA_TYPE_HK_RT
                || imageType == DATA_TYPE_US_RT || imageType == DATA_TYPE_FUND_RT) {
            if (lastClosePrice != -1) {
                if (lastClosePrice * 2 > maxPrice + minPrice) {
                    return lastClosePrice * 2 - minPrice;
                }
            }
        }
        return maxPrice;
    }

    @Override
    public long maxVol() {
        return maxVol;
    }

    /**
     * For time-share charts, widens the range so the last close sits in the middle.
     */
    @Override
    public long minPrice() {
        // Mirror of maxPrice(). Example: close 1000, max 1050 and min 980 give 2000 < 2030, so
        // this returns 2000 − 1050 = 950, while maxPrice() stays at 1050. A close exactly at the
        // midpoint changes neither side, and a lastClosePrice of -1 turns the centring off.
        if (imageType == DATA_TYPE_RT || imageType == DATA_TYPE_5Day_RT
                || imageType == DATA_TYPE_FUTURES_RT || imageType == DATA_TYPE_HK_RT
                || imageType == DATA_TYPE_US_RT || imageType == DATA_TYPE_FUND_RT) {
            if (lastClosePrice != -1) {
                if (lastClosePrice * 2 < minPrice + maxPrice) {
                    return lastClosePrice * 2 - maxPrice;
                }
            }
        }
        return minPrice;
    }

    public String pernetValue() {
        return pernetValue;
    }

    public String perunitincome() {
        return perunitincome;
    }

    public String plateid() {
        return plateid;
    }

    public String platename() {
        return platename;
    }

    public int platetype() {
        return platetype;
    }

    public String plateupdownrate() {
        return plateupdownrate;
    }

    public String priceWeight() {
        return priceWeight;
    }

    public String publicfloatshareqty() {
        return publicfloatshareqty;
    }

    public String rasinglimit() {
        return rasinglimit;
    }

    public String restdaycount() {
        return restdaycount;
    }

    public void setAhMarket(String ahMarket) {
        this.ahMarket = ahMarket;
    }

    public void setCallbackdate(String callbackdate) {
        this.callbackdate = callbackdate;
    }

    public void setCatips(String catips) {
        this.catips = catips;
    }

    public void setDelistingtext(String delistingtext) {
        this.delistingtext = delistingtext;
    }

    public void setDlpitem(String dlpitem) {
        this.dlpitem = dlpitem;
    }

    public void setDlptitle(String dlptitle) {
        this.dlptitle = dlptitle;
    }

    public void setExvisible(String exvisible) {
        this.exvisible = exvisible;
    }

    public void setIndexcode(String indexcode) {
        this.indexcode = indexcode;
    }

    public void setIndexinnercode(String indexinnercode) {
        this.indexinnercode = indexinnercode;
    }

    public void setIndexmarket(String indexmarket) {
        this.indexmarket = indexmarket;
    }

    public void setIndexname(String indexname) {
        this.indexname = indexname;
    }

    public void setIndexupdownrate(String indexupdownrate) {
        this.indexupdownrate = indexupdownrate;
    }

    public void setLevel2warning(String level2warning) {
        this.level2warning = level2warning;
    }

    public void setLimitdown(String limitdown) {
        this.limitdown = limitdown;
    }

    public void setListingstatecode(int listingstatecode) {
        this.listingstatecode = listingstatecode;
    }

    public void setLitotalvaluetrade(String litotalvaluetrade) {
        this.litotalvaluetrade = litotalvaluetrade;
    }

    public void setMyquoteurl(String myquoteurl) {
        this.myquoteurl = myquoteurl;
    }

    public void setPerunitincome(String perunitincome) {
        this.perunitincome = perunitincome;
    }

    public void setPublicfloatshareqty(String publicfloatshareqty) {
        this.publicfloatshareqty = publicfloatshareqty;
    }

    public void setQuotelevel(String quotelevel) {
        this.quotelevel = quotelevel;
    }

    public void setRasinglimit(String rasinglimit) {
        this.rasinglimit = rasinglimit;
    }

    public void setRestdaycount(String restdaycount) {
        this.restdaycount = restdaycount;
    }

    public void setShowmyquote(String showmyquote) {
        this.showmyquote = showmyquote;
    }

    public void setSuspendclue(String suspendclue) {
        this.suspendclue = suspendclue;
    }

    public void setSwitchhastempcode(int switchhastempcode) {
        this.switchhastempcode = switchhastempcode;
    }

    public void setSwitchinncode(int switchinncode) {
        this.switchinncode = switchinncode;
    }

    public void setSwitchmarket(int switchmarket) {
        this.switchmarket = switchmarket;
    }

    public void setSwitchnowv(String switchnowv) {
        this.switchnowv = switchnowv;
    }

    public void setSwitchshowtitle(String switchshowtitle) {
        this.switchshowtitle = switchshowtitle;
    }

    public void setSwitchstockname(String switchstockname) {
        this.switchstockname = switchstockname;
    }

    public void setSwitchsuspend(String switchsuspend) {
        this.switchsuspend = switchsuspend;
    }

    public void setSwitchsymbol(String switchsymbol) {
        this.switchsymbol = switchsymbol;
    }

    public void setSwitchtitle(String switchtitle) {
        this.switchtitle = switchtitle;
    }

    public void setSwitchtype(int switchtype) {
        this.switchtype = switchtype;
    }

    public void setSwitchupdown(String switchupdown) {
        this.switchupdown = switchupdown;
    }

    public void setSwitchupdownrate(String switchupdownrate) {
        this.switchupdownrate = switchupdownrate;
    }

    public void setTotalfloatshareval(String totalfloatshareval) {
        this.totalfloatshareval = totalfloatshareval;
    }

    public void setTotalstocknum(String totalstocknum) {
        this.totalstocknum = totalstocknum;
    }

    public void setTotalstockvalue(String totalstockvalue) {
        this.totalstockvalue = totalstockvalue;
    }

    public void setTurnoverrate(String turnoverrate) {
        this.turnoverrate = turnoverrate;
    }

    public void setUnlogshowtxt(String unlogshowtxt) {
        this.unlogshowtxt = unlogshowtxt;
    }

    /**
     * vol is a display string stored as given. It has no link to maxVol, which is computed from
     * the points.
     */
    public void setVol(String vol) {
        this.vol = vol;
    }

    @Override
    public String signType() {
        return signType;
    }

    @Override
    public int size() {
        // Counts the points actually loaded, which can be fewer than capability(). Because it
        // reads the list, it cannot be called after clear.
        return imageEntity.size();
    }

    public int switchhastempcode() {
        return switchhastempcode;
    }

    public int switchinncode() {
        return switchinncode;
    }

    public int switchmarket() {
        return switchmarket;
    }

    public String switchnowv() {
        return switchnowv;
    }

    public String switchshowtitle() {
        return switchshowtitle;
    }

    public String switchstockname() {
        return switchstockname;
    }

    public String switchsuspend() {
        return switchsuspend;
    }

    public String switchsymbol() {
        return switchsymbol;
    }

    public String switchtitle() {
        return switchtitle;
    }

    public int switchtype() {
        return switchtype;
    }

    public String switchupdown() {
        return switchupdown;
    }

    public String switchupdownrate() {
        return switchupdownrate;
    }

    public String totalfloatshareval() {
        return totalfloatshareval;
    }

    public String totalstocknum() {
        return totalstocknum;
    }

    public String totalstockvalue() {
        return totalstockvalue;
    }

    public String turnoverrate() {
        return turnoverrate;
    }

    @Override
    public String vol() {
        return vol;
    }

    /**
     * Returns the element at the index, clamped to the last one; null when empty or negative.
     */
    @Override
    public QuotePoint elementAt(int index) {
        // Example: with 10 points, index 15 returns the point in slot 9 and index 3 the point in
        // slot 3, so positions past the loaded data map to the latest point.
        if (!imageEntity.isEmpty() && index >= 0) {
            int i = index >= imageEntity.size() ? imageEntity.size() - 1 : index;
            return imageEntity.get(i);
        }
        return null;
    }
}
