/*
 * Holds one stock's quote fields and its order price limits, all kept as strings and parsed to
 * BigDecimal only on demand. getCalcuMarketPrice and getCalcuStrategyPrice pick the buy-side
 * (high) or sell-side (low) limit by saleType. When that limit is not set, they fall back to the
 * current price, and on any parse failure they return 1. isStockLimitInfoNotSet is the single test
 * for "no limit", shared by both calculators, isSpecialTrade and the display text and colour
 * helpers. The remaining members are plain accessors.
 */
package com.talrevel.trade.normal.entity;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.talrevel.stock.data.entity.TradePositionData;
import com.talrevel.trade.R;
import com.norrira.base.chart.MarketInfo;

import java.math.BigDecimal;
import java.util.List;

public class TradeNormalStockDetail {
    private String stockcode;
    private String stockname;
    private String symbol;
    private String nowv;
    /**
     * Cache for getNowvBigDecimal, built from nowv on first use and reused afterwards; both price
     * calculators fall back to it when a limit is unset.
     */
    private BigDecimal nowvBigDecimal;
    private String preclose;
    private String openp;
    private String highp;
    private String lowp;
    private String updown;
    private String updownrate;
    private String avgvalue;
    private String rasinglimit; //涨停价
    private String limitdown;   //跌停价

    /**
     * 买入限价
     */
    private String buyStockLimitInfo;
    /**
     * 卖出限价
     */
    private String sellStockLimitInfo;
    /**
     * 涨停价(买入)
     */
    private String highStockLimitInfo;
    /**
     * 涨停价（卖出）
     */
    private String lowStockLimitInfo;
    /**
     * Parsed copies of highStockLimitInfo and lowStockLimitInfo, filled by getCalcuMarketPrice on
     * first successful parse and returned as they are on later calls.
     */
    private BigDecimal highStockLimitInfoBigDecimal;
    private BigDecimal lowStockLimitInfoBigDecimal;
    /**
     * 保护限价（买入）
     */
    private String strategyHighLimitInfo;
    /**
     * 保护限价（卖出）
     */
    private String strategyLowLimitInfo;
    /**
     * Parsed copies of the strategy limit strings, filled and reused by getCalcuStrategyPrice in
     * the same way as the stock limit caches above.
     */
    private BigDecimal strategyHighLimitInfoBigDecimal;
    private BigDecimal strategyLowLimitInfoBigDecimal;

    /**
     * Gson reads this from either an "upLimit" or an "uplimit" key, so both spellings in the
     * payload land in this field.
     */
    @SerializedName(value = "upLimit", alternate = "uplimit")
    private String upLimit;
    private String lowlimit;
    private int openstatus;//是否停牌

    private int noProfit;//是否盈利
    /*************************************
     * 0:买入
     * 1:卖出
     ***************************************/
    private int saleType = 0;

    private String boardname;

    private String weightedVotingRights;


    private String innercode;

    private String market;

    private String exchangeMarket;

    private String secuAbbrEx;

    List<TradePositionData> five;

    private int buyUnit;

    private TradeNormalTradeEntity stockPositionInfo;
    private boolean isEnableRegistration;
    private int timelineCount;
    private MarketInfo iEntityData;
    /** Strategy label price, filled from the strategy limit query. */
    private String labelPrice;
    private int isVIE;
    public String zuoshishangnum;
    private int isRegistration;

    /**
     * Price used for order calculations: the buy limit when saleType is 0, otherwise the sell
     * limit, or the current price when that limit is unset. Only 0 is tested, so any other
     * saleType value takes the sell branch. For example, a buy with highStockLimitInfo "10.50"
     * returns 10.50, and a buy with "--" returns nowv parsed.
     */
    public BigDecimal getCalcuMarketPrice() {
        try {
            //买
            if (saleType == 0) {
                // "--" or an empty or null limit means no limit, so the current price stands in
                // for it.
                if (isStockLimitInfoNotSet(highStockLimitInfo)) {
                    return getNowvBigDecimal();
                }
                // The string is parsed only while the cache is empty. If parsing throws, the cache
                // stays null and the catch below supplies the result.
                if (highStockLimitInfoBigDecimal == null) {
                    highStockLimitInfoBigDecimal = new BigDecimal(highStockLimitInfo);
                }
                return highStockLimitInfoBigDecimal;
            }
            // Sell side: the same scheme as above, but using the low limit and its own cache.
            if (isStockLimitInfoNotSet(lowStockLimitInfo)) {
                return getNowvBigDecimal();
            }
            if (lowStockLimitInfoBigDecimal == null) {
                lowStockLimitInfoBigDecimal = new BigDecimal(lowStockLimitInfo);
            }
            return lowStockLimitInfoBigDecimal;
        } catch (Exception e) {
            // Any failure yields 1. This covers a malformed limit string such as "abc", and also a
            // null or malformed nowv thrown from getNowvBigDecimal during the fallback.
            return new BigDecimal(1);
        }
    }

