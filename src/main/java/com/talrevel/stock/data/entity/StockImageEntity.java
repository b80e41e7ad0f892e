/*
 * Holds one instrument's chart series together with its quote fields, and keeps a running price
 * and volume range as elements arrive. Callers set the market, previous close, session flags and
 * counts through the setters, then feed elements to addElement. addElement folds each element into
 * maxPrice, minPrice and maxVol, using a rule picked by market and imageType, and only then
 * appends it. Readers use size, elementAt, capability and the range getters; for the intraday
 * types maxPrice() and minPrice() widen the stored range so it sits evenly around lastClosePrice.
 * Most other members are plain getters and setters, and clear drops the series list.
 */
package com.talrevel.stock.data.entity;

import android.text.TextUtils;

import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.image.basic.StockDisplayUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 即时图/K线图实体
 */
public class StockImageEntity implements IEntityData {
    /**
     * 即时图（分时图）数据类型 - 五日图
     */
    public static final int DATA_TYPE_5Day_RT = 23;
    /**
     * 即时图（分时图）数据类型 - 基金
     */
    public static final int DATA_TYPE_FUND_RT = 21;
    /**
     * 即时图（分时图）数据类型 - 国际期货
     */
    public static final int DATA_TYPE_FUTURES_RT = 19;
    /**
     * 即时图（分时图）数据类型 - 港股
     */
    public static final int DATA_TYPE_HK_RT = 18;
    /**
     * K线图数据类型
     */
    public static final int DATA_TYPE_KL = 5;
    /**
     * Remaining K-line codes. disposeData sends each of these, together with DATA_TYPE_KL, to
     * disposeKLData, and isKLTimeType returns true for all of them.
     */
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
    /**
     * 即时图（分时图）数据类型
     */
    public static final int DATA_TYPE_RT = 0;
    /**
     * 即时图（分时图）数据类型 - 美股
     */
    public static final int DATA_TYPE_US_RT = 22;
    /**
     * The text fields below are stored as received and returned unchanged by their getters. Only a
     * few are read by logic here: isAnPan, totalcount, lastClosePriceStr, showmyquote and the
     * convertible bond code and name.
     */
    private String IPOAnpanDate;
    private String IPOAnpanTime;
    private String IPOEndDate;
    private String IPOEndTime;
    private String IPOPublishDate;
    private String IPOStartDate;
    private String IPOdate;
    private String advertiseIcon;
    private String advertiseSkipType;
    private String advertiseSkipValue;
    private String advertiseTip;
    private String advertiseTitle;
    /**
     * Public and may be null; isAfterHoursType treats null as "no after-hours line" and reads
     * isShowAfterMktLine only when an object is set.
     */
    public StockAfterMkt afterMkt;
    private String ahInnerCode;
    private String ahMarket;
    private String ahNewPrice;
    private String ahPremium;
    private String ahStockCode;
    private String ahStockName;
    private String ahTime;
    private String ahType;
    private String ahUpDown;
    private String ahUpDownRate;
    private String amplitude;
    private String anpanEndTime;
    private String anpanStartTime;
    private String avgvalue;
    private String bearish;
    private String boardName;
    private String bullish;
    private String callAuction;
    private String callAuctionRV;
    public String callbackdate;
    private String catips;
    private String circulation;
    private String closeSettlement;
    private String convertpremiumrate1;
    private String convertpremiumrate2;
    private String convertvalue;
    private String dataSource;
    private String dateTime;
    private String debt;
    private String delayText;
    public String delistingtext;
    private String discount;
    private String discountText;
    private String downmax;
    private String eps;
    private String epsttm;
    private String exchangeMarket;
    private String exvisible;
    public String flowsharenum;
    public String flowsharevalue;
    /**
     * Written through setHasUserDefWarning, whose parameter name differs in case from this field.
     */
    private int hasuserdefwarning;
    private String highPrice;
    private String historyMaxPrice;
    private String hqVisable;
    private String hugangtong;
    /**
     * Expected point count for the chart, written only by setDataCapacity and 0 until then.
     * capability falls back to it for types without a fixed count, and oneDaySize and
     * isOneDayFirst divide it by 5.
     */
    private int imageDataSize;
    public String indexcode;
    public String indexinnercode;
    public String indexmarket;
    public String indexname;
    public String indexupdownrate;
    private String innerCode;
    private String innerVol;
    /**
     * Compared only against "1" through "1".equals, so null or any other value counts as not set
     * in capability and setDataCapacity.
     */
    private String isAnPan;
    private int isDlp;
    private boolean isEnableRegistration;
    private String isIPO;
    private String isKlineShow;
    private int isRegistration;
    private int isVIE;
    private int isetf;
    public boolean isshowdkcolor;
    /**
     * Returned by getStockImageIcon; setStockImageIcon stores the caller's list reference as
     * given.
     */
    private List<MarketImageBean> jsicon;
    private String lastClosePriceStr;
    private StockImageElement lastImageElement;
    public String level2warning;
    private String limitdown;
    public String litotalvaluetrade;
    private String lowPrice;
    private String lowlimit;
    private String lvtwoadvertising;
    private String lvtwoadvertisingjumpurl;
    private String markUp;
    // 图表数据最大值
    private long maxPrice;
    /**
     * Text rates from the quote, separate from the long maxPrice and minPrice range that
     * addElement computes.
     */
    private String maxRate;
    // 成交量最大值，用于计算成交量显示刻度
    private long maxVol;
    // 图表数据最小值
    private long minPrice;
    private String minRate;
    private String monthUpDownRate;
    public String myquoteurl;
    private String naps;
    private String netfinancecashflow;
    private String netinvestcashflow;
    private String netoperatecashflow;
    private String newPrice;
    private int noProfit;
    private String noticeContent;
    private String noticeJumpAddr;
    private String noticeJumpType;
    private String openInterestVol;
    private String openPrice;
    private String openState;
    private String openStateText;
    private String outerVol;
    private String pb;
    private String pe;
    private String pefy;
    private String peh5;
    private String pelyr;
    private String peratio;
    private String pernetValue;
    public String perunitincome;
    private String pettm;
    private String pinnercode;
    private String platecode;
    private String plateid;
    private String platename;
    private String plateupdownrate;
    private String pmarket;
    private String priceWeight;
    private String ps;
    public String publicfloatshareqty;
    private String qratio;
    /**
     * Exposed through myQuoteLevel rather than a getter of the same name.
     */
    public String quotelevel;
    private String rasinglimit;
    private String relationConvertibleBondCode;
    private String relationConvertibleBondInnerCode;
    private String relationConvertibleBondLastPx;
    private String relationConvertibleBondName;
    private String relationConvertibleBondPremiumrate;
    private String relationConvertibleBondUpDownRate;
    private String reminderid;
    public String restdaycount;
    private String rise;
    private String roe;
    private String secuAbbrEx;
    private int secucategorycode;
    private String shengangtong;
    public String showmyquote;
    public String signType;
    // 股票代码
    private String stockCode;
    // 市场代码
    private String stockMarkt;
    private String stockName;
    private String stockTotalValue;
    private String stocktype;
    private String suspend;
    private String suspendclue;
    public int switchhastempcode;
    public int switchinncode;
    public int switchmarket;
    public String switchnowv;
    public String switchshowtitle;
    public String switchstockname;
    public String switchsuspend;
    public String switchsymbol;
    public String switchtitle;
    public String switchupdown;
    public String switchupdownrate;
    private int tag;
    private String tagDisplay;
    private String timeStatus;
    private String totalTurnover;
    private String totalVol;
    /**
     * Kept as text; setDataCapacity parses it with Integer.parseInt when isAnPan is "1", so it
     * must then hold a decimal integer or NumberFormatException is thrown.
     */
    private String totalcount;
    public String totalfloatshareval;
    public String totalstocknum;
    public String totalstockvalue;
    private String transactiontype;
    private String turnover;
    private String turnoverRatio;
    public String turnoverrate;
    private String unchange;
    private String underlyingstockcode;
    private int underlyingstockinnercode;
    private String underlyingstocklastpx;
    private int underlyingstockmarket;
    private String underlyingstockname;
    private String underlyingstockupdownrate;
    public String unlogshowtxt;
    /**
     * Exposed through upLimit, whose capitalisation differs from this field.
     */
    private String uplimit;
    private String upmax;
    private String vol;
    private String volumeRate;
    private List<List<String>> wanlist;
    public String wb;
    private String weekUpDownRate;
    private int weightedVotingRights;
    public String wratio;
    private String yearUpDownRate;
    private String zuoshishangnum;
    /**
     * Ordered element series, replaced by a new list in the constructor. clear sets it to null, so
     * methods that read it, such as size, addElement and elementAt, expect clear not to have run.
     */
    private ArrayList<StockImageElement> imageEntity = null;
    // 上一交易日收盘价
    private long lastClosePrice = -1;
    private int isfinancial = 0;
    private int isshortsell = 0;
    private int isShowDetail = 0;
    /**
     * Like switchtype and listingstatecode, -1 is what the getter returns until the matching
     * setter runs; the int flags above default to 0.
     */
    private int platetype = -1;
    public int switchtype = -1;
    public int listingstatecode = -1;
    /**
     * Zero or less means no count was given: capability then uses 240 for DATA_TYPE_RT, and
     * setDataCapacity passes the value as it stands to MarketTypeUtil.getFiveDayCapacity.
     */
    private int timelineCount = 0;
    /**
     * Only stored and returned; no logic here depends on it.
     */
    private int chartType = 0;
    // 即时图、K线图数据类型
    private int imageType;

