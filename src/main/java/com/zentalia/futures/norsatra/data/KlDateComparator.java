/*
 * Orders chart elements by ascending times string, compared lexicographically;
 * StockImageEntity.sort relies on it.
 */
package com.zentalia.futures.norsatra.data;

import java.util.Comparator;

public class KlDateComparator implements Comparator<StockImageElement> {
    @Override
    public int compare(StockImageElement obj1, StockImageElement obj2) {
        return obj1.getTimestamp().compareTo(obj2.getTimestamp());
    }
}
