/*
 * Derives trading marks from a bar series, keyed by bar index. tradeSignals combines a 21-bar
 * TA-Lib linear regression slope of the average price, two smoothed lines that start at bar 60,
 * and a smoothed position of the close within 55- and 60-bar ranges, and marks bars 3, 2 or 4.
 * macdSignals marks each bar 0 or 1 according to whether a smoothed difference of 60- and 120-bar
 * exponential averages rose or fell. Prices are divided by 100 before use, and null input returns
 * null.
 */
package com.talrevel.stock.indicator;

import com.talrevel.stock.data.entity.IElementData;
import com.talrevel.stock.data.entity.IEntityData;
import com.talrevel.stock.tool.CommonUtils;
import com.tictactec.ta.lib.Core;
import com.tictactec.ta.lib.MInteger;
import com.tictactec.ta.lib.RetCode;

import java.util.HashMap;
import java.util.Map;

public class SignalIndicator {
    /**
     * Realigns TA-Lib output to the input length: positions before outBegin or past
     * outBegin+outNbElements get 0.1, and the rest take outArray[i-outBegin]. Length 5 with
     * outBegin 2 and values a,b,c gives 0.1,0.1,a,b,c. A null or empty output returns null.
     */
    private static double[] padToLength(final double[] outArray, final int length, final int outBegin, final int outNbElements) {
        if (outArray == null || outArray.length == 0) {
            return null;
        }

        double[] _outArray = new double[length];

        for (int i = 0; i < length; i++) {
            if (i < outBegin || i >= (outBegin + outNbElements)) {
                _outArray[i] = 0.1;
            } else {
                _outArray[i] = outArray[i - outBegin];
            }
        }

        return _outArray;
    }

    private static float emaStep(float data, int days, float previousDayData) {
        return data * SignalIndicator.smoothingFactor(days) + previousDayData * (1.0f - SignalIndicator.smoothingFactor(days));
    }

    /**
     * 指数移动平均
     */
    private static float[] ema(final float[] datas, final int days) {
        int len = datas.length;
        float alpha, data, previousDayData;
        float[] result = new float[len];

        alpha = (float) 2 / (days + 1);

        for (int i = 0; i < len; i++) {
            data = datas[i];

            if (i == 0) {
                result[i] = data;
            } else {
                previousDayData = result[i - 1];
                result[i] = data * alpha + previousDayData * (1.0f - alpha);
            }
        }

        return result;
    }

    // 均价 = （收盘价 + 最高价 + 最低价 + 开盘价） / 4，再除以100
    private static float averagePrice(float close, float high, float low, float open) {
        // Close 1000, high 1100, low 900 and open 1000 average to 1000, which becomes 10.
        float recentClose = (float) CommonUtils.divide((close + high + low + open), 4d, 4);
        return (float) CommonUtils.divide(recentClose, 100d, 4);
    }