    /**
     * The list is created here, so addElement and the range logic can call isEmpty on the very
     * first element.
     */
    public StockImageEntity(int imageType) {
        this.imageType = imageType;
        imageEntity = new ArrayList<>();
    }

    /**
     * Routes the range update by imageType. DATA_TYPE_FUND_RT and any code not listed fall to
     * default, so such elements are still appended by addElement but leave maxPrice, minPrice and
     * maxVol unchanged.
     */
    private void disposeData(IElementData elementData) {
        switch (imageType) {
            case DATA_TYPE_RT:
            case DATA_TYPE_HK_RT:
            case DATA_TYPE_FUTURES_RT:
            case DATA_TYPE_US_RT:
            case DATA_TYPE_5Day_RT:
                disposeRTData(elementData);
                break;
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
                disposeKLData(elementData);
                break;
            default:
                break;
        }
    }

    /**
     * Range rule used for every element when the market is a fund market, whatever imageType is.
     * Only maxPrice and minPrice move; maxVol is never updated on this path.
     */
    private void disposeFundData(IElementData elementData) {
        long price = elementData.getClose();
        // -1 marks "no second price". For market "19" the open price also takes part in the range,
        // so both close and open can set the extremes.
        long calculationPrice = -1;
        if ("19".equals(stockMarkt)) {
            calculationPrice = elementData.getOpen();
        }

        // Seeds both ends from the first close, because the long fields start at 0 and a 0 minimum
        // would otherwise never be raised.
        if (imageEntity.isEmpty()) {
            maxPrice = price;
            minPrice = price;
        }

        if (maxPrice < price) {
            maxPrice = price;
        }
        // With no second price, calculationPrice is -1 and cannot raise maxPrice unless maxPrice
        // is itself below -1.
        if (maxPrice < calculationPrice) {
            maxPrice = calculationPrice;
        }

        // Negative closes never lower the minimum. The open price lowers it only when it is above
        // zero. Example with market "19": close 105, open 98 and minPrice 100 give minPrice 98.
        if (price >= 0) {
            if (price < minPrice) {
                minPrice = price;
            }
            if (calculationPrice < minPrice && calculationPrice > 0) {
                minPrice = calculationPrice;
            }
        }
    }

    /**
     * K-line range: the highest high, the lowest low and the largest volume seen so far, kept
     * across all elements added.
     */
    private void disposeKLData(IElementData elementData) {
        // The first element seeds all three values. Without this, minPrice would stay at its
        // initial 0 for positive prices. The Math.max and Math.min lines below then leave the
        // seeded values unchanged for that same element.
        if (imageEntity.isEmpty()) {
            maxPrice = elementData.getHigh();
            minPrice = elementData.getLow();
            maxVol = elementData.getVol();
        }
        maxPrice = Math.max(maxPrice, elementData.getHigh());
        minPrice = Math.min(minPrice, elementData.getLow());
        maxVol = Math.max(maxVol, elementData.getVol());
    }

    /**
     * Intraday range covering both the close line and the average line. Zero or negative values
     * are kept out of the minimum so that empty points do not pull the lower bound to zero.
     */
    private void disposeRTData(IElementData elementData) {
        long price = elementData.getClose();
        long avgPrice = elementData.getAverage();
        // 非基金和港股etf计算均价时用一个公式,基金和港股etf用另外一个公式
        if (!MarketTypeUtil.isFundOrHkEtfMarket(stockMarkt)) {
            // For markets where isFundOrHkEtfMarket is false, the raw average is rescaled before
            // comparison. Integer division by 10 drops the last digit (12345 becomes 1234), and
            // StockDisplayUtils.roundUpDigit of the raw average is added. This method uses the
            // result only for the range and does not write it back to the element.
            avgPrice = elementData.getAverage() / 10 + StockDisplayUtils.roundUpDigit(elementData.getAverage());
        }
        long vol = elementData.getVol();
        // First-element seeding: maxPrice takes the larger of close and average, and minPrice
        // takes the close. The average is allowed to lower minPrice only when it is positive.
        if (imageEntity.isEmpty()) {
            maxPrice = Math.max(price, avgPrice);
            minPrice = price;
            if (avgPrice > 0) {
                minPrice = Math.min(price, avgPrice);
            }
            maxVol = vol;
        }
        // The maximum takes every value, including zeros, while the two checks below keep
        // non-positive values out of the minimum.
        maxPrice = Math.max(maxPrice, Math.max(price, avgPrice));
        if (price > 0) {
            minPrice = Math.min(minPrice, price);
        }
        if (avgPrice > 0) {
            minPrice = Math.min(minPrice, avgPrice);
        }
        // maxVol is the largest single-element volume, the value the volume scale is built from.
        maxVol = Math.max(maxVol, vol);
    }

    @Override
    public String IPOAnpanDate() {
        return IPOAnpanDate;
    }

