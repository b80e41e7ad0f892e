/*
 * Computes a 34-bar stochastic line and two smoothings of it. computeStochastic reads the raw
 * high, low and close of each bar and takes the 34-bar high and low with windowExtreme. It turns
 * the close's place in that range into a value from 0 to 100, smooths it with a 3-bar EMA stored
 * under "qqdd", and averages that over 3 bars under "warn". Null or empty input returns an empty
 * map.
 */
package com.talrevel.stock.indicator;

import com.talrevel.stock.data.entity.IElementData;
import com.talrevel.stock.data.entity.IEntityData;

import java.util.HashMap;
import java.util.Map;

public class StochasticWarning {
    /**
     * Seeds with the first value and then uses weight 2/(N+1); N 3 gives 0.5, so each result is
     * half the new value plus half the previous result.
     */
    private static float[] ema(float[] values, int N) {
        int len = values.length;
        float[] result = new float[len];
        float alpha = (float) 2 / (N + 1);

        for (int i = 0; i < len; i++) {
            float value = values[i];

            if (i == 0) {
                result[i] = value;
            } else {
                result[i] = value * alpha + result[i - 1] * (1 - alpha);
            }
        }

        return result;
    }

    /**
     * Maximum (type 1) or minimum (type 2) of the whole array; an empty array gives 0, and other
     * types give the first element.
     */
    private static double extremeValue(double[] datas, int type) {
        int len = datas.length;
        double tmp;

        if (len <= 0) {
            return 0.0;
        }

        tmp = datas[0];
        for (int i = 0; i < len; i++) {
            if (type == 1) {
                if (datas[i] > tmp) {
                    tmp = datas[i];
                }
            } else if (type == 2) {
                if (datas[i] < tmp) {
                    tmp = datas[i];
                }
            }
        }

        return tmp;
    }

    /**
     * Maximum or minimum of values[index-N+1..index], with the start clamped at 0; other types
     * give the first value of the window, and an empty array gives 0.
     */
    private static float windowExtreme(float[] values, int index, int N, final int type) {
        int len = values.length;
        float tmp;

        if (len <= 0) {
            return 0.0f;
        }

        int startIndex = index - N + 1;
        if (startIndex <= 0) {
            startIndex = 0;
        }
        tmp = values[startIndex];

        for (int i = startIndex; i <= index; i++) {
            if (type == 1) {
                if (values[i] > tmp) {
                    tmp = values[i];
                }
            } else if (type == 2) {
                if (values[i] < tmp) {
                    tmp = values[i];
                }
            }
        }

        return tmp;
    }

    public static Map<String, float[]> computeStochastic(final IEntityData imageData) {
        //返回值 qqdd：均线    warn：基准线
        //创建返回的map;
        Map<String, float[]> res = new HashMap<String, float[]>();
        if (imageData == null || imageData.size() <= 0) {
            return res;
        }

        // 股票数据条数
        int size = imageData.size();

        int windowDays = 34; // 关键周期

        float[] AL1 = new float[size];
        float[] AL2 = new float[size];
        float[] AL3 = new float[size];
        float[] AL4 = new float[size];
        float[] AL5 = new float[size];
        float[] AL6 = new float[size];
        float[] AL7 = new float[size];

        for (int i = 0; i < size; i++) {
            IElementData imageRowData = imageData.elementAt(i);

            // AL1 and AL2 are filled at i before the window calls below, and a window never reads
            // past i, so unfilled slots are never used.
            AL1[i] = imageRowData.getHigh(); // 最高价
            AL2[i] = imageRowData.getLow(); // 最低价
            AL6[i] = imageRowData.getClose(); // 收盘价

            // N日內最高價
            AL3[i] = StochasticWarning.windowExtreme(AL1, i, windowDays, 1);
            // N日內最低點
            AL4[i] = StochasticWarning.windowExtreme(AL2, i, windowDays, 2);

            AL5[i] = AL3[i] - AL4[i];//求得价差
            // A flat range yields 0 instead of dividing by zero; close 15 with low 10 and high 20
            // gives 50.
            if (AL5[i] == 0.0f) {
                AL7[i] = 0.0f;
            } else {
                // 计算周期内的K值
                AL7[i] = ((AL6[i] - AL4[i]) * 100.0f) / AL5[i];
            }
        }
        //AL7 的 ema 作为 qqdd 值
        float[] AL8 = StochasticWarning.ema(AL7, 3);//均线

        //均线的简单移动平均
        float[] AL9 = StochasticWarning.simpleMovingAverage(AL8, 3);//基准线

        res.put("qqdd", AL8);
        res.put("warn", AL9);
        return res;
    }

    /**
     * Averages the values so far until a full window exists, then the last days values; 2,4,6,8
     * with days 3 gives 2,3,4,6.
     */
    private static float[] simpleMovingAverage(float[] datas, int days) {
        int len = datas.length;
        float sum = 0.0f;
        float[] result = new float[len];

        for (int i = 0; i < len; i++) {
            if (i < (days - 1)) {
                sum = sum + datas[i];
                result[i] = sum / (i + 1);
            } else {
                sum = 0.0f;
                for (int j = i - days + 1; j <= i; j++) {
                    sum = sum + datas[j];
                }
                result[i] = sum / days;
            }
        }

        return result;
    }
}
