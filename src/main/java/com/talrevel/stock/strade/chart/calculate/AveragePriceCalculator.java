/*
 * Fills each entity's averagePrice with a running volume-weighted average, meaning cumulative
 * value over cumulative volume.
 */
package com.talrevel.stock.strade.chart.calculate;

import com.talrevel.stock.strade.chart.entity.KLineEntity;

import java.util.List;

public class AveragePriceCalculator {

    public static void calculateAveragePrice(List<KLineEntity> data) {
        int size = data.size();
        float sumVolume = 0.0f;
        float sumTurnover = 0.0f;
        for (int i = 0; i < size; i++) {
            KLineEntity item = data.get(i);
            sumTurnover += item.getValue();
            sumVolume += item.getVolume();
            // Value 100 with volume 10 gives 10; adding value 220 with volume 20 gives 320 / 30 ≈
            // 10.67.
            item.averagePrice = sumTurnover / sumVolume;
        }
    }
}
