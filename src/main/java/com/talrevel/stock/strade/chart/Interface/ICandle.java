package com.talrevel.stock.strade.chart.Interface;

import java.io.Serializable;

/**
 * Data for one chart point. It extends Serializable, so every field of an implementing class must
 * be serializable or transient.
 */
public interface ICandle extends Serializable {

    /**
     * 开盘价格
     *
     * @return
     */
    float getOpenPrice();

    /**
     * 收盘价格
     *
     * @return
     */
    float getClosePrice();

    /**
     * 今天的最高价
     *
     * @return
     */
    float getHighPrice();

    /**
     * 今天的最低价
     *
     * @return
     */
    float getLowPrice();

    /**
     *  获取昨日收盘价
     * @return
     */
    float getPreClosePrice();

    /**
     * 平均价
     */
    float getAveragePrice();

    /**
     *  单位位数
     * @return
     */
    int getPlace();

    /**
     * 交易成交数
     *
     * @return
     */
    float getVolume();

    /**
     * 时间日期
     *
     * @return
     */
    long getDateTime();

    /**
     * 当前值
     */
    float getValue();
}
