/*
 * Receives the element at an index with its series, and a call to clear it.
 */
package com.talrevel.stock.chart.callback;

import com.talrevel.stock.data.entity.IElementData;
import com.talrevel.stock.data.entity.IEntityData;

public interface InfoDataCallback {
    void onInfoData(IElementData mElementData, int index, IEntityData klineData);

    void cancelInfoData();
}