    @Override
    public String IPOAnpanTime() {
        return IPOAnpanTime;
    }

    @Override
    public String IPOEndDate() {
        return IPOEndDate;
    }

    @Override
    public String IPOEndTime() {
        return IPOEndTime;
    }

    @Override
    public String IPOPublishDate() {
        return IPOPublishDate;
    }

    @Override
    public String IPOStartDate() {
        return IPOStartDate;
    }

    @Override
    public String IPOdate() {
        return IPOdate;
    }

    /**
     * Entry point for filling the series. setStockMarkt, and the constructor's imageType, must
     * already be set, because both choose the range rule. Elements are appended in call order;
     * nothing is sorted or de-duplicated here.
     */
    public void addElement(StockImageElement element) {
        if (MarketTypeUtil.isFundMarket(stockMarkt)) {
            disposeFundData(element);
        } else {
            disposeData(element);
        }
        // Appending after the range update is what lets the dispose methods see an empty list on
        // the first element and seed the extremes from it.
        imageEntity.add(element);
    }

    @Override
    public String advertiseIcon() {
        return advertiseIcon;
    }

    @Override
    public String advertiseSkipType() {
        return advertiseSkipType;
    }

    @Override
    public String advertiseSkipValue() {
        return advertiseSkipValue;
    }

    @Override
    public String advertiseTip() {
        return advertiseTip;
    }

    @Override
    public String advertiseTitle() {
        return advertiseTitle;
    }

    @Override
    public String ahInnerCode() {
        return ahInnerCode;
    }

    @Override
    public String ahMarket() {
        return ahMarket;
    }

    @Override
    public String ahNewPrice() {
        return ahNewPrice;
    }

    @Override
    public String ahPremium() {
        return ahPremium;
    }

    @Override
    public String ahStockCode() {
        return ahStockCode;
    }

    @Override
    public String ahStockName() {
        return ahStockName;
    }

    @Override
    public String ahTime() {
        return ahTime;
    }

    @Override
    public String ahType() {
        return ahType;
    }

    @Override
    public String ahUpDown() {
        return ahUpDown;
    }

    @Override
    public String ahUpDownRate() {
        return ahUpDownRate;
    }

    @Override
    public String amplitude() {
        return amplitude;
    }

    @Override
    public String anpanEndTime() {
        return anpanEndTime;
    }

    @Override
    public String anpanStartTime() {
        return anpanStartTime;
    }

    @Override
    public String avgvalue() {
        return avgvalue;
    }

    @Override
    public String bearish() {
        return bearish;
    }

    @Override
    public String boardName() {
        return boardName;
    }

    @Override
    public String bullish() {
        return bullish;
    }

    @Override
    public String callAuction() {
        return callAuction;
    }

    @Override
    public String callAuctionRV() {
        return callAuctionRV;
    }

    @Override
    public String callbackdate() {
        return callbackdate;
    }

    /**
     * Number of slots the chart lays out along the time axis. Fixed counts are used for several
     * intraday types; otherwise it is the value from setDataCapacity.
     */
    @Override
    public int capability() {
        // 基金（非基金即时图）按实际数据条数
        if (MarketTypeUtil.isFundMarket(stockMarkt) && imageType != DATA_TYPE_FUND_RT) {
            // Fund markets that are not DATA_TYPE_FUND_RT use the element count less one, floored
            // at 0. For example, 241 elements give 240 and an empty list gives 0.
            return imageEntity.size() <= 0 ? 0 : imageEntity.size() - 1;
        }

        // HK and DATA_TYPE_RT charts get fixed counts only when isAnPan is not "1". In the isAnPan
        // "1" case they fall through to imageDataSize, which setDataCapacity then takes from
        // totalcount.
        if (imageType == DATA_TYPE_HK_RT && !"1".equals(isAnPan)) {
            return 330;
        } else if (imageType == DATA_TYPE_FUTURES_RT) {
            return 270;
        } else if (imageType == DATA_TYPE_RT && !"1".equals(isAnPan)) {
            // A positive timelineCount overrides the default of 240 for DATA_TYPE_RT.
            return timelineCount <= 0 ? 240 : timelineCount;
        } else if (imageType == DATA_TYPE_US_RT) {
            return 390;
        } else {
            // Reached by DATA_TYPE_5Day_RT, DATA_TYPE_FUND_RT, the K-line codes and the isAnPan
            // "1" cases. It returns 0 if setDataCapacity has not run.
            return imageDataSize;
        }
    }

    @Override
    public String catips() {
        return catips;
    }

    @Override
    public int chartType() {
        return chartType;
    }

    @Override
    public String circulation() {
        return circulation;
    }

    /**
     * Empties and drops the series list and forgets lastImageElement. The range values and every
     * quote field keep their current values.
     */
    @Override
    public void clear() {
        if (imageEntity != null) {
            imageEntity.clear();
            imageEntity = null;
        }
        lastImageElement = null;
    }

    @Override
    public String closeSettlement() {
        return closeSettlement;
    }

    @Override
    public String dataSource() {
        return dataSource;
    }

    @Override
    public String dateTime() {
        return dateTime;
    }

    @Override
    public String debt() {
        return debt;
    }

    @Override
    public String delayText() {
        return delayText;
    }

    @Override
    public String delistingtext() {
        return delistingtext;
    }

    @Override
    public String discount() {
        return discount;
    }

    @Override
    public String discountText() {
        return discountText;
    }

    /**
     * Removes adjacent elements whose timestamps are equal, keeping the later one of each run.
     * Only neighbours are compared, so repeats must be next to each other, and maxPrice, minPrice
     * and maxVol are not recomputed.
     */
    public void distinct() {
        if (imageEntity.size() < 1) {
            return;
        }
        for (int i = 1; i < imageEntity.size(); i++) {
            // Trace with timestamps A,A,A,B. At i=1 index 0 is removed, leaving A,A,B, and i drops
            // to 0. The loop brings i back to 1, which removes index 0 again and leaves A,B. Then
            // B is compared with A and kept.
            if (imageEntity.get(i).getTimestamp().equals(imageEntity.get(i - 1).getTimestamp())) {
                imageEntity.remove(i - 1);
                // 删除后当前元素前移，需重新与前一个比较
                i--;
            }
        }
    }

    @Override
    public String downmax() {
        return downmax;
    }

    @Override
    public String eps() {
        return eps;
    }

    @Override
    public String epsttm() {
        return epsttm;
    }

    @Override
    public String exvisible() {
        return exvisible;
    }

    @Override
    public String flowsharenum() {
        return flowsharenum;
    }

    @Override
    public String flowsharevalue() {
        return flowsharevalue;
    }

    public StockAfterMkt getAfterMkt() {
        return afterMkt;
    }

    @Override
    public String getConvertpremiumrate1() {
        return convertpremiumrate1;
    }

    @Override
    public String getConvertpremiumrate2() {
        return convertpremiumrate2;
    }

    @Override
    public String getConvertvalue() {
        return convertvalue;
    }

    @Override
    public String getExchangeMarket() {
        return exchangeMarket;
    }

    @Override
    public String getHqVisable() {
        return hqVisable;
    }

    public int getIsShowDetail() {
        return isShowDetail;
    }

