/*
 * Callback that receives one stock index futures data object.
 */
package com.zentalia.futures.widget;

import com.zentalia.futures.data.StockIndexFuturesBean;

public interface ISpotCompareListener {
    void onDataReturn(StockIndexFuturesBean data);
}
