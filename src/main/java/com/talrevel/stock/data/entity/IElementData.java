/*
 * Declares the read-only values an element supplies: prices and volumes as long, indicator values
 * as float or int, and string forms of several of them.
 */
package com.talrevel.stock.data.entity;

import java.util.List;

public interface IElementData {
    String getTimestamp();

    long getOpen();

    long getHigh();

    long getLow();

    long getClose();

    long getPreClose();

    long getVol();

    long getTurnover();

    long getAverage();

    int getDbjjValue();

    /**
     * The only List getter. It returns boxed Integer values, so elements may be null.
     */
    List<Integer> getMultivavalue();

    int getDKDNColor();

    float getDKDNY1();

    float getDKDNY2();

    String getSignType();

    long getIndexPrice();

    long getOperationLine();

    int getSWDValue();

    float getZJQSValue();

    float getDKQSY1();

    float getDKQSY2();

    float getDKQSY3();

    float getDKQSHigh();

    float getDKQSLow();

    int getKlinecolor();

    String getDkColor();

    int getDKQSsignal1();

    int getDKQSsignal2();

    /**
     * Boxed Float, unlike the other float getters, so it may return null and callers must check
     * before unboxing.
     */
    Float getDKLineValue();

    String getOpenStr();

    String getAverageStr();

    String getDKDNY1String();

    String getDKDNY2String();

    String getUpDownRate1();

    String getUpDownRate2();

    String getUpDownRate();

    String getDKQSY1String();

    String getDKQSY2String();

    String getDKQSY3String();

    int getQuickenPoint();

    int getShippingspace();

    int getGoldUpColor();

    int getGoldUpType();

    boolean isSolid();

    String getBonusInfo();

    String getMultivashowvalue();
}
