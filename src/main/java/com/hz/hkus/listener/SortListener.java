/*
 * Callback reporting a chosen sort criterion and whether ascending order applies.
 */
package com.hz.hkus.listener;

public interface SortListener {

    void onSortBy(int sortCriteria, boolean isAscendingOrder);
}