    /**
     * 记录买卖点
     */
    public static Map<Integer, Integer> tradeSignals(final IEntityData imageData,
                                                     final boolean isTestUser) {

        if (imageData == null) {
            return null;
        }

        // 记录每日买卖点
        Map<Integer, Integer> resultSignalMap = new HashMap<Integer, Integer>();

        // 股票数据条数
        int size = imageData.size();

        float[] closeArray = new float[size];// 保存当日股票收盘价

        float[] AV1 = new float[size];// 保存每天的股票平均价格

        float[] AV2 = new float[size];// 保存每天均价的处理数据

        float[] AV3 = new float[size];// 保存每天均价的平滑数据

        float[] AV4 = new float[size];// 保存AV6的加权平滑数据

        float[] AV5 = new float[size];// 保存AV2的平滑数据

        float[] AV6 = new float[size];// 保存55日区间比值的平滑数据

        // 临时用的变量
        float av3Prev, av5Prev, av5Now, av3Now;

        // The per-bar slope is multiplied by 21 below to get the change the slope implies over 21
        // bars. This array is null only when TA-Lib reports failure.
        double[] result1 = SignalIndicator.runTalibIndicator(imageData, 21);

        // The loop below scans from the newest bar: nowDay1 takes the last bar's first eight
        // timestamp characters, and nowDay2 takes the next different value met. Bars skipped for
        // test users leave zeros in every array, and later bars read those zeros as their previous
        // values.
        String nowDay1 = "";// 表示最近一日日期
        String nowDay2 = "";// 表示次近一日日期
        String nowDay = "";// 简化时间

        // 找出数据中最近的两个日期
        for (int i = size - 1; i >= 0; i--) {
            IElementData imageRowData = imageData.elementAt(i);
            nowDay = imageRowData.getTimestamp().substring(0, 8);
            if (CommonUtils.isEmpty(nowDay1)) {
                nowDay1 = nowDay;
            } else if (CommonUtils.isEmpty(nowDay2)) {
                if (!nowDay.equals(nowDay1)) {
                    nowDay2 = nowDay;
                }
            }
        }

        // xuhao holds the bar index of the most recent AV6/AV4 upward cross that met the 60-bar
        // test; its starting value of 0 lets the first such cross pass the 10-bar gap.
        float xuhao = 0;
        float lastAV6 = 0.0f;// 最近一次算出的AV6值
        for (int i = 0; i < size; i++) {

            IElementData imageRowData = imageData.elementAt(i);

            nowDay = imageRowData.getTimestamp().substring(0, 8);

            // 测试用户跳过最近两个日期的数据
            if (isTestUser && (nowDay.equals(nowDay1) || nowDay.equals(nowDay2))) {
                continue;
            }

            AV1[i] = SignalIndicator.averagePrice(imageRowData.getClose(), imageRowData.getHigh(), imageRowData.getLow(), imageRowData.getOpen());
            closeArray[i] = (float) CommonUtils.divide(imageRowData.getClose(), 100d, 2);
            AV2[i] = (float) CommonUtils.multiply(result1[i], 21f) + closeArray[i];
            // Bars 0 to 59 hold both lines at 0, so no mark can appear before bar 60. After that,
            // AV3 moves a third of the way toward the average price on each bar, and AV5 moves
            // about 1/21 toward AV2.
            if (i <= 59) {
                AV3[i] = 0.0f;
                AV5[i] = 0.0f;
            } else {
                AV3[i] = AV1[i] * 0.33333334f + AV3[i - 1] * 0.6666666f;
                AV5[i] = AV2[i] * 0.04761905f + AV5[i - 1] * 0.95238096f;
                av5Now = AV5[i];
                av3Now = AV3[i];
                av3Prev = AV3[i - 1];
                av5Prev = AV5[i - 1];

                // Mark 3 when AV3 crosses above AV5 on this bar; the check below gives mark 2 when
                // it crosses under, and the two cannot both hold.
                if (av3Now > av5Now && av3Prev < av5Prev) {
                    resultSignalMap.put(i, 3);
                }

                if (av5Prev < av3Prev && av5Now > av3Now) {
                    resultSignalMap.put(i, 2);
                }

                // 计算双均线算法
                AV6[i] = (float) CommonUtils.divide(SignalIndicator.rangeRatio55(imageData, i, closeArray) * 1
                    + lastAV6 * 4, 5.0, 2);
                // AV6 takes one fifth of the 55-bar ratio and four fifths of lastAV6, which starts
                // at 0.
                lastAV6 = AV6[i];

                // Each term is divided separately, so AV4 is a third of today's AV6 plus two
                // thirds of yesterday's.
                AV4[i] = (float) CommonUtils.divide(AV6[i], 3.0, 2)
                    + (float) CommonUtils.divide(AV6[i - 1] * 2, 3.0, 2);

                // Mark 4 needs AV3 above AV5 without a fresh cross, AV6 crossing above AV4, AV4
                // below the 60-bar ratio, and at least 10 bars since xuhao. Requiring AV3 above
                // AV5 rules out mark 2, so each bar keeps at most one mark.
                if (av3Now > av5Now && !(av3Now > av5Now && av3Prev < av5Prev) && AV6[i] > AV4[i] && AV6[i - 1] < AV4[i - 1]
                    && AV4[i] < SignalIndicator.rangeRatio60(imageData, i, closeArray)) {

                    if ((i - xuhao) >= 10) {
                        resultSignalMap.put(i, 4);
                    }
                }

                // xuhao is updated only after the check above, so the gap is measured to the
                // previous cross; updating it first would make the gap 0.
                if (AV6[i] > AV4[i] && AV6[i - 1] < AV4[i - 1]
                    && AV4[i] < SignalIndicator.rangeRatio60(imageData, i, closeArray)) {
                    xuhao = i;
                }
            }
        }

        return resultSignalMap;
    }

