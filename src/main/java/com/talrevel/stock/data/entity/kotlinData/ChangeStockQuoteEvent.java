package com.talrevel.stock.data.entity.kotlinData;

/**
 * 股票切换行情事件
 */

public class ChangeStockQuoteEvent {
}
