/*
 * Holds one chart candle as public mutable fields that producers fill directly, while chart code
 * reads them through the IKLine getters, each of which returns its field unchanged. No value is
 * derived here from the others.
 */
package com.talrevel.stock.strade.chart.entity;

import com.talrevel.stock.strade.chart.Interface.IKLine;

/**
 * K线数据实体
 */

public class KLineEntity implements IKLine {
    public float Open;

    public float Close;

    public float PreClose;

    public float High;

    public float Low;

    public float Volume;

    public int Place;

    public long DateTime;

    public float Value;

    /**
     * Not computed from the prices in this class; a new instance reads 0 until some caller assigns
     * it.
     */
    public float averagePrice;

    @Override
    public float getAveragePrice() {
        return averagePrice;
    }

    @Override
    public float getClosePrice() {
        return Close;
    }

    @Override
    public long getDateTime() {
        return DateTime;
    }

    @Override
    public float getHighPrice() {
        return High;
    }

    @Override
    public float getLowPrice() {
        return Low;
    }

    @Override
    public float getOpenPrice() {
        return Open;
    }

    @Override
    public int getPlace() {
        return Place;
    }

    @Override
    public float getPreClosePrice() {
        return PreClose;
    }

    @Override
    public float getValue() {
        return Value;
    }

    @Override
    public float getVolume() {
        return Volume;
    }
}
