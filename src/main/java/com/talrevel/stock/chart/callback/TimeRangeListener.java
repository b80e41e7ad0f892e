package com.talrevel.stock.chart.callback;

import com.talrevel.stock.data.entity.IElementData;

/**
 * Callback interface for time range changes in the chart.
 */
public abstract interface TimeRangeListener {
    /**
     * Called when the time range changes.
     *
     * @param startTime Start timestamp
     * @param endTime End timestamp
     */
    void onRangeChanged(long startTime, long endTime);

    /**
     * Called when data is selected/clicked.
     *
     * @param element The selected data element
     */
    void onDataSelected(IElementData element);
}
