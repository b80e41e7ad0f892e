/*
 * Orders comma-separated strings by the integer after their last comma, in ascending order, when
 * the comparator is built with sort 0. Any other sort value makes every pair compare equal.
 */
package com.talrevel.stock.data.entity;

import java.util.Comparator;

public class MarketComparator implements Comparator<String> {

    private int sort;

    public MarketComparator(int sort) {
        super();
        this.sort = sort;
    }

    public int compare(String obj1, String obj2) {
        int result = 0;
        switch (sort) {
        case 0:

            // For "a,b,12" the tail is "12". A string with no comma has lastIndexOf -1, so the
            // whole string is parsed. A tail that is not an integer, such as "3.5", counts as 0.
            float price1 = getInt(obj1.substring(obj1.lastIndexOf(",") + 1));
            float price2 = getInt(obj2.substring(obj2.lastIndexOf(",") + 1));
            result = compareTo(price1, price2);

            break;

        }
        return result;
    }

    private int compareTo(float x, float y) {
        return (x > y) ? 1 : ((x < y) ? -1 : 0);
    }

    private int getInt(String temp) {
        int tempInt = 0;
        try {
            tempInt = Integer.valueOf(temp);
        } catch (Exception ex) {
            // not a number: treated as 0
        }
        return tempInt;
    }
}
