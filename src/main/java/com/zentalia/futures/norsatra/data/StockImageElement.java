/*
 * Represents one point of a price chart series and implements IElementData for the entity that
 * collects such points. Prices arrive as strings, and the numeric getters parse them on demand:
 * they strip a plus sign, take the absolute value and fall back to the previous close when the
 * text is empty. Volumes, previous close and average are already longs, while change, open
 * interest and the current-volume values stay as text. The times field, read through getTimestamp,
 * is what ordering and de-duplication in StockImageEntity compare.
 */
package com.zentalia.futures.norsatra.data;

import com.norsatra.base.settings.QuoteFormatter;

public class StockImageElement implements IElementData {
    private String times;// 时间
    private String open;// 开盘价
    private String high;// 最高价
    private String low;// 最低价
    private String now;// 当前价(或者收盘价)
    /**
     * Kept as a number rather than text. The price getters return it whenever their own string is
     * empty, so with no value set they return 0 for empty input.
     */
    private long preClose;// 昨收
    /**
     * Raw average as supplied; StockImageEntity divides it by ten and adds ImageUtil.getOver
     * before comparing it with prices.
     */
    private long average;	// 当前均价
    /**
     * Filled by StockImageEntity when the element is added under an RT image type, with the signed
     * gap between the adjusted average and the entity's previous close.
     */
    private String averageStr;
    /**
     * Returned by getVol, so this is the value the entity uses for its volume maximum.
     */
    private long curVol;// 单笔成交量
    private long curValue;//单笔成交额

    private long totalVol;// 总成交量
    private long totalValue;//总成交额

    private String updownRate;// 涨跌幅
    private String updown;// 涨跌

    private String openInterest;//持仓量
    private String settlementPrice;//结算价
    private int  longShortFlag;//实(虚）多空标志
    private String futureNowV;//期货现量
    private String spotNowV;//现货现量
    /**
     * Separate from times: getTimeStamp returns this field, while getTimestamp returns times.
     */
    private String timeStamp;//时间戳
    private String nowV;//当前现量
    private String basisNowV;//基差现量
    private String scount;
    private String buyVol;
    private String sellVol;

