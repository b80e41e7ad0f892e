/*
 * Holds one contract's market values as plain fields, with getters, setters and a toString for
 * logging. Nothing here computes or checks values. exchange and contractID are ints that default
 * to 0, while every other value is kept as a String, so callers must parse before comparing or
 * doing arithmetic.
 */
package com.zentalia.futures.data;

import com.teldavan.library.base.BaseBean;

public class TradeMarketBean extends BaseBean {

    private String contractName;
    /**
     * exchange is an int here, while OptionBean keeps exchange as a String, so copying between the
     * two needs a conversion.
     */
    private int exchange;
    private String lastPx;
    private String upDownRate;
    private String upLimitPx;
    private String downLimitPx;
    private String bidPx1;
    private String bidSize1;
    private String bidsRatio;
    private String askPx1;
    private String askSize1;
    private String asksRatio;
    /**
     * priceStep stays a String. Parsing it with new BigDecimal keeps a value such as "0.2" exact,
     * while Double.parseDouble gives the nearest binary double.
     */
    private String priceStep;
    /**
     * contractID is an int here, as in StockIndexFuturesBean, but it is a String in OptionBean and
     * QuoteFuturesData.
     */
    private int contractID;
    private String settlementPx;
    private String lots;

    /**
     * The getters and setters store and return values unchanged, null included, with no
     * validation.
     */
    public String getContractName() {
        return contractName;
    }

    public void setContractName(String contractName) {
        this.contractName = contractName;
    }

    /**
     * Returns 0, not null, when exchange was never set.
     */
    public int getExchange() {
        return exchange;
    }

    public void setExchange(int exchange) {
        this.exchange = exchange;
    }

    public String getLastPx() {
        return lastPx;
    }

    public void setLastPx(String lastPx) {
        this.lastPx = lastPx;
    }

    public String getUpDownRate() {
        return upDownRate;
    }

    public void setUpDownRate(String upDownRate) {
        this.upDownRate = upDownRate;
    }

    public String getUpLimitPx() {
        return upLimitPx;
    }

    public void setUpLimitPx(String upLimitPx) {
        this.upLimitPx = upLimitPx;
    }

    public String getDownLimitPx() {
        return downLimitPx;
    }

    public void setDownLimitPx(String downLimitPx) {
        this.downLimitPx = downLimitPx;
    }

    public String getBidPx1() {
        return bidPx1;
    }

    public void setBidPx1(String bidPx1) {
        this.bidPx1 = bidPx1;
    }

    public String getBidSize1() {
        return bidSize1;
    }

    public void setBidSize1(String bidSize1) {
        this.bidSize1 = bidSize1;
    }

    public String getBidsRatio() {
        return bidsRatio;
    }

    public void setBidsRatio(String bidsRatio) {
        this.bidsRatio = bidsRatio;
    }

    public String getAskPx1() {
        return askPx1;
    }

    public void setAskPx1(String askPx1) {
        this.askPx1 = askPx1;
    }

    public String getAskSize1() {
        return askSize1;
    }

    public void setAskSize1(String askSize1) {
        this.askSize1 = askSize1;
    }

    public String getAsksRatio() {
        return asksRatio;
    }

    public void setAsksRatio(String asksRatio) {
        this.asksRatio = asksRatio;
    }

    public String getPriceStep() {
        return priceStep;
    }

    public void setPriceStep(String priceStep) {
        this.priceStep = priceStep;
    }

    public int getContractID() {
        return contractID;
    }

    public void setContractID(int contractID) {
        this.contractID = contractID;
    }

    public String getSettlementPx() {
        return settlementPx;
    }

    public void setSettlementPx(String settlementPx) {
        this.settlementPx = settlementPx;
    }

    public String getLots() {
        return lots;
    }

    public void setLots(String lots) {
        this.lots = lots;
    }

    /**
     * Prints all sixteen fields in declaration order, quoting String values and leaving exchange
     * and contractID bare. A null String prints inside the quotes, for example lastPx='null'.
     */
    @Override
    public String toString() {
        return "TradeMarketBean{" +
                "contractName='" + contractName + '\'' +
                ", exchange=" + exchange +
                ", lastPx='" + lastPx + '\'' +
                ", upDownRate='" + upDownRate + '\'' +
                ", upLimitPx='" + upLimitPx + '\'' +
                ", downLimitPx='" + downLimitPx + '\'' +
                ", bidPx1='" + bidPx1 + '\'' +
                ", bidSize1='" + bidSize1 + '\'' +
                ", bidsRatio='" + bidsRatio + '\'' +
                ", askPx1='" + askPx1 + '\'' +
                ", askSize1='" + askSize1 + '\'' +
                ", asksRatio='" + asksRatio + '\'' +
                ", priceStep='" + priceStep + '\'' +
                ", contractID=" + contractID +
                ", settlementPx='" + settlementPx + '\'' +
                ", lots='" + lots + '\'' +
                '}';
    }
}
