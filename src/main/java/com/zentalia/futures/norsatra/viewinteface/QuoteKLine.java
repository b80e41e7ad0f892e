/*
 * Single callback a candlestick view uses to ask for more data.
 */
package com.zentalia.futures.norsatra.viewinteface;

/** 
 * @Description 描述：K线视图
 */

public interface QuoteKLine {
    void loadMoreKLine();
}
