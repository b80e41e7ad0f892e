package com.talrevel.stock.strade.chart.Interface;

/**
 * K线实体类接口
 */
public interface IKLine extends ICandle,IVolume {
}
