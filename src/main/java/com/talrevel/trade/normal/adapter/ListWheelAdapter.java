/*
 * Exposes a list to a wheel widget via WheelAdapter, answering size, item and position queries
 * from the wrapped list.
 */
package com.talrevel.trade.normal.adapter;

import com.wheel.adapter.WheelAdapter;

import java.util.List;

public class ListWheelAdapter<T> implements WheelAdapter {
    private List<T> items;

    public ListWheelAdapter(List<T> items) {
        this.items = items;
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public Object getItem(int index) {
        if (index >= 0 && index < items.size()) {
            return items.get(index);
        }
        // An out-of-range index gives an empty string instead of throwing.
        return "";
    }

    @Override
    public int indexOf(Object o) {
        return items.indexOf(o);
    }
}
