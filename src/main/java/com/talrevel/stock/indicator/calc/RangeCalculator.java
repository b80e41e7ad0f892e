package com.talrevel.stock.indicator.calc;

import android.util.Pair;

import java.util.Map;

/**
 * Value range of an indicator series over the visible bars.
 */
public class RangeCalculator {

    /**
     * Minimum and maximum of the values at indexes start..last (both included), starting from
     * initMin and initMax so that those values always lie in the range; for example passing 0 and
     * 0 keeps the zero line inside it. Null when no index of the range has a value.
     */
    public static Pair<Float, Float> computeRange(Map<Integer, Float> values, int start, int last, float initMin, float initMax) {
        if (values == null) {
            return null;
        }
        float min = initMin;
        float max = initMax;
        boolean found = false;
        for (int i = start; i <= last; i++) {
            Float value = values.get(i);
            if (value == null) {
                continue;
            }
            found = true;
            min = Math.min(min, value);
            max = Math.max(max, value);
        }
        return found ? new Pair<>(min, max) : null;
    }
}
