/*
 * Orders chart points by plain string comparison of their timestamps, for ChartSeries.sortPoints.
 */
package com.norrira.base.chart;

import java.util.Comparator;

public class TimestampComparator
    implements Comparator<ChartPoint>
{
    public int compare(ChartPoint o1, ChartPoint o2)
    {
        return o1.getTimestamp().compareTo(o2.getTimestamp());
    }
}
