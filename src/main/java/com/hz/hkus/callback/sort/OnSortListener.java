package com.hz.hkus.callback.sort;

/**
 * A sortable column header was tapped: sort by column dir, descending when isDown.
 */
public interface OnSortListener {
    void onSortBy(int dir, boolean isDown);
}