    // 收盘价在最近55日最高和最低价区间中的位置比值
    private static float rangeRatio55(IEntityData imageData, int i, float[] closeArray) {
        // (high - close)/(high - low) times 100 over the 55 bars ending at i: 0 means a close at
        // the high and 100 a close at the low. High 20, low 10 and close 12 give 80, and a flat
        // range returns 0.
        float ht2 = SignalIndicator.periodExtreme(imageData, 1, 55, i);// N日內最高價
        float lt2 = SignalIndicator.periodExtreme(imageData, 2, 55, i);// N日內最低点

        if (ht2 == lt2) {
            return 0.0f;
        }

        return (float) (CommonUtils.multiply(CommonUtils.divide(ht2 - closeArray[i], ht2 - lt2, 2), 100d));
    }

    // 收盘价在最近60日最高和最低价区间中的位置比值
    private static float rangeRatio60(IEntityData imageData, int i, float[] closeArray) {
        // Same ratio over a 60-bar window.
        float ht3 = SignalIndicator.periodExtreme(imageData, 1, 60, i);// N日內最高價
        float lt3 = SignalIndicator.periodExtreme(imageData, 2, 60, i);// N日內最低点

        if (ht3 == lt3) {
            return 0.0f;
        }

        return (float) (CommonUtils.multiply(CommonUtils.divide(ht3 - closeArray[i], ht3 - lt3, 2), 100d));

    }

    /**
     * 双均线算法
     *
     * @param imageData
     * @return 每日标志：0 表示信号线不低于前一日，1 表示信号线低于前一日
     */
    public static Map<Integer, Integer> macdSignals(final IEntityData imageData) {
        if (imageData == null) {
            return null;
        }

        // 前一日信号线的值，初始为0
        float special = 0.0f;
        int length = imageData.size();
        float[] closeArray = new float[length];
        float[] EMA1 = new float[length];
        float[] EMA2 = new float[length];
        float[] BAR1 = new float[length];
        float[] signalLine = new float[length];

        // 记录每日买卖点
        Map<Integer, Integer> resultSignalMap = new HashMap<Integer, Integer>();

        for (int i = 0; i < length; i++) {
            IElementData imageRowData = imageData.elementAt(i);

            closeArray[i] = imageRowData.getClose() / 100;
            // Both EMAs start at the first close, so the signal line starts at 0 and bar 0 is
            // always marked 0; the check after this branch repeats it with the same outcome.
            if (i == 0) {
                EMA1[0] = closeArray[0];
                EMA2[0] = closeArray[0];
                BAR1[0] = EMA1[0] - EMA2[0];
                signalLine[0] = BAR1[0];
                if (special <= signalLine[i]) {
                    resultSignalMap.put(i, 0);
                } else {
                    resultSignalMap.put(i, 1);
                }
                special = signalLine[0];

            } else {
                // The two lines use weights 2/61 and 2/121, and the signal line smooths their
                // difference with 2/13.
                EMA1[i] = SignalIndicator.emaStep(closeArray[i], 60, EMA1[i - 1]);
                EMA2[i] = closeArray[i] * SignalIndicator.smoothingFactor(120) + EMA2[i - 1]
                    * (1.0f - SignalIndicator.smoothingFactor(120));
                BAR1[i] = EMA1[i] - EMA2[i];
                signalLine[i] = BAR1[i] * SignalIndicator.smoothingFactor(12)
                    + signalLine[i - 1] * (1.0f - SignalIndicator.smoothingFactor(12));
            }

            if (special <= signalLine[i]) {
                resultSignalMap.put(i, 0);
            } else {
                resultSignalMap.put(i, 1);
            }
            special = signalLine[i];
        }

        return resultSignalMap;
    }

