/*
 * Declares the data each chart point exposes. It re-declares the price, volume and timestamp
 * accessors of QuoteElement and adds string forms, open interest, spot, futures and basis prices,
 * settlement price, buy and sell volume, change figures and a long-short flag.
 */
package com.zentalia.futures.norsatra.data;

import com.norsatra.base.quote.QuoteElement;

public interface IElementData extends QuoteElement {

    @Override
    long getAverage();

    @Override
    String getAverageStr();

    @Override
    long getClose();

    String getCloseStr();

    @Override
    long getHigh();

    String getHighStr();

    @Override
    long getLow();

    String getLowStr();

    @Override
    long getOpen();

    @Override
    String getOpenStr();

    @Override
    long getPreClose();

    /**
     * Differs from getTimeStamp below only in letter case; an implementation must supply both.
     */
    @Override
    String getTimestamp();

    /**
     * vol
     */
    @Override
    long getVol();

    String getOpenInterest();

    /**
     * 最新价
     */
    String getNowV();

    /**
     * 现货价格
     */
    String getSpotNowV();

    /**
     * 期货价格
     */
    String getFutureNowV();

    /**
     * 基差
     */
    String getBasisNowV();

    /**
     * 时间戳
     */
    String getTimeStamp();

    /**
     * 结算价
     */
    String getSettlementPrice();

    /**
     * 买量（副图使用）
     */
    String getBuyVol();

    /**
     * 卖量（副图使用）
     */
    String getSellVol();

    /**
     * 涨跌
     */
    String getUpdown();

    /**
     * 涨跌幅
     */
    String updownRate();

    /**
     * 多空标志
     */
    int getLongShortFlag();

}