    /**
     * Returns the stored change rate, whereas getUpDownRate and its numbered variants always
     * return null.
     */
    @Override
    public String updownRate() {
        return updownRate;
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
    public String getBasisNowV() {
        return basisNowV;
    }

    @Override
    public String getBuyVol() {
        return buyVol;
    }

    // 为空时以昨收代替
    @Override
    public long getClose() {
        // Non-empty text is parsed after removing every '+', and Math.abs drops a minus sign, so
        // "+1234" and "-1234" both give 1234. Text that is not a whole number, such as "12.5",
        // makes Long.valueOf throw NumberFormatException.
        if (QuoteFormatter.isEmpty(now)) {
            return preClose;
        }
        return Math.abs(Long.valueOf(now.replace("+", "")));
    }

    @Override
    public String getCloseStr() {
        return now;
    }

    public long getCurValue() {
        return curValue;
    }

    @Override
    public String getFutureNowV() {
        return futureNowV;
    }

    /**
     * Not backed by a field: always null.
     */
    @Override
    public String getSignType() {
        return null;
    }

    /**
     * Always 0; curValue and totalValue are not consulted.
     */
    @Override
    public long getTurnover() {
        return 0L;
    }

    @Override
    public long getHigh() {
        // Same parsing and previous-close fallback as getClose, applied to the high text.
        if (QuoteFormatter.isEmpty(high)) {
            return preClose;
        }
        return Math.abs(Long.valueOf(high.replace("+", "")));
    }

    @Override
    public String getHighStr() {
        return high;
    }

    @Override
    public int getLongShortFlag() {
        return longShortFlag;
    }

    @Override
    public long getLow() {
        if (QuoteFormatter.isEmpty(low)) {
            return preClose;
        }
        return Math.abs(Long.valueOf(low.replace("+", "")));
    }

    @Override
    public String getLowStr() {
        return low;
    }

    @Override
    public String getNowV() {
        return nowV;
    }

    @Override
    public long getOpen() {
        // Same rule as getClose, so an empty open makes the point open at the previous close.
        if (QuoteFormatter.isEmpty(open)) {
            return preClose;
        }
        return Math.abs(Long.valueOf(open.replace("+", "")));
    }

    @Override
    public String getOpenInterest() {
        return openInterest;
    }

    @Override
    public String getOpenStr() {
        return open;
    }

    @Override
    public long getPreClose() {
        return preClose;
    }

    public String getScount() {
        return scount;
    }

    @Override
    public String getSellVol() {
        return sellVol;
    }

    @Override
    public String getSettlementPrice() {
        return settlementPrice;
    }

    @Override
    public String getSpotNowV() {
        return spotNowV;
    }

    @Override
    public String getTimeStamp() {
        return timeStamp;
    }

    /**
     * Returns times, not timeStamp. KlDateComparator, distinct and the duplicate checks in
     * StockImageEntity call equals or compareTo on this value, so a null times throws
     * NullPointerException there.
     */
    @Override
    public String getTimestamp() {
        return times;
    }

    @Override
    public String getUpDownRate() {
        return null;
    }

    @Override
    public String getUpDownRate1() {
        return null;
    }

    @Override
    public String getUpDownRate2() {
        return null;
    }

    public long getTotalValue() {
        return totalValue;
    }

    public long getTotalVol() {
        return totalVol;
    }

    @Override
    public String getUpdown() {
        return updown;
    }

    /**
     * Per-tick volume, not totalVol.
     */
    @Override
    public long getVol() {
        return curVol;
    }

    public void setAverage(long average) {
        this.average = average;
    }

    public void setAverageStr(String info){
        this.averageStr = info;
    }

    public void setBasisNowV(String basisNowV) {
        this.basisNowV = basisNowV;
    }

    public void setBuyVol(String buyVol) {
        this.buyVol = buyVol;
    }

    public void setCurValue(long curValue) {
        this.curValue = curValue;
    }

    public void setCurVol(long curVol) {
        this.curVol = curVol;
    }

    public void setFutureNowV(String futureNowV) {
        this.futureNowV = futureNowV;
    }

    public void setHigh(String high) {
        this.high = high;
    }

    public void setLongShortFlag(int longShortFlag) {
        this.longShortFlag = longShortFlag;
    }

    public void setLow(String low) {
        this.low = low;
    }

    public void setNow(String now) {
        this.now = now;
    }

    public void setNowV(String nowV) {
        this.nowV = nowV;
    }

    public void setOpen(String open) {
        this.open = open;
    }

    public void setOpenInterest(String openInterest) {
        this.openInterest = openInterest;
    }

    public void setPreClose(long preClose) {
        this.preClose = preClose;
    }

    public void setScount(String scount) {
        this.scount = scount;
    }

    public void setSellVol(String sellVol) {
        this.sellVol = sellVol;
    }

    public void setSettlementPrice(String settlementPrice) {
        this.settlementPrice = settlementPrice;
    }

    public void setSpotNowV(String spotNowV) {
        this.spotNowV = spotNowV;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setTimes(String times) {
        this.times = times;
    }

    public void setTotalValue(long totalValue) {
        this.totalValue = totalValue;
    }

    public void setTotalVol(long totalVol) {
        this.totalVol = totalVol;
    }

    public void setUpdown(String updown) {
        this.updown = updown;
    }

    public void setUpdownRate(String updownRate) {
        this.updownRate = updownRate;
    }

    @Override
    public String toString() {
        // buyVol and sellVol are not included in this text.
        return "StockImageElement{" +
                "times='" + times + '\'' +
                ", open='" + open + '\'' +
                ", high='" + high + '\'' +
                ", low='" + low + '\'' +
                ", now='" + now + '\'' +
                ", preClose=" + preClose +
                ", average=" + average +
                ", averageStr='" + averageStr + '\'' +
                ", curVol=" + curVol +
                ", curValue=" + curValue +
                ", totalVol=" + totalVol +
                ", totalValue=" + totalValue +
                ", updownRate='" + updownRate + '\'' +
                ", updown='" + updown + '\'' +
                ", openInterest='" + openInterest + '\'' +
                ", settlementPrice='" + settlementPrice + '\'' +
                ", longShortFlag=" + longShortFlag +
                ", futureNowV='" + futureNowV + '\'' +
                ", spotNowV='" + spotNowV + '\'' +
                ", timeStamp='" + timeStamp + '\'' +
                ", nowV='" + nowV + '\'' +
                ", basisNowV='" + basisNowV + '\'' +
                ", scount='" + scount + '\'' +
                '}';
    }
}