    private static float smoothingFactor(int N) {
        return (float) 2 / (N + 1);// 平滑系数权值计算,用于EMA算法,N表示天数
    }

    /**
     * Highest high or lowest low over days bars ending at index, with the start clamped to 0,
     * divided by 100 with scale 2; any other type gives the start bar's high.
     */
    private static float periodExtreme(IEntityData imageData, final int type,
                                       final int days, int index) {
        int len, start;
        float tmpMax, tmpMin;

        len = imageData.size();
        if (len <= 0) {
            return 0.0f;
        }

        start = index - days + 1;
        if (start < 0) {
            start = 0;
        }

        tmpMax = tmpMin = imageData.elementAt(start).getHigh();

        tmpMin = imageData.elementAt(start).getLow();

        for (int i = start; i <= index; i++) {
            if (type == 1) {
                tmpMin = imageData.elementAt(i).getHigh();
                if (tmpMin >= tmpMax) {
                    tmpMax = tmpMin;
                }

            } else if (type == 2) {
                tmpMax = imageData.elementAt(i).getLow();

                if (tmpMax <= tmpMin) {
                    tmpMin = tmpMax;
                }
            }

        }

        return (float) CommonUtils.divide(((type == 2) ? tmpMin : tmpMax), 100.0d, 2);
    }

    /**
     * Converts every bar to its average price, runs TA-Lib linearRegSlope over days, and returns
     * the padded series on success or null otherwise.
     */
    private static double[] runTalibIndicator(final IEntityData imageData, int days) {
        Core indicator = new Core();

        int length = imageData.size();

        double result[] = new double[length];
        MInteger outBegin = new MInteger();
        MInteger outNbElements = new MInteger();
        int startIndex = 0;
        int endIndex = length - 1;
        int i;

        float[] input = new float[length];

        for (i = 0; i < length; i++) {
            IElementData imageRowData = imageData.elementAt(i);
            input[i] = SignalIndicator.averagePrice(imageRowData.getClose(), imageRowData.getHigh(), imageRowData.getLow(), imageRowData.getOpen());

        }
        outBegin.value = 0;
        outNbElements.value = 0;
        RetCode ret = indicator.linearRegSlope(startIndex, endIndex, input,
            days, outBegin, outNbElements, result);

        if (ret == RetCode.Success) {
            return SignalIndicator.padToLength(result, length, outBegin.value, outNbElements.value);
        }

        return null;
    }

    /**
     * Same slope computation on a caller-supplied array, without price conversion.
     */
    public static double[] runTalibOnArray(float[] arr, int days) {
        Core indicator = new Core();

        int length = arr.length;

        double result[] = new double[length];
        MInteger outBegin = new MInteger();
        MInteger outNbElements = new MInteger();
        int startIndex = 0;
        int endIndex = length - 1;

        outBegin.value = 0;
        outNbElements.value = 0;
        RetCode ret = indicator.linearRegSlope(startIndex, endIndex, arr, days, outBegin, outNbElements, result);

        if (ret == RetCode.Success) {
            return SignalIndicator.padToLength(result, length, outBegin.value, outNbElements.value);
        }

        return null;
    }
}
