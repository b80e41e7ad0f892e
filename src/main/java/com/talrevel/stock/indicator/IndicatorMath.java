/*
 * Shared numeric helpers for the indicator classes: exponential and weighted smoothing of float
 * series, simple, trailing and linearly weighted moving averages, right shifts, sliding-window
 * maxima and minima, and the highest high or lowest low of a bar window read from an IEntityData.
 * Every method is static and keeps no state, and none writes to its input array. Each array method
 * returns a new array of the input length, except that the sliding methods return an empty array
 * for empty input or a k of 0.
 */
package com.talrevel.stock.indicator;

import com.talrevel.stock.data.entity.IEntityData;
import com.talrevel.stock.tool.CommonUtils;

import java.util.Deque;
import java.util.LinkedList;

/**
 * 供各指标算法使用的工具函数，如平滑、均线等
 */
public class IndicatorMath {
    /**
     * Weight 2/(N+1) given to the newest value; N of 4 gives 0.4.
     */
    private static float smoothingFactor(int N) {
        return CommonUtils.divideToFloat(2.0f, (N + 1), 10);
    }

    /**
     * One smoothing step: data times the weight plus previousDayData times one minus it. With N 4,
     * data 50 and previous 40 this gives 0.4*50 + 0.6*40 = 44.
     */
    public static float emaStep(float data, int N, float previousDayData) {
        return data * IndicatorMath.smoothingFactor(N) + previousDayData * (1.0f - IndicatorMath.smoothingFactor(N));
    }

    /**
     * Smooths as (2*data + (N-1)*previous)/(N+1), which is an EMA with weight 2/(N+1). With
     * ignoreZero, leading zeros are skipped and stay 0 in the result, the first kept value seeds
     * the series, and later zeros are smoothed normally. N 3, previous 10, data 16 gives (32 +
     * 20)/4 = 13.
     */
    public static float[] smoothSeries(final float[] datas, final int N,
                                       final boolean ignoreZero) {// 平滑
        int len = datas.length;
        float data, previousDayData;
        float[] result = new float[len];
        int index = 0;// 标记是否已取到首个有效数据

        for (int i = 0; i < len; i++) {
            if (ignoreZero && (index == 0 && datas[i] == 0)) {
                continue;
            }
            data = datas[i];

            if (index == 0) {
                result[i] = data;
                index = 1;
            } else {
                previousDayData = result[i - 1];
                try {
                    result[i] = (float) CommonUtils.divide(
                        CommonUtils.add(CommonUtils.multiply(2d, data),
                            CommonUtils.multiply((N - 1), previousDayData)), (N + 1), 4);
                } catch (Exception e) {
                    e.printStackTrace();
                    // If the CommonUtils arithmetic throws, the raw value is stored so the series
                    // continues from it.
                    result[i] = data;
                }
            }
        }

        return result;
    }

