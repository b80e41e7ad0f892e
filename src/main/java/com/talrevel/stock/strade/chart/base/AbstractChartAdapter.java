/*
 * Base data source that keeps observers in a DataSetObservable and posts change and invalidation
 * notifications to the main looper, so observers run on the main thread whatever thread calls
 * notify.
 */
package com.talrevel.stock.strade.chart.base;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Looper;

public abstract class AbstractChartAdapter implements ChartDataSource {

    Handler handler = new Handler(Looper.getMainLooper());

    private final DataSetObservable observable = new DataSetObservable();

    Runnable notifyChangedTask = observable::notifyChanged;
    Runnable notifyInvalidatedTask = observable::notifyInvalidated;

    @Override
    public void notifyDataSetInvalidated() {
        handler.post(notifyInvalidatedTask);
    }

    @Override
    public void notifyDataSetChanged() {
        // A change with zero items sends nothing to observers, while invalidation is always
        // posted.
        if (getCount() > 0) {
            handler.post(notifyChangedTask);
        }
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }
}
