package com.talrevel.stock.strade.chart.base;

/**
 * 轴标签值由浮点数到字符串的转化接口
 *
 */
public interface ValueFormatter {

    /**
     * 将浮点数值转换成字符串
     *
     * @param value 浮点值
     * @return 字符串
     */
    public String format(float value);

}