    /**
     * 指数移动平均
     */
    private static float[] ema(final float[] datas, int days) {
        int len = datas.length;
        float alpha, data, previousDayData;
        float[] result = new float[len];

        // The series is seeded with the first value; days 2 gives alpha 2/3, so 9 after a previous
        // 3 becomes 6 + 1 = 7.
        alpha = 2.0f / (days + 1);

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

    /**
     * Returns the highest high (type 1) or lowest low (type 2) over the N bars ending at i, with
     * the start clamped to 0, divided by 100 through CommonUtils.divide with scale 2. Any other
     * type returns the start bar's high divided by 100, and an empty series returns 0.
     */
    public static float periodExtreme(IEntityData imageData, final int type,
                                      final int N, int i) {
        int len = imageData.size();
        float tmpMax, tmpMin;

        if (len <= 0) {
            return 0.0f;
        }

        int start = i - N + 1;
        if (start < 0) {
            start = 0;
        }

        tmpMax = tmpMin = imageData.elementAt(start).getHigh();

        tmpMin = imageData.elementAt(start).getLow();

        for (int j = start; j <= i; j++) {
            if (type == 1) { // 最高价
                // For type 1, tmpMin is only a scratch holder for each bar's high; the running
                // maximum stays in tmpMax.
                tmpMin = imageData.elementAt(j).getHigh();
                if (tmpMin >= tmpMax) {
                    tmpMax = tmpMin;
                }
            } else if (type == 2) { // 最低价
                // For type 2 the roles swap: tmpMax holds each low and tmpMin keeps the running
                // minimum.
                tmpMax = imageData.elementAt(j).getLow();

                if (tmpMax <= tmpMin) {
                    tmpMin = tmpMax;
                }
            }

        }

        return (float) CommonUtils.divide(type == 2 ? tmpMin : tmpMax, 100.0d, 2);
    }

    /**
     * Gives the maximum of each window of k values ending at i, using a deque of values kept in
     * non-increasing order, so its front is the window maximum. For i below k the window is the
     * prefix 0..i. Input 1,3,2,5 with k 2 gives 1,3,3,5.
     */
    public static float[] slidingMax(float[] nums, int k) {
        if (nums.length == 0 || k == 0)
            return new float[]{};
        Deque<Float> deque = new LinkedList<>();
        float[] res = new float[nums.length];
        for (int i = 0; i < k && i < nums.length; i++) {
            // Strict less-than keeps equal values, so a duplicate survives when one copy leaves
            // the window.
            while (!deque.isEmpty() && deque.peekLast() < nums[i]) {
                deque.removeLast();
            }
            deque.addLast(nums[i]);
            res[i] = deque.peekFirst();
        }

        for (int i = k; i < nums.length; i++) {
            // The outgoing value is removed only if it is still the front (compared after
            // unboxing); otherwise a larger later value has already evicted it.
            if (deque.peekFirst() == nums[i - k])
                deque.removeFirst();

            while (!deque.isEmpty() && deque.peekLast() < nums[i])
                deque.removeLast();

            deque.addLast(nums[i]);
            res[i] = deque.peekFirst();
        }

        return res;
    }

    /**
     * Mirror of slidingMax with a non-decreasing deque, so the front is the window minimum;
     * 1,3,2,5 with k 2 gives 1,1,2,2.
     */
    public static float[] slidingMin(float[] nums, int k) {
        if (nums.length == 0 || k == 0)
            return new float[]{};
        Deque<Float> deque = new LinkedList<>();
        float[] res = new float[nums.length];
        for (int i = 0; i < k && i < nums.length; i++) {
            while (!deque.isEmpty() && deque.peekLast() > nums[i]) {
                deque.removeLast();
            }
            deque.addLast(nums[i]);
            res[i] = deque.peekFirst();
        }

        for (int i = k; i < nums.length; i++) {
            if (deque.peekFirst() == nums[i - k])
                deque.removeFirst();

            while (!deque.isEmpty() && deque.peekLast() > nums[i])
                deque.removeLast();

            deque.addLast(nums[i]);
            res[i] = deque.peekFirst();
        }

        return res;
    }

    /**
     * Before a full window exists, each result is the average of the values so far; from i =
     * days-1 on, each window is summed again from scratch. days 3 over 3,6,9,12 gives 3, 4.5, 6,
     * 9.
     */
    public static float[] simpleMovingAverage(float[] datas, int days) {
        int len = datas.length;
        float[] result = new float[len];
        float sum = 0.0f;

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

    // 简单移动平均,平均线；不足天数时为0
    public static float[] trailingAverage(float[] datas, int days) {
        // Same window as simpleMovingAverage, but positions before days-1 stay 0; days 2 over
        // 4,6,8 gives 0,5,7.
        int len = datas.length;
        float[] result = new float[len];
        float sum;

        for (int i = 0; i < len; i++) {

            sum = 0.0f;
            if (i < (days - 1)) {
                result[i] = 0.0f;
            } else {
                // j is pre-incremented in the condition, so the loop covers i-days+1 through i.
                for (int j = i - days; (j += 1) <= i; ) {
                    sum = sum + datas[j];
                }

                sum = sum / days;
            }
            result[i] = sum;
        }

        return result;
    }

    // 右移平均线，日k线时iDay=1 为t-1
    public static float[] shiftRight(float[] values, int iDay) {

        // Positions before iDay become 0 and the rest take the value iDay places earlier; iDay 1
        // over a,b,c gives 0,a,b.
        int len = values.length;
        float[] shifted = new float[len];
        for (int i = 0; i < values.length; i++) {
            if (i < iDay) {
                shifted[i] = 0.0f;
            } else {
                shifted[i] = values[i - iDay];
            }
        }

        return shifted;
    }

    public static float[] shiftWithFirstFill(float[] values, int iDay) {
        // 右移的平均线,不足iDay的位置用第一个值填充
        int len = values.length;
        float[] shifted = new float[len];
        // Example, iDay 2: a,b,c gives a,a,a. An empty array never reads values[0].
        for (int i = 0; i < values.length; i++) {
            if (i < iDay) {
                shifted[i] = values[0];
            } else {
                shifted[i] = values[i - iDay];
            }
        }

        return shifted;
    }

    /**
     * The newest value gets weight M/N. ignoreZero skips leading zeros as smoothSeries does. N 3,
     * M 1, previous 9, value 12 gives (12 + 18)/3 = 10.
     */
    public static float[] weightedSmooth(final float[] datas, final int N,
                                         final int M, final boolean ignoreZero) {// 加权平滑
        // M/N*收盤價+(N-M)/N*昨日行情(第1日創建昨日行情)
        int len = datas.length;

        float[] result = new float[len];

        int index = 0;
        for (int i = 0; i < len; i++) {
            if (ignoreZero && (index == 0 && datas[i] == 0)) {
                continue;
            }
            if (index == 0) {
                result[i] = datas[i];
                index = 1;
            } else {
                result[i] = (float) CommonUtils
                    .divide(CommonUtils.add(CommonUtils.multiply(M, datas[i]),
                        CommonUtils.multiply((N - M), result[i - 1])), N, 10);
            }
        }

        return result;
    }

    /**
     * Linear weights: the oldest value in a window has weight 1 and the newest has weight days,
     * with the sum divided by days(days+1)/2. Positions before days-1 are 0. days 3 over 1,2,3
     * gives (1 + 4 + 9)/6, about 2.33.
     */
    public static float[] weightedMovingAverage(float[] datas, int days) {
        int len = datas.length;
        float sum = 0.0f;
        float sumW = (float) (days + 1) * days / 2;
        float[] result = new float[len];
        for (int i = 0; i < len; i++) {
            sum = 0f;
            if (i >= (days - 1)) {
                int w = 1;

                for (int j = i - days + 1; j <= i; j++) {
                    sum = sum + datas[j] * w;
                    w++;
                }

                sum = sum / sumW;
            }

            result[i] = sum;
        }

        return result;
    }
}
