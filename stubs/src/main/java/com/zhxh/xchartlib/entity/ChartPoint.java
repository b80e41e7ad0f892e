// Stand-in for com.zhxh.xchartlib.entity.ChartPoint (zhxh xchartlib), written from its callers:
// one point of a line chart.
package com.zhxh.xchartlib.entity;

public interface ChartPoint {

    /** Label of the point on the x axis. */
    String xValue();

    float yValue();

    /** Marker kind of the point; 0 = none. */
    int flagValue();
}
