/*
 * Scans a price series bar by bar and records two things. One is each bar's position relative to
 * its 45-bar high/low range. The other is a signal level 0–2 wherever the three-bar average of
 * that position crosses below -5 while recent turnover per volume is below its longer-term level.
 * Prices and volumes are divided by 100 to two decimals before use. Per-bar values go into the
 * static indexValues map, which each computeSignals call replaces. The signals are returned keyed
 * by bar index.
 */
package com.talrevel.stock.indicator;

import com.talrevel.stock.data.entity.IElementData;
import com.talrevel.stock.data.entity.IEntityData;
import com.talrevel.stock.tool.CommonUtils;

import java.util.HashMap;
import java.util.Map;

public class IndicatorSignals {

    /**
     * The key is the bar index as a string. The value is the deviation divided by 100 to two
     * decimals, and 0 for bars 0 to 44.
     */
    public static Map<String, Float> indexValues;

    // flag 1: highest high, flag 2: lowest low over the last item bars up to currentIndex
    private static float rangeExtreme(IEntityData imageData, int flag, int item, int currentIndex) {
        // An empty series gives 0.
        if (imageData.size() <= 0) {
            return 0.0F;
        }
        // The window is clamped at the series start. For example, currentIndex 50 with item 45
        // covers bars 6 to 50.
        int i = currentIndex - item + 1;
        if (i < 0) {
            i = 0;
        }
        // Both extremes start from the window's first bar. Ties with >= and <= still update the
        // extreme, which leaves the value unchanged.
        float extreme = imageData.elementAt(i).getHigh();
        float low = imageData.elementAt(i).getLow();
        float high = extreme;
        for (; i <= currentIndex; i++) {
            if (flag == 1) {
                float value = imageData.elementAt(i).getHigh();
                if (value >= high) {
                    extreme = value;
                    high = extreme;
                }
            } else if (flag == 2) {
                float value = imageData.elementAt(i).getLow();
                if (value <= low) {
                    extreme = value;
                    low = extreme;
                }
            }
        }
        // Scaled the same way as close[], so the two can be compared directly.
        return (float) CommonUtils.divide(extreme, 100.0D, 2);
    }


    /**
     * Returns (low − close) / (high − low) × 100. For example, high 12, low 10 and close 11 give
     * -50. A close at the window low gives 0, and a close at the high gives -100.
     */
    private static float deviationRate(IEntityData imageData, float[] close, int currentIndex) {
        float rate = 0.0F;
        float low = rangeExtreme(imageData, 2, 45, currentIndex);
        float high = rangeExtreme(imageData, 1, 45, currentIndex);
        // A flat window would divide by zero, so it returns 0.
        if (high == low) {
            return rate;
        } else {
            rate = (low - close[currentIndex]) / (high - low);
            return rate * 100.0F;
        }
    }

