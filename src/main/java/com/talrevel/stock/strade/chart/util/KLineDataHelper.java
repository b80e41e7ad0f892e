/*
 * Runs the average price calculation over the given candles and catches any exception by printing
 * its stack trace, so a calculation failure never reaches the caller.
 */
package com.talrevel.stock.strade.chart.util;

import com.talrevel.stock.strade.chart.calculate.AveragePriceCalculator;
import com.talrevel.stock.strade.chart.entity.KLineEntity;

import java.util.List;

public class KLineDataHelper {




    /**
     * 计算K线的相关指标，异常时只打印堆栈
     *
     * @param klines
     */
    public static void calculate(List<KLineEntity> klines) {
        try {
            AveragePriceCalculator.calculateAveragePrice(klines);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