    /**
     * Same selection as getCalcuMarketPrice, but over the protection (strategy) limits:
     * strategyHighLimitInfo for a buy (saleType 0), strategyLowLimitInfo otherwise, with the same
     * current-price fallback and the same result of 1 on failure.
     */
    public BigDecimal getCalcuStrategyPrice() {
        try {
            //买
            if (saleType == 0) {
                if (isStockLimitInfoNotSet(strategyHighLimitInfo)) {
                    return getNowvBigDecimal();
                }
                if (strategyHighLimitInfoBigDecimal == null) {
                    strategyHighLimitInfoBigDecimal = new BigDecimal(strategyHighLimitInfo);
                }
                return strategyHighLimitInfoBigDecimal;
            }
            if (isStockLimitInfoNotSet(strategyLowLimitInfo)) {
                return getNowvBigDecimal();
            }
            if (strategyLowLimitInfoBigDecimal == null) {
                strategyLowLimitInfoBigDecimal = new BigDecimal(strategyLowLimitInfo);
            }
            return strategyLowLimitInfoBigDecimal;

        } catch (Exception e) {
            return new BigDecimal(1);
        }
    }

    /**
     * 是否是特殊交易品种
     */
    public boolean isSpecialTrade() {
        // True only when both the buy and the sell limit strings hold a value other than "--" or
        // empty; one unset side makes it false.
        return !isStockLimitInfoNotSet(buyStockLimitInfo) && !isStockLimitInfoNotSet(sellStockLimitInfo);
    }

    /**
     * Text to show for a limit. A set limit is returned as it is. An unset one becomes "--" when
     * market is "12" or "13", and the default text otherwise. For example, limit "" with market
     * "12" gives "--", and with market "1" it gives the default text.
     */
    public String getStockLimitInfoNotSet(String limit) {
        String defValue = "不设限";
        if (isStockLimitInfoNotSet(limit)) {
            if (TextUtils.equals("12", market) || TextUtils.equals("13", market)) {
                defValue = "--";
            }
        } else {
            defValue = limit;
        }
        return defValue;
    }

    /**
     * Picks colour Base_NC12 for an unset limit and Base_NC14 for a set one, using the same test
     * as the display text.
     */
    public int getStockLimitInfoNotSetColor(Context context, String limit) {
        return ContextCompat.getColor(context,
                isStockLimitInfoNotSet(limit) ? R.color.Base_NC12 : R.color.Base_NC14);
    }

    /**
     * The shared "no limit" rule: the literal "--", an empty string or null all count as unset.
     * Any other text, even one that is not a number, counts as set.
     */
    public boolean isStockLimitInfoNotSet(String limit) {
        return "--".equals(limit) || TextUtils.isEmpty(limit);
    }

    /**
     * 是否支持保护限价
     */
    public boolean isSupportProtectionPriceLimit() {
        // Needs both exchangeMarket equal to "SH" and the registration flag set through
        // setEnableRegistration.
        return isSHMarket() && isEnableRegistration;
    }

    public boolean isKeChuang() {
        // Substring match on boardname; a null or empty board name gives false. isChuangYe below
        // uses the same rule.
        return !TextUtils.isEmpty(boardname) && boardname.contains("科创");
    }

    public boolean isChuangYe() {
        return !TextUtils.isEmpty(boardname) && boardname.contains("创业");
    }

    public boolean isEnableRegistration() {
        return isEnableRegistration;
    }

    public boolean isSHMarket() {
        // TextUtils.equals is null-safe and case-sensitive, so a null or lower-case exchangeMarket
        // gives false.
        return TextUtils.equals("SH", exchangeMarket);
    }

    public String getStockcode() {
        return stockcode;
    }

    public void setStockcode(String stockcode) {
        this.stockcode = stockcode;
    }

    public String getStockname() {
        return stockname;
    }

