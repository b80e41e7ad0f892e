/*
 * Contract for chart data: items and dates by position, plus observer registration and change or
 * invalidation notifications.
 */
package com.talrevel.stock.strade.chart.base;

import android.database.DataSetObserver;

import java.util.Date;

public interface ChartDataSource<T> {

    int getCount();

    T getItem(int position);

    Date getDate(int position);

    void notifyDataSetChanged();

    void notifyDataSetInvalidated();

    void registerDataSetObserver(DataSetObserver observer);

    void unregisterDataSetObserver(DataSetObserver observer);
}
