/*
 * Declares the price and volume fields that a volume bar needs to pick its colour and place itself
 * on the time axis.
 */
package com.talrevel.stock.strade.chart.Interface;

import java.io.Serializable;

public interface IVolume extends Serializable{
    /**
     * 获取开盘价
     */
    float getOpenPrice();

    /**
     * 获取收盘价
     *
     */
    float getClosePrice();

    /**
     * 获取成交量
     *
     */
    float getVolume();

    /**
     * 获取时间
     *
     */
    long getDateTime();
}
