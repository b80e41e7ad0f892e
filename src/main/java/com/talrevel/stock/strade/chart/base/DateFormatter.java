package com.talrevel.stock.strade.chart.base;

import java.util.Date;

/**
 * 轴标签值由日期到字符串的转化接口
 *
 */
public interface DateFormatter {

    /**
     * 将日期转换成字符串
     *
     * @param value 日期
     * @return 字符串
     */
    public String format(Date value);

}
