/*
 * Holds chart display settings: a volume flag, the first visible index and the visible item count.
 */
package com.teldavan.library.chart;

public class ChartConfig {
    public boolean showVolume;
    // 显示在控件中的起始点
    public int startIndex = 0;
    public int visibleCount = 19;
}
