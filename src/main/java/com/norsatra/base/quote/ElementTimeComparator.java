/*
 * Orders quote points by comparing their timestamp strings with String.compareTo, so sorting
 * yields ascending text order.
 */
package com.norsatra.base.quote;

import java.util.Comparator;

public class ElementTimeComparator implements Comparator<QuotePoint> {

    @Override
    public int compare(QuotePoint obj1, QuotePoint obj2) {
        String time1 = obj1.getTimestamp();
        String time2 = obj2.getTimestamp();

        return time1.compareTo(time2);
    }

}
