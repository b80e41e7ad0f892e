package com.norrira.base.listener;

import com.norrira.base.chart.MarketInfo;
import com.norrira.base.chart.OptionPickerDialog;

/**
 * Told by the index view which chart point the user is on (setCurData) and when the point
 * display ends (cancelInfoData).
 */
public interface StockChangeListener {
    void cancelInfoData();

    void setCurData(OptionPickerDialog elementData, int drawType, MarketInfo imageData);
}