    /**
     * Decimal places for this instrument's prices: 3, 4 or 2. The checks run in this order, so a
     * market for which isFundOrHkEtfMarket is true returns 3 before the isFundMarket check is
     * reached.
     */
    @Override
    public int getPoint() {
        if (MarketTypeUtil.isFundOrHkEtfMarket(stockMarkt)) {
            return 3;
        }
        if (MarketTypeUtil.isFundMarket(stockMarkt)) {
            // imageType 50 is not among the constants declared in this class.
            if (imageType == 50) {
                return 2;
            }
            return 4;
        }
        return 2;
    }

    public String getRelationConvertibleBondCode() {
        return relationConvertibleBondCode;
    }

    public String getRelationConvertibleBondInnerCode() {
        return relationConvertibleBondInnerCode;
    }

    public String getRelationConvertibleBondLastPx() {
        return relationConvertibleBondLastPx;
    }

    public String getRelationConvertibleBondName() {
        return relationConvertibleBondName;
    }

    public String getRelationConvertibleBondPremiumrate() {
        return relationConvertibleBondPremiumrate;
    }

    public String getRelationConvertibleBondUpDownRate() {
        return relationConvertibleBondUpDownRate;
    }

    @Override
    public int getSecucategorycode() {
        return secucategorycode;
    }

    @Override
    public List<MarketImageBean> getStockImageIcon() {
        return jsicon;
    }

    @Override
    public String getUnderlyingstockcode() {
        return underlyingstockcode;
    }

    @Override
    public int getUnderlyingstockinnercode() {
        return underlyingstockinnercode;
    }

    @Override
    public String getUnderlyingstocklastpx() {
        return underlyingstocklastpx;
    }

    @Override
    public int getUnderlyingstockmarket() {
        return underlyingstockmarket;
    }

    @Override
    public String getUnderlyingstockname() {
        return underlyingstockname;
    }

    @Override
    public String getUnderlyingstockupdownrate() {
        return underlyingstockupdownrate;
    }

    @Override
    public int hasuserdefwarning() {
        return hasuserdefwarning;
    }

    @Override
    public String highPrice() {
        return highPrice;
    }

    @Override
    public String historyMaxPrice() {
        return historyMaxPrice;
    }

    @Override
    public String hugangtong() {
        return hugangtong;
    }

    @Override
    public int imageType() {
        return imageType;
    }

    @Override
    public String indexcode() {
        return indexcode;
    }

    @Override
    public String indexinnercode() {
        return indexinnercode;
    }

    @Override
    public String indexmarket() {
        return indexmarket;
    }

    @Override
    public String indexname() {
        return indexname;
    }

    @Override
    public String indexupdownrate() {
        return indexupdownrate;
    }

    @Override
    public String innerCode() {
        return innerCode;
    }

    @Override
    public String innerVol() {
        return innerVol;
    }

    /**
     * True only when an afterMkt object is set and its isShowAfterMktLine flag is on.
     */
    @Override
    public boolean isAfterHoursType() {
        return afterMkt != null && afterMkt.isShowAfterMktLine;
    }

    @Override
    public String isAnPan() {
        return isAnPan;
    }

    /**
     * Both the bond code and the bond name must be non-empty; TextUtils.isEmpty treats null and ""
     * alike.
     */
    public boolean isContainRelationConvert() {
        return !TextUtils.isEmpty(relationConvertibleBondCode) && !TextUtils.isEmpty(relationConvertibleBondName);
    }

    @Override
    public boolean isDlp() {
        return isDlp == 1;
    }

    /**
     * Tells whether the stored element at pos has the same timestamp as imageElement. It returns
     * false on an empty list or when pos is past the end; pos must not be negative, because
     * List.get would then throw.
     */
    public boolean isElement(StockImageElement imageElement, int pos) {
        int size = imageEntity.size();
        if (size > 0) {
            if (pos < size) {
                return imageEntity.get(pos).getTimestamp().equals(imageElement.getTimestamp());
            }
        }
        return false;
    }

    @Override
    public boolean isEnableRegistration() {
        return isEnableRegistration;
    }

    /**
     * Timestamp equality between two elements. A null oldElement gives false, while curElement and
     * its timestamp must be non-null.
     */
    public boolean isEqualElement(StockImageElement curElement, StockImageElement oldElement) {
        if (oldElement == null) {
            return false;
        }
        return curElement.getTimestamp().equals(oldElement.getTimestamp());
    }

    @Override
    public int isEtf() {
        return isetf;
    }

    @Override
    public String isIPO() {
        return isIPO;
    }

    @Override
    public boolean isIsshowdkcolor() {
        return isshowdkcolor;
    }

    /**
     * True for every imageType except DATA_TYPE_RT, DATA_TYPE_HK_RT and DATA_TYPE_FUTURES_RT. That
     * includes the US, five-day and fund intraday codes.
     */
    @Override
    public boolean isKLTimeType() {
        return imageType != DATA_TYPE_RT && imageType != DATA_TYPE_HK_RT && imageType != DATA_TYPE_FUTURES_RT;
    }

    @Override
    public String isKlineShow() {
        return isKlineShow;
    }

    /**
     * Uses the imageType argument, not the field. Example with imageDataSize 1200: oneDaySize is
     * 240, so indexes 240, 480, 720 and 960 return true, while 0 and 241 return false.
     */
    @Override
    public boolean isOneDayFirst(int index, int imageType) {
        return imageType == DATA_TYPE_5Day_RT && index != 0 && index % (imageDataSize / 5) == 0;
    }

    @Override
    public int isRegistration() {
        return isRegistration;
    }

    @Override
    public int isShowDetail() {
        return isShowDetail;
    }

    @Override
    public int isVIE() {
        return isVIE;
    }

    @Override
    public int isfinancial() {
        return isfinancial;
    }

    @Override
    public int isshortsell() {
        return isshortsell;
    }

    @Override
    public long lastClosePrice() {
        return lastClosePrice;
    }

    @Override
    public String lastClosePriceStr() {
        return lastClosePriceStr;
    }

    @Override
    public String level2warning() {
        return level2warning;
    }

    @Override
    public String limitdown() {
        return limitdown;
    }

    @Override
    public int listingstatecode() {
        return listingstatecode;
    }

    @Override
    public String litotalvaluetrade() {
        return litotalvaluetrade;
    }

    @Override
    public String lowPrice() {
        return lowPrice;
    }

    @Override
    public String lowlimit() {
        return lowlimit;
    }

    @Override
    public String lvtwoadvertising() {
        return lvtwoadvertising;
    }

    @Override
    public String lvtwoadvertisingjumpurl() {
        return lvtwoadvertisingjumpurl;
    }

    @Override
    public String markUp() {
        return markUp;
    }

