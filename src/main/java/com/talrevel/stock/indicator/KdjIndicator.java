/*
 * Computes a K line and a smoothed companion line for a bar series. Each raw value is the close's
 * position, from 0 to 100, within the high-low range of up to 52 bars; K smooths it with
 * IndicatorMath.emaStep at weight 0.4. The second line is 3 times a 14-bar weighted average of K
 * minus 2 times its 14-bar simple average, clamped to 0..100. The returned list holds the K map
 * and then the second map, both keyed by bar index; null or empty input returns null.
 */
package com.talrevel.stock.indicator;

import com.talrevel.stock.data.entity.IElementData;
import com.talrevel.stock.data.entity.IEntityData;
import com.talrevel.stock.tool.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KdjIndicator {
    public static List<Map<Integer, Float>> computeKdj(IEntityData imageData) {
        if (imageData == null || imageData.size() == 0) {
            return null;
        }

        int size = imageData.size();

        float[] closeArray = new float[size];
        float[] kt = new float[size];
        float[] qqdd = new float[size];
        Map<Integer, Float> kMap = new HashMap<Integer, Float>();
        Map<Integer, Float> dMap = new HashMap<Integer, Float>();
        List<Map<Integer, Float>> resultlist = new ArrayList<Map<Integer, Float>>();

        float ht = 0.0f;
        float lt = 0.0f;
        float newms = 0.0f;
        float mskt = 0.0f;

        int[] M1 = new int[]{4};
        int[] N1 = new int[]{51};

        for (int i = 0; i < size; i++) {
            IElementData cd = imageData.elementAt(i);
            if (cd == null) {
                continue;
            }

            closeArray[i] = (float) CommonUtils.divide(cd.getClose(), 100d, 2);

            // For i up to 51 the window of i+1 bars starts at bar 0, so both branches read the
            // same bars a full window would; only this branch caps K at 100. At i 60 the else
            // branch reads bars 9 to 60.
            if (i <= N1[0]) {
                // N日內最高價
                ht = IndicatorMath.periodExtreme(imageData, 1, (i + 1), i);
                // N日內最低點
                lt = IndicatorMath.periodExtreme(imageData, 2, (i + 1), i);

                // A flat range gives a raw value of 0 instead of dividing by zero.
                if (ht == lt) {
                    newms = 0.0f;
                } else {
                    newms = (closeArray[i] - lt) / (ht - lt) * 100.0f;// RSV值
                }

                if (i == 0) {
                    mskt = newms;
                } else {
                    mskt = IndicatorMath.emaStep(newms, M1[0], kt[i - 1]);
                }

                if (mskt > 100.0f) mskt = 100.0f;

                kt[i] = mskt;
                kMap.put(i, kt[i]);

            } else {
                // N日內最高價
                ht = IndicatorMath.periodExtreme(imageData, 1, N1[0] + 1, i);
                // N日內最低點
                lt = IndicatorMath.periodExtreme(imageData, 2, N1[0] + 1, i);

                if (ht == lt) {
                    newms = 0.0f;
                } else {
                    newms = (closeArray[i] - lt) / (ht - lt) * 100.0f;// RSV值
                }
                kt[i] = IndicatorMath.emaStep(newms, M1[0], kt[i - 1]);
                kMap.put(i, kt[i]);
            }
        }

        int N2 = 14;

        float[] MA1 = IndicatorMath.simpleMovingAverage(kt, N2);

        float[] WMA2 = IndicatorMath.weightedMovingAverage(kt, N2);

        for (int i = 0; i < size; i++) {

            // While i is below 13 the weighted average is 0, so the value is -2 times the simple
            // average, and the clamp raises it to 0 whenever that average is positive.
            qqdd[i] = 3 * WMA2[i] - 2 * MA1[i];

            if (qqdd[i] > 100) {
                qqdd[i] = 100;
            }
            if (qqdd[i] < 0) {
                qqdd[i] = 0;
            }
            dMap.put(i, qqdd[i]);
        }

        resultlist.add(kMap);
        resultlist.add(dMap);

        return resultlist;
    }
}