    public static Map<String, Integer> computeSignals(IEntityData imageData) {
        // A null series returns null, not an empty map.
        Map<String, Integer> result = null;
        if (imageData == null) {
            return result;
        }
        int size = imageData.size();
        float[] volume = new float[size];
        float[] turnover = new float[size];
        float[] close = new float[size];
        result = new HashMap<String, Integer>();
        indexValues = new HashMap<String, Float>();
        // average deviation carried over from the previous bar
        float rateavg = 0.0F;
        for (int i = 0; i < size; i++) {
            // The previous bar's average is kept for the crossing test and restored if this bar
            // fails.
            float lastRateavg = rateavg;
            float[] rateval;
            try {
                IElementData elementData = imageData.elementAt(i);
                volume[i] = (float) CommonUtils.divide(elementData.getVol(), 100.0D, 2);
                turnover[i] = elementData.getTurnover();
                close[i] = (float) CommonUtils.divide(elementData.getClose(), 100.0D, 2);
                // The 125-bar averages need i ≥ 124, so that the window i−124..i starts at index 0
                // or later. Earlier bars only record their deviation.
                if (i < 124) {
                    // 45d rate start
                    double drate;
                    if (i <= 44) {
                        drate = 0.0D;
                    } else {
                        // For example, a deviation of -50 is stored as -0.5.
                        drate = CommonUtils.divideScaled(Double.valueOf(CommonUtils.divide(deviationRate(imageData, close, i), 1.0D, 2)), Double.valueOf(100.0D), 2).doubleValue();
                    }
                    indexValues.put(String.valueOf(i), (float) drate);
                    continue;
                }
                // turnover start
                int m5 = 5;
                float m5avg = average(turnover, m5, i);
                float m5avgAmount = average(volume, m5, i);
                int m125 = 125;
                float m125avg = average(turnover, m125, i);
                float m125avgAmount = average(volume, m125, i);
                // ratio
                float m5avgAtrio = (float) CommonUtils.divide(m5avg / m5avgAmount, 100.0D, 2);
                float m125avgAtrio = (float) CommonUtils.divide(m125avg / m125avgAmount, 100.0D, 2);
                // For example, a 5-bar ratio of 1.0 against a 125-bar ratio of 1.5 gives -0.5.
                float turnoverScore = (m5avgAtrio - m125avgAtrio) / m5avgAtrio;
                // turnover end

                // store deviation values
                rateval = new float[3];
                rateval[0] = deviationRate(imageData, close, i);
                rateval[1] = deviationRate(imageData, close, i - 1);
                rateval[2] = deviationRate(imageData, close, i - 2);
                // Indexes 0 to 2 of a three-entry array, so this is the plain mean of the three
                // deviations.
                rateavg = average(rateval, 3, 2);
                // At i = 124, lastRateavg is still its initial 0, so signals start at bar 125.
                if (i > 124) {
                    // signal
                    if (-5.0F > rateavg && -5.0F < lastRateavg && turnoverScore < -0.4) {
                        result.put(String.valueOf(i), 2);
                    }
                    if (-5.0F > rateavg && -5.0F < lastRateavg) {
                        if (turnoverScore < -0.25 && turnoverScore > -0.4) {
                            result.put(String.valueOf(i), 1);
                        }
                    }
                    if (-5.0F > rateavg && -5.0F < lastRateavg) {
                        if (turnoverScore < -0.15 && turnoverScore > -0.25) {
                            result.put(String.valueOf(i), 0);
                        }
                    }
                }
            } catch (Exception e) {
                // A failing bar gets no indexValues entry and leaves the running average
                // unchanged.
                rateavg = lastRateavg;
                e.printStackTrace();
                continue;
            }
            try {
                // Same scaling as the early bars: the deviation is divided by 100 to two decimals.
                double drate = CommonUtils.divideScaled(CommonUtils.divide(rateval[0], 1.0D, 2), 100.0D, 2);
                indexValues.put(String.valueOf(i), (float) drate);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Mean of the item values ending at position. position + 1 − item must be 0 or more. For
     * example, item 5 at position 130 averages 126 to 130.
     */
    private static float average(float[] datas, int item, int position) {
        int i = position + 1 - item;
        float sum = 0.0F;
        while (i <= position) {
            sum += datas[i];
            i++;
        }
        return sum / item;
    }

    /**
     * Prints the values with fixed labels to standard output, followed by a separator.
     */
    private static void printValues(float high, float low, float value, float value1, float value2) {
        String text = "高：" + high + "\n";
        text = text + "收盘价：" + low + "\n";
        text = text + "值：" + value + "\n";
        text = text + "value1:" + value1 + "\n";
        text = text + "value2：" + value2 + "\n";
        text = text + "-----------------------------------------";
        System.out.println(text);
    }

    private static void printElement(IElementData itemData) {
        String text = "日期：" + itemData.getTimestamp() + "\n";
        text = text + "收盘价：" + itemData.getClose() + "\n";
        text = text + "高：" + itemData.getHigh() + "\n";
        text = text + "低：" + itemData.getLow() + "\n";
        text = text + "成交额：" + itemData.getTurnover() + "\n";
        text = text + "成量：" + itemData.getVol() + "\n";
        text = text + "-----------------------------------------";
        System.out.println(text);
    }

    private static void printDebug(String date, float x, float thirdValue, float fourthValue, float[] fourthValues) {
        String text = "date：" + date + "\n";
        text = text + "x：" + x + "\n";
        text = text + "var3：" + thirdValue + "\n";
        text = text + "var4：" + fourthValue + "\n";
        text = text + "var4：" + fourthValues[0] + "\n";
        text = text + "var4：" + fourthValues[1] + "\n";
        text = text + "var4：" + fourthValues[2] + "\n";
        text = text + "-----------------------------------------";
        System.out.println(text);
    }
}