    /**
     * Worked case with lastClosePrice 1000, stored max 1010 and min 950. Twice the close is 2000,
     * which is above 1960, so this returns 2000 - 950 = 1050 and the range becomes 950..1050. A
     * lastClosePrice of -1 means no close was set, and then the stored value is returned.
     */
    @Override
    public long maxPrice() {
        // 即时图以昨收为中轴对称显示
        if ((imageType == DATA_TYPE_RT
                || imageType == DATA_TYPE_5Day_RT
                || imageType == DATA_TYPE_FUTURES_RT
                || imageType == DATA_TYPE_HK_RT
                || imageType == DATA_TYPE_US_RT
                || imageType == DATA_TYPE_FUND_RT)
                && lastClosePrice != -1 && lastClosePrice * 2 > maxPrice + minPrice) {
            return lastClosePrice * 2 - minPrice;
        }

        // K-line types, and intraday ranges whose stored midpoint is already at or above the
        // close, return the stored maximum unchanged.
        return maxPrice;
    }

    @Override
    public String maxRate() {
        return maxRate;
    }

    @Override
    public long maxVol() {
        return maxVol;
    }

    /**
     * Mirror of maxPrice(). With close 1000, max 1050 and min 980, the sum 2030 is above 2000, so
     * this returns 2000 - 1050 = 950 while maxPrice() keeps 1050. When the sum equals twice the
     * close, both getters return the stored values.
     */
    @Override
    public long minPrice() {
        // 即时图以昨收为中轴对称显示
        if ((imageType == DATA_TYPE_RT
                || imageType == DATA_TYPE_5Day_RT
                || imageType == DATA_TYPE_FUTURES_RT
                || imageType == DATA_TYPE_HK_RT
                || imageType == DATA_TYPE_US_RT
                || imageType == DATA_TYPE_FUND_RT)
                && lastClosePrice != -1 && lastClosePrice * 2 < maxPrice + minPrice) {
            return lastClosePrice * 2 - maxPrice;
        }
        return minPrice;
    }

    @Override
    public String minRate() {
        return minRate;
    }

    @Override
    public String monthUpDownRate() {
        return monthUpDownRate;
    }

    /**
     * Backed by the quotelevel field, set through setQuotelevel.
     */
    @Override
    public String myQuoteLevel() {
        return quotelevel;
    }

    @Override
    public String myQuoteurl() {
        return myquoteurl;
    }

    @Override
    public String naps() {
        return naps;
    }

    @Override
    public String netfinancecashflow() {
        return netfinancecashflow;
    }

    @Override
    public String netinvestcashflow() {
        return netinvestcashflow;
    }

    @Override
    public String netoperatecashflow() {
        return netoperatecashflow;
    }

    @Override
    public String newPrice() {
        return newPrice;
    }

    @Override
    public int noProfit() {
        return noProfit;
    }

    @Override
    public String noticeContent() {
        return noticeContent;
    }

    @Override
    public String noticeJumpAddr() {
        return noticeJumpAddr;
    }

    @Override
    public String noticeJumpType() {
        return noticeJumpType;
    }

    /**
     * Points per day for the five-day chart, by integer division of imageDataSize by 5. For
     * example, 1200 gives 240, and 0 is returned before setDataCapacity runs.
     */
    @Override
    public int oneDaySize() {
        return imageDataSize / 5;
    }

    @Override
    public String openInterestVol() {
        return openInterestVol;
    }

    @Override
    public String openPrice() {
        return openPrice;
    }

    @Override
    public String openState() {
        return openState;
    }

    @Override
    public String openStateText() {
        return openStateText;
    }

    @Override
    public String outerVol() {
        return outerVol;
    }

    @Override
    public String pb() {
        return pb;
    }

    @Override
    public String pe() {
        return pe;
    }

    @Override
    public String pefy() {
        return pefy;
    }

    @Override
    public String peh5() {
        return peh5;
    }

    @Override
    public String pelyr() {
        return pelyr;
    }

    @Override
    public String peratio() {
        return peratio;
    }

    @Override
    public String pernetValue() {
        return pernetValue;
    }

    @Override
    public String perunitincome() {
        return perunitincome;
    }

    @Override
    public String pettm() {
        return pettm;
    }

    @Override
    public String pinnercode() {
        return pinnercode;
    }

    @Override
    public String platecode() {
        return platecode;
    }

    @Override
    public String plateid() {
        return plateid;
    }

    @Override
    public String platename() {
        return platename;
    }

    @Override
    public int platetype() {
        return platetype;
    }

    @Override
    public String plateupdownrate() {
        return plateupdownrate;
    }

    @Override
    public String pmarket() {
        return pmarket;
    }

    @Override
    public String priceWeight() {
        return priceWeight;
    }

    @Override
    public String ps() {
        return ps;
    }

    @Override
    public String publicfloatshareqty() {
        return publicfloatshareqty;
    }

    @Override
    public String qratio() {
        return qratio;
    }

    @Override
    public String rasinglimit() {
        return rasinglimit;
    }

    @Override
    public String reminderid() {
        return reminderid;
    }

    @Override
    public String restdaycount() {
        return restdaycount;
    }

    @Override
    public String rise() {
        return rise;
    }

    @Override
    public String roe() {
        return roe;
    }

    @Override
    public String secuAbbrEx() {
        return secuAbbrEx;
    }

    public void setAdvertiseIcon(String advertiseIcon) {
        this.advertiseIcon = advertiseIcon;
    }

    public void setAdvertiseSkipType(String advertiseSkipType) {
        this.advertiseSkipType = advertiseSkipType;
    }

    public void setAdvertiseSkipValue(String advertiseSkipValue) {
        this.advertiseSkipValue = advertiseSkipValue;
    }

    public void setAdvertiseTip(String advertiseTip) {
        this.advertiseTip = advertiseTip;
    }

    public void setAdvertiseTitle(String advertiseTitle) {
        this.advertiseTitle = advertiseTitle;
    }

    public void setAfterMkt(StockAfterMkt afterMkt) {
        this.afterMkt = afterMkt;
    }

    public void setAhInnerCode(String ahInnerCode) {
        this.ahInnerCode = ahInnerCode;
    }

    public void setAhMarket(String ahMarket) {
        this.ahMarket = ahMarket;
    }

    public void setAhNewPrice(String ahNewPrice) {
        this.ahNewPrice = ahNewPrice;
    }

    public void setAhPremium(String ahPremium) {
        this.ahPremium = ahPremium;
    }

    public void setAhStockCode(String ahStockCode) {
        this.ahStockCode = ahStockCode;
    }

    public void setAhStockName(String ahStockName) {
        this.ahStockName = ahStockName;
    }

    public void setAhTime(String ahTime) {
        this.ahTime = ahTime;
    }

    public void setAhType(String ahType) {
        this.ahType = ahType;
    }

    public void setAhUpDown(String ahUpDown) {
        this.ahUpDown = ahUpDown;
    }

    public void setAhUpDownRate(String ahUpDownRate) {
        this.ahUpDownRate = ahUpDownRate;
    }

    public void setAmplitude(String amplitude) {
        this.amplitude = amplitude;
    }

    public void setAnpanEndTime(String anpanEndTime) {
        this.anpanEndTime = anpanEndTime;
    }

    public void setAnpanStartTime(String anpanStartTime) {
        this.anpanStartTime = anpanStartTime;
    }

    public void setAvgvalue(String avgvalue) {
        this.avgvalue = avgvalue;
    }

    public void setBearish(String bearish) {
        this.bearish = bearish;
    }

    public void setBoardName(String boardName) {
        this.boardName = boardName;
    }

    public void setBullish(String bullish) {
        this.bullish = bullish;
    }