    public void setStockname(String stockname) {
        this.stockname = stockname;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getNowv() {
        return nowv;
    }

    public void setNowv(String nowv) {
        this.nowv = nowv;
    }
    /**
     * There is no catch here: a null nowv throws NullPointerException and a malformed one throws
     * NumberFormatException to the caller. Only the two calculators above turn these into the
     * value 1.
     */
    public BigDecimal getNowvBigDecimal() {
        if (nowvBigDecimal == null) {
            nowvBigDecimal = new BigDecimal(nowv);
        }
        return nowvBigDecimal;
    }

    public String getPreclose() {
        return preclose;
    }

    public void setPreclose(String preclose) {
        this.preclose = preclose;
    }

    public String getOpenp() {
        return openp;
    }

    public void setOpenp(String openp) {
        this.openp = openp;
    }

    public String getHighp() {
        return highp;
    }

    public void setHighp(String highp) {
        this.highp = highp;
    }

    public String getLowp() {
        return lowp;
    }

    public void setLowp(String lowp) {
        this.lowp = lowp;
    }

    public String getUpdown() {
        return updown;
    }

    public void setUpdown(String updown) {
        this.updown = updown;
    }

    public String getUpdownrate() {
        return updownrate;
    }

    public void setUpdownrate(String updownrate) {
        this.updownrate = updownrate;
    }

    public String getAvgvalue() {
        return avgvalue;
    }

    public void setAvgvalue(String avgvalue) {
        this.avgvalue = avgvalue;
    }

    public String getUpLimit() {
        return upLimit;
    }

    public void setUpLimit(String upLimit) {
        this.upLimit = upLimit;
    }

    public String getRasinglimit() {
        return rasinglimit;
    }

    public void setRasinglimit(String rasinglimit) {
        this.rasinglimit = rasinglimit;
    }

    public String getLowlimit() {
        return lowlimit;
    }

    public void setLowlimit(String lowlimit) {
        this.lowlimit = lowlimit;
    }

    public String getLimitdown() {
        return limitdown;
    }

    public void setLimitdown(String limitdown) {
        this.limitdown = limitdown;
    }

    /**
     * The buy and sell sides keep separate caches, so switching saleType makes the calculators
     * read the other side's limit rather than a value cached for the old side.
     */
    public void setSaleType(int saleType) {
        this.saleType = saleType;
    }


    public String getInnercode() {
        return innercode;
    }

    public void setInnercode(String innercode) {
        this.innercode = innercode;
    }

    public void setHighStockLimitInfo(String highStockLimitInfo) {
        this.highStockLimitInfo = highStockLimitInfo;
    }

    public String getLowStockLimitInfo() {
        return lowStockLimitInfo;
    }

    public int getIsVIE() {
        return isVIE;
    }

    public void setLowStockLimitInfo(String lowStockLimitInfo) {
        this.lowStockLimitInfo = lowStockLimitInfo;
    }

    public String getBuyStockLimitInfo() {
        return buyStockLimitInfo;
    }

    public void setBuyStockLimitInfo(String buyStockLimitInfo) {
        this.buyStockLimitInfo = buyStockLimitInfo;
    }

    public String getStrategyLowLimitInfo() {
        return strategyLowLimitInfo;
    }

    public void setStrategyLowLimitInfo(String strategyLowLimitInfo) {
        this.strategyLowLimitInfo = strategyLowLimitInfo;
    }

    public String getStrategyHighLimitInfo() {
        return strategyHighLimitInfo;
    }

    public void setStrategyHighLimitInfo(String strategyHighLimitInfo) {
        this.strategyHighLimitInfo = strategyHighLimitInfo;
    }

    public String getMarket() {
        return market;
    }

    public int getIsRegistration() {
        return isRegistration;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public String getSellStockLimitInfo() {
        return sellStockLimitInfo;
    }

    public void setSellStockLimitInfo(String sellStockLimitInfo) {
        this.sellStockLimitInfo = sellStockLimitInfo;
    }

    public TradeNormalTradeEntity getStockPositionInfo() {
        return stockPositionInfo;
    }

    public void setStockPositionInfo(TradeNormalTradeEntity stockPositionInfo) {
        this.stockPositionInfo = stockPositionInfo;
    }

    public MarketInfo getIEntityData() {
        return iEntityData;
    }

    public void setIEntityData(MarketInfo iEntityData) {
        this.iEntityData = iEntityData;
    }

    public String getHighStockLimitInfo() {
        return highStockLimitInfo;
    }

    public int getTimelineCount() {
        return timelineCount;
    }

    public void setTimelineCount(int timelineCount) {
        this.timelineCount = timelineCount;
    }

    public String getWeightedVotingRights() {
        return weightedVotingRights;
    }

    public int getOpenstatus() {
        return openstatus;
    }

    public int getNoProfit() {
        return noProfit;
    }

    public String getExchangeMarket() {
        return exchangeMarket;
    }

    public void setEnableRegistration(boolean enableRegistration) {
        isEnableRegistration = enableRegistration;
    }

    public String getSecuAbbrEx() {
        return secuAbbrEx;
    }

    public int getBuyUnit() {
        return buyUnit;
    }

    public List<TradePositionData> getFive() {
        return five;
    }

    public void setBuyUnit(int buyUnit) {
        this.buyUnit = buyUnit;
    }

    public void setFive(List<TradePositionData> five) {
        this.five = five;
    }


    public String getLabelPrice() {
        return labelPrice;
    }

    public void setLabelPrice(String labelPrice) {
        this.labelPrice = labelPrice;
    }
}