    public void setCallAuction(String callAuction) {
        this.callAuction = callAuction;
    }

    public void setCallAuctionRV(String callAuctionRV) {
        this.callAuctionRV = callAuctionRV;
    }

    public void setCallbackdate(String callbackdate) {
        this.callbackdate = callbackdate;
    }

    public void setCatips(String catips) {
        this.catips = catips;
    }

    public void setChartType(int chartType) {
        this.chartType = chartType;
    }

    public void setCirculation(String circulation) {
        this.circulation = circulation;
    }

    public void setConvertpremiumrate1(String convertpremiumrate1) {
        this.convertpremiumrate1 = convertpremiumrate1;
    }

    public void setConvertpremiumrate2(String convertpremiumrate2) {
        this.convertpremiumrate2 = convertpremiumrate2;
    }

    public void setConvertvalue(String convertvalue) {
        this.convertvalue = convertvalue;
    }

    /**
     * Sets imageDataSize, which capability and the five-day helpers read. setIsAnPan,
     * setTimelineCount and, when isAnPan is "1", setTotalcount must run first, because their
     * values are read here. stockMarket is used only for the five-day case.
     */
    public void setDataCapacity(String stockMarket) {
        int capacity = 240;
        // Trace: HK intraday without isAnPan "1" gives 330, and DATA_TYPE_RT without it gives 270.
        // DATA_TYPE_RT with isAnPan "1" skips all branches and keeps 240, then the isAnPan block
        // below replaces it.
        if (imageType == DATA_TYPE_HK_RT && !"1".equals(isAnPan)) {
            capacity = 330;
        } else if (imageType == DATA_TYPE_RT && !"1".equals(isAnPan)) {
            capacity = 270;
        } else if (imageType != DATA_TYPE_RT) {
            if (imageType == DATA_TYPE_US_RT) {
                capacity = 390;
            } else if (imageType == DATA_TYPE_5Day_RT) {
                // The five-day count comes from MarketTypeUtil, based on the market argument and
                // timelineCount.
                capacity = MarketTypeUtil.getFiveDayCapacity(stockMarket, timelineCount);
            }
        }
        // When isAnPan is "1", totalcount wins over every value chosen above, for any imageType.
        if ("1".equals(isAnPan)) {
            imageDataSize = Integer.parseInt(totalcount);
            return;
        }
        imageDataSize = capacity;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public void setDebt(String debt) {
        this.debt = debt;
    }

    public void setDelayText(String delayText) {
        this.delayText = delayText;
    }

    public void setDelistingtext(String delistingtext) {
        this.delistingtext = delistingtext;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public void setDiscountText(String discountText) {
        this.discountText = discountText;
    }

    public void setDownmax(String downmax) {
        this.downmax = downmax;
    }

    public void setEnableRegistration(boolean enableRegistration) {
        isEnableRegistration = enableRegistration;
    }

    public void setEps(String eps) {
        this.eps = eps;
    }

    public void setEpsttm(String epsttm) {
        this.epsttm = epsttm;
    }

    public void setExchangeMarket(String exchangeMarket) {
        this.exchangeMarket = exchangeMarket;
    }

    public void setExvisible(String exvisible) {
        this.exvisible = exvisible;
    }

    public void setFlowsharenum(String flowsharenum) {
        this.flowsharenum = flowsharenum;
    }

    public void setFlowsharevalue(String flowsharevalue) {
        this.flowsharevalue = flowsharevalue;
    }

    public void setHasUserDefWarning(int hasUserDefWarning) {
        hasuserdefwarning = hasUserDefWarning;
    }

    public void setHighPrice(String highPrice) {
        this.highPrice = highPrice;
    }

    public void setHistoryMaxPrice(String historyMaxPrice) {
        this.historyMaxPrice = historyMaxPrice;
    }

    public void setHqVisable(String hqVisable) {
        this.hqVisable = hqVisable;
    }

    public void setHugangtong(String hugangtong) {
        this.hugangtong = hugangtong;
    }

    public void setIPOAnpanDate(String IPOAnpanDate) {
        this.IPOAnpanDate = IPOAnpanDate;
    }

    public void setIPOAnpanTime(String IPOAnpanTime) {
        this.IPOAnpanTime = IPOAnpanTime;
    }

    public void setIPOEndDate(String IPOEndDate) {
        this.IPOEndDate = IPOEndDate;
    }

    public void setIPOEndTime(String IPOEndTime) {
        this.IPOEndTime = IPOEndTime;
    }

    public void setIPOPublishDate(String IPOPublishDate) {
        this.IPOPublishDate = IPOPublishDate;
    }

    public void setIPOStartDate(String IPOStartDate) {
        this.IPOStartDate = IPOStartDate;
    }

    public void setIPOdate(String IPOdate) {
        this.IPOdate = IPOdate;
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

    public void setInnerCode(String innerCode) {
        this.innerCode = innerCode;
    }

    public void setInnerVol(String innerVol) {
        this.innerVol = innerVol;
    }

    /**
     * Read by capability and setDataCapacity; only the exact text "1" switches them to the isAnPan
     * behaviour.
     */
    public void setIsAnPan(String isAnPan) {
        this.isAnPan = isAnPan;
    }

    public void setIsDlp(int isDlp) {
        this.isDlp = isDlp;
    }

    public void setIsIPO(String isIPO) {
        this.isIPO = isIPO;
    }

    public void setIsKlineShow(String isKlineShow) {
        this.isKlineShow = isKlineShow;
    }

    public void setIsRegistration(int isRegistration) {
        this.isRegistration = isRegistration;
    }

    public void setIsShowDetail(int isShowDetail) {
        this.isShowDetail = isShowDetail;
    }

    public void setIsVIE(int isVIE) {
        this.isVIE = isVIE;
    }

    public void setIsetf(int isetf) {
        this.isetf = isetf;
    }

    public void setIsfinancial(int isfinancial) {
        this.isfinancial = isfinancial;
    }

    public void setIsshortsell(int isshortsell) {
        this.isshortsell = isshortsell;
    }

    public void setIsshowdkcolor(boolean isshowdkcolor) {
        this.isshowdkcolor = isshowdkcolor;
    }

    /**
     * Five-day charts take their reference close from here, because setLastClosePriceStr skips
     * parsing for DATA_TYPE_5Day_RT. setStockMarkt should run first, since the market is passed to
     * the parse.
     */
    public void setLast5DayClosePrice(String lastClosePriceStr) {
        lastClosePrice = StockDisplayUtils.parsePriceScaled(lastClosePriceStr, stockMarkt);
    }

    /**
     * Always stores the text. The parsed long that centres the intraday range is updated here only
     * for types other than five-day.
     */
    public void setLastClosePriceStr(String lastClosePriceStr) {
        this.lastClosePriceStr = lastClosePriceStr;
        // 五日图的昨收由 setLast5DayClosePrice 设置
        if (imageType != DATA_TYPE_5Day_RT) {
            // The scaled long must use the same units as the element prices, because maxPrice()
            // and minPrice() compare it with the values that addElement accumulated.
            lastClosePrice = StockDisplayUtils.parsePriceScaled(lastClosePriceStr, stockMarkt);
        }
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

    public void setLowPrice(String lowPrice) {
        this.lowPrice = lowPrice;
    }

    public void setLowlimit(String lowlimit) {
        this.lowlimit = lowlimit;
    }

    public void setLvtwoadvertising(String lvtwoadvertising) {
        this.lvtwoadvertising = lvtwoadvertising;
    }

    public void setLvtwoadvertisingjumpurl(String lvtwoadvertisingjumpurl) {
        this.lvtwoadvertisingjumpurl = lvtwoadvertisingjumpurl;
    }

    public void setMarkUp(String markUp) {
        this.markUp = markUp;
    }

    public void setMonthUpDownRate(String monthUpDownRate) {
        this.monthUpDownRate = monthUpDownRate;
    }

    public void setMyquoteurl(String myquoteurl) {
        this.myquoteurl = myquoteurl;
    }

    public void setNaps(String naps) {
        this.naps = naps;
    }

    public void setNetfinancecashflow(String netfinancecashflow) {
        this.netfinancecashflow = netfinancecashflow;
    }

    public void setNetinvestcashflow(String netinvestcashflow) {
        this.netinvestcashflow = netinvestcashflow;
    }

    public void setNetoperatecashflow(String netoperatecashflow) {
        this.netoperatecashflow = netoperatecashflow;
    }

    public void setNewPrice(String newPrice) {
        this.newPrice = newPrice;
    }

    public void setNoProfit(int noProfit) {
        this.noProfit = noProfit;
    }

    public void setNoticeContent(String noticeContent) {
        this.noticeContent = noticeContent;
    }

    public void setNoticeJumpAddr(String noticeJumpAddr) {
        this.noticeJumpAddr = noticeJumpAddr;
    }

    public void setNoticeJumpType(String noticeJumpType) {
        this.noticeJumpType = noticeJumpType;
    }

    public void setOpenPrice(String openPrice) {
        this.openPrice = openPrice;
    }

    public void setOpenState(String openState) {
        this.openState = openState;
    }

    public void setOpenStateText(String openStateText) {
        this.openStateText = openStateText;
    }

    public void setOuterVol(String outerVol) {
        this.outerVol = outerVol;
    }

    public void setPb(String pb) {
        this.pb = pb;
    }

    public void setPe(String pe) {
        this.pe = pe;
    }

    public void setPefy(String pefy) {
        this.pefy = pefy;
    }

    public void setPeh5(String peh5) {
        this.peh5 = peh5;
    }

    public void setPelyr(String pelyr) {
        this.pelyr = pelyr;
    }

    public void setPeratio(String peratio) {
        this.peratio = peratio;
    }

    public void setPernetValue(String pernetValue) {
        this.pernetValue = pernetValue;
    }

    public void setPerunitincome(String perunitincome) {
        this.perunitincome = perunitincome;
    }

    public void setPettm(String pettm) {
        this.pettm = pettm;
    }

    public void setPinnercode(String pinnercode) {
        this.pinnercode = pinnercode;
    }

    public void setPlatecode(String platecode) {
        this.platecode = platecode;
    }

    public void setPlateid(String plateid) {
        this.plateid = plateid;
    }

    public void setPlatename(String platename) {
        this.platename = platename;
    }

    public void setPlatetype(int platetype) {
        this.platetype = platetype;
    }

    public void setPlateupdownrate(String plateupdownrate) {
        this.plateupdownrate = plateupdownrate;
    }

    public void setPmarket(String pmarket) {
        this.pmarket = pmarket;
    }

    public void setPs(String ps) {
        this.ps = ps;
    }

    public void setPublicfloatshareqty(String publicfloatshareqty) {
        this.publicfloatshareqty = publicfloatshareqty;
    }

    public void setQratio(String qratio) {
        this.qratio = qratio;
    }

    public void setQuotelevel(String quotelevel) {
        this.quotelevel = quotelevel;
    }

    public void setRasinglimit(String rasinglimit) {
        this.rasinglimit = rasinglimit;
    }

    public void setRelationConvertibleBondCode(String relationConvertibleBondCode) {
        this.relationConvertibleBondCode = relationConvertibleBondCode;
    }

    public void setRelationConvertibleBondInnerCode(String relationConvertibleBondInnerCode) {
        this.relationConvertibleBondInnerCode = relationConvertibleBondInnerCode;
    }

    public void setRelationConvertibleBondLastPx(String relationConvertibleBondLastPx) {
        this.relationConvertibleBondLastPx = relationConvertibleBondLastPx;
    }

    public void setRelationConvertibleBondName(String relationConvertibleBondName) {
        this.relationConvertibleBondName = relationConvertibleBondName;
    }

    public void setRelationConvertibleBondPremiumrate(String relationConvertibleBondPremiumrate) {
        this.relationConvertibleBondPremiumrate = relationConvertibleBondPremiumrate;
    }

    public void setRelationConvertibleBondUpDownRate(String relationConvertibleBondUpDownRate) {
        this.relationConvertibleBondUpDownRate = relationConvertibleBondUpDownRate;
    }

    public void setReminderid(String reminderid) {
        this.reminderid = reminderid;
    }

    public void setRestdaycount(String restdaycount) {
        this.restdaycount = restdaycount;
    }

    public void setRise(String rise) {
        this.rise = rise;
    }

    public void setRoe(String roe) {
        this.roe = roe;
    }

    public void setSecuAbbrEx(String secuAbbrEx) {
        this.secuAbbrEx = secuAbbrEx;
    }

    public void setSecucategorycode(int secucategorycode) {
        this.secucategorycode = secucategorycode;
    }

    public void setShengangtong(String shengangtong) {
        this.shengangtong = shengangtong;
    }

    public void setShowmyquote(String showmyquote) {
        this.showmyquote = showmyquote;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public void setStockImageIcon(List<MarketImageBean> jsicon) {
        this.jsicon = jsicon;
    }

    /**
     * The market code decides the range rule in addElement, the decimal places in getPoint and the
     * price scaling in the close-price setters, so set it before any of those run.
     */
    public void setStockMarkt(String stockMarkt) {
        this.stockMarkt = stockMarkt;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public void setStockTotalValue(String stockTotalValue) {
        this.stockTotalValue = stockTotalValue;
    }

    public void setStocktype(String stocktype) {
        this.stocktype = stocktype;
    }

    public void setSuspend(String suspend) {
        this.suspend = suspend;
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

    public void setTag(int tag) {
        this.tag = tag;
    }

    public void setTagDisplay(String tagDisplay) {
        this.tagDisplay = tagDisplay;
    }

    public void setTimeStatus(String timeStatus) {
        this.timeStatus = timeStatus;
    }

    /**
     * Read later by capability and setDataCapacity. Changing it after setDataCapacity has run does
     * not update imageDataSize.
     */
    public void setTimelineCount(int timelineCount) {
        this.timelineCount = timelineCount;
    }

    public void setTotalTurnover(String totalTurnover) {
        this.totalTurnover = totalTurnover;
    }

    public void setTotalVol(String totalVol) {
        this.totalVol = totalVol;
    }

    /**
     * Stored as text; setDataCapacity parses it only when isAnPan is "1".
     */
    public void setTotalcount(String totalcount) {
        this.totalcount = totalcount;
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

    public void setTransactiontype(String transactiontype) {
        this.transactiontype = transactiontype;
    }

    public void setTurnover(String turnover) {
        this.turnover = turnover;
    }

    public void setTurnoverRatio(String turnoverRatio) {
        this.turnoverRatio = turnoverRatio;
    }

    public void setTurnoverrate(String turnoverrate) {
        this.turnoverrate = turnoverrate;
    }

    public void setUnchange(String unchange) {
        this.unchange = unchange;
    }

    public void setUnderlyingstockcode(String underlyingstockcode) {
        this.underlyingstockcode = underlyingstockcode;
    }

    public void setUnderlyingstockinnercode(int underlyingstockinnercode) {
        this.underlyingstockinnercode = underlyingstockinnercode;
    }

    public void setUnderlyingstocklastpx(String underlyingstocklastpx) {
        this.underlyingstocklastpx = underlyingstocklastpx;
    }

    public void setUnderlyingstockmarket(int underlyingstockmarket) {
        this.underlyingstockmarket = underlyingstockmarket;
    }

    public void setUnderlyingstockname(String underlyingstockname) {
        this.underlyingstockname = underlyingstockname;
    }

    public void setUnderlyingstockupdownrate(String underlyingstockupdownrate) {
        this.underlyingstockupdownrate = underlyingstockupdownrate;
    }

    public void setUnlogshowtxt(String unlogshowtxt) {
        this.unlogshowtxt = unlogshowtxt;
    }

    public void setUplimit(String uplimit) {
        this.uplimit = uplimit;
    }

    public void setUpmax(String upmax) {
        this.upmax = upmax;
    }

    public void setVol(String vol) {
        this.vol = vol;
    }

    public void setVolumeRate(String volumeRate) {
        this.volumeRate = volumeRate;
    }

    /**
     * Stores the given list reference; wanlist returns that same reference.
     */
    public void setWanlist(List<List<String>> wanlist) {
        this.wanlist = wanlist;
    }

    public void setWb(String wb) {
        this.wb = wb;
    }

    public void setWeekUpDownRate(String weekUpDownRate) {
        this.weekUpDownRate = weekUpDownRate;
    }

    public void setWeightedVotingRights(int weightedVotingRights) {
        this.weightedVotingRights = weightedVotingRights;
    }

    public void setWratio(String wratio) {
        this.wratio = wratio;
    }

    public void setYearUpDownRate(String yearUpDownRate) {
        this.yearUpDownRate = yearUpDownRate;
    }

    public void setZuoshishangnum(String zuoshishangnum) {
        this.zuoshishangnum = zuoshishangnum;
    }

    @Override
    public String shengangtong() {
        return shengangtong;
    }

    /**
     * True only for the exact text "1"; null and other values give false.
     */
    @Override
    public boolean showMyQuote() {
        return "1".equals(showmyquote);
    }

    @Override
    public String signType() {
        return signType;
    }

    /**
     * Counts stored elements, which can be fewer than capability. It reflects any removals made by
     * distinct.
     */
    @Override
    public int size() {
        return imageEntity.size();
    }

    /**
     * Reorders the series in place with KlDateComparator and leaves the range values as they are.
     * distinct only removes repeats that sit next to each other.
     */
    public void sort() {
        KlDateComparator comparator = new KlDateComparator();
        Collections.sort(imageEntity, comparator);
    }

    @Override
    public String stockCode() {
        return stockCode;
    }

    @Override
    public String stockMarkt() {
        return stockMarkt;
    }

    @Override
    public String stockName() {
        return stockName;
    }

    @Override
    public String stockTotalValue() {
        return stockTotalValue;
    }

    @Override
    public String stocktype() {
        return stocktype;
    }

    @Override
    public String suspend() {
        return suspend;
    }

    @Override
    public String suspendclue() {
        return suspendclue;
    }

    @Override
    public int switchhastempcode() {
        return switchhastempcode;
    }

    @Override
    public int switchinncode() {
        return switchinncode;
    }

    @Override
    public int switchmarket() {
        return switchmarket;
    }

    @Override
    public String switchnowv() {
        return switchnowv;
    }

    @Override
    public String switchshowtitle() {
        return switchshowtitle;
    }

    @Override
    public String switchstockname() {
        return switchstockname;
    }

    @Override
    public String switchsuspend() {
        return switchsuspend;
    }

    @Override
    public String switchsymbol() {
        return switchsymbol;
    }

    @Override
    public String switchtitle() {
        return switchtitle;
    }

    @Override
    public int switchtype() {
        return switchtype;
    }

    @Override
    public String switchupdown() {
        return switchupdown;
    }

    @Override
    public String switchupdownrate() {
        return switchupdownrate;
    }

    @Override
    public int tag() {
        return tag;
    }

    @Override
    public String tagDisplay() {
        return tagDisplay;
    }

    @Override
    public String timeStatus() {
        return timeStatus;
    }

    @Override
    public String totalTurnover() {
        return totalTurnover;
    }

    @Override
    public String totalVol() {
        return totalVol;
    }

    @Override
    public String totalcount() {
        return totalcount;
    }

    @Override
    public String totalfloatshareval() {
        return totalfloatshareval;
    }

    @Override
    public String totalstocknum() {
        return totalstocknum;
    }

    @Override
    public String totalstockvalue() {
        return totalstockvalue;
    }

    @Override
    public String transactiontype() {
        return transactiontype;
    }

    @Override
    public String turnover() {
        return turnover;
    }

    @Override
    public String turnoverRatio() {
        return turnoverRatio;
    }

    @Override
    public String turnoverrate() {
        return turnoverrate;
    }

    @Override
    public String unchange() {
        return unchange;
    }

    @Override
    public String unlogshowtxt() {
        return unlogshowtxt;
    }

    /**
     * Backed by the lower-case uplimit field, set through setUplimit.
     */
    @Override
    public String upLimit() {
        return uplimit;
    }

    @Override
    public String upmax() {
        return upmax;
    }

    @Override
    public String vol() {
        return vol;
    }

    @Override
    public String volumeRate() {
        return volumeRate;
    }

    @Override
    public List<List<String>> wanlist() {
        return wanlist;
    }

    @Override
    public String wb() {
        return wb;
    }

    @Override
    public String weekUpDownRate() {
        return weekUpDownRate;
    }

    @Override
    public int weightedVotingRights() {
        return weightedVotingRights;
    }

    @Override
    public String wratio() {
        return wratio;
    }

    @Override
    public String yearUpDownRate() {
        return yearUpDownRate;
    }

    @Override
    public String zuoshishangnum() {
        return zuoshishangnum;
    }

    /**
     * Returns null for an empty list or a negative index. An index past the end is clamped to the
     * last element, so a reader one step ahead of the data gets the newest point; for example,
     * index 300 on 241 elements returns element 240.
     */
    @Override
    public StockImageElement elementAt(int index) {
        StockImageElement stockImageElement = null;
        if (!imageEntity.isEmpty() && index >= 0) {
            // The clamp changes only the local copy of index; the caller's value is unaffected.
            if (index >= imageEntity.size()) {
                index = imageEntity.size() - 1;
            }
            stockImageElement = imageEntity.get(index);
        }
        return stockImageElement;
    }
}
