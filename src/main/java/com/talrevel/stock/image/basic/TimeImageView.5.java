package com.talrevel.stock.image.basic;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.Pair;
import android.view.View;

import com.talrevel.stock.MyApplication;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.chart.callback.IndexChartView;
import com.talrevel.stock.indicator.SignalIndicator;
import com.talrevel.stock.data.entity.IElementData;
import com.talrevel.stock.data.entity.IEntityData;
import com.talrevel.stock.data.entity.StockFooterPermission;
import com.talrevel.stock.data.manager.ChartTypeManager;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import skin.support.widget.SkinCompatSupportable;

/**
 * 图表基础线图
 */
public class TimeImageView extends View implements SkinCompatSupportable {

    private final int barLimit;
    private boolean autoScroll = false;

    private StockFooterPermission footerPermission;
    private IEntityData entityData;

    private IndexChartView chartDrawer;
    private int minuteDividerWidth;
    private String[] maParams;
    private String[] bollParams;
    private String[] macdParams;
    private String[] rsiParams;
    // 缓存图表计算结果
    private Map<String, float[]> averageCache = null;
    private Map<String, float[]> bollData = null;
    private Map<String, float[]> macdData = null;
    private Map<String, int[]> rsiData = null;
    private Map<String, int[]> kdjCache = null;
    private Map<String, int[]> biasCache = null;
    private Map<String, int[]> cciCache = null;
    private Map<String, int[]> dmaCache = null;
    private Map<String, Float> floatCache = null;
    private List<Map<Integer, Float>> dualSeries = null;
    private Rect chartRect1;
    private Rect chartRect2;
    private Rect chartRect3;
    private Path fillPath;
    private Paint paint;
    private int textSize = 16;
    Runnable refreshTask = null;
    private SystemBasicActivity activity;
    private String loadingText = "加载数据  ";
    private boolean isLong = false;
    private boolean isAndable;
    private int drawMode;
    private int displayMode = 0;
    private int chartType = -1;
    private int isDKTestUser = 1;
    private float fixedMaxPrice;
    private float fixedMinPrice;
    private long fixedMaxVolume;

    private int axisColor = 0xFFECF0F4;

    private Map<Integer, Integer> colorIndexMap;
    private Map<Integer, Rect> hitRects;
    private Pair<Float, Float> extremePair = null;

    private boolean hasFzzjMarks = false;

    private boolean hasHints = false;


    private Map<String, float[]> getBollData() {
        if (entityData == null || entityData.size() == 0) {
            return null;
        }
        if (bollData != null) {
            return bollData;
        }
        long[] closes = new long[entityData.size()];
        for (int i = 0; i < closes.length; i++) {
            IElementData entityData = this.entityData.elementAt(i);
            closes[i] = entityData.getClose();
        }
        Map<String, float[]> result = new HashMap<String, float[]>();
        int period = Integer.parseInt(bollParams[0]);
        int div = Integer.parseInt(bollParams[1]);
        long[] close = closes;
        double[] ds = standardDeviation(close, movingAverage(close, period), period);
        // The middle band averages period-1 closes, while the deviation is measured against a
        // period-close average.
        float[] boll = movingAverage(close, period - 1);
        float[] upBoll = new float[ds.length];
        float[] lowBoll = new float[ds.length];
        for (int i = 0; i < ds.length; i++) {
            // Entries before a full window are -1, matching the sentinel used by movingAverage.
            if (i < (period - 1)) {
                upBoll[i] = -1;
                lowBoll[i] = -1;
            } else {
                // The deviation times the multiplier is rounded to a whole number before it is
                // added. For example, div 2 and ds 1.4 give round(2.8) = 3, so the upper band is
                // mid + 3.
                upBoll[i] = boll[i] + Math.round(div * ds[i]);
                lowBoll[i] = boll[i] - Math.round(div * ds[i]);
            }
        }
        result.put("midBoll", boll);
        result.put("upBoll", upBoll);
        result.put("lowBoll", lowBoll);
        return result;
    }

    private Map<String, float[]> getInitAverageData() {
        if (entityData == null || entityData.size() == 0) {
            return null;
        }
        if (averageCache != null) {
            return averageCache;
        }
        int size = entityData.size();
        long[] closes = new long[size];
        for (int i = 0; i < closes.length; i++) {
            IElementData entityData = this.entityData.elementAt(i);
            closes[i] = entityData.getClose();
        }
        Map<String, float[]> result = new HashMap<String, float[]>();
        // The keys "5", "10" and "30" hold whatever periods maParams gives, so a key need not
        // match its period. maParams needs at least three entries.
        result.put("5", movingAverage(closes, Integer.parseInt(maParams[0])));
        result.put("10", movingAverage(closes, Integer.parseInt(maParams[1])));
        result.put("30", movingAverage(closes, Integer.parseInt(maParams[2])));
        result.put("21", movingAverage(closes, 21));
        result.put("6", movingAverage(closes, 6));
        return result;
    }

    private Map<String, float[]> getInitMacdData() {
        if (entityData == null || entityData.size() == 0) {
            return null;
        }
        if (macdData != null) {
            return macdData;
        }
        int size = entityData.size();
        long[] closes = new long[size];
        for (int i = 0; i < entityData.size(); i++) {
            IElementData entityData = this.entityData.elementAt(i);
            closes[i] = entityData.getClose();
        }
        float[] diff = new float[size];
        float[] dea = new float[size];
        float[] macd = new float[size];
        float[] shortEma = new float[size];
        float[] longEma = new float[size];
        Map<String, float[]> result = new HashMap<String, float[]>();
        // Both EMAs are seeded with the first close, so the size check above must run before this
        // line.
        shortEma[0] = closes[0];
        longEma[0] = closes[0];
        // The smoothing factor is 2/(n+1). For example, n = 12 gives about 0.1538 and n = 26 gives
        // about 0.0741.
        float ps = 2.0f / (Float.parseFloat(macdParams[0]) + 1);
        float pl = 2.0f / (Float.parseFloat(macdParams[1]) + 1);
        for (int i = 1; i < size; i++) {
            // This guard reduces to closes[i] != 0, so a zero close leaves that EMA entry at 0
            // instead of carrying the previous value forward.
            if ((shortEma[i - 1] + (closes[i] - shortEma[i - 1]) != 0)) {
                shortEma[i] = ps * closes[i] + (1 - ps) * shortEma[i - 1];
            }
            if ((longEma[i - 1] + (closes[i] - longEma[i - 1]) != 0)) {
                longEma[i] = pl * closes[i] + (1 - pl) * longEma[i - 1];
            }
        }
        for (int i = 0; i < size; i++) {
            if ((shortEma[i] - longEma[i] != 0)) {
                diff[i] = shortEma[i] - longEma[i];
            }
        }
        if (diff[0] != 0) {
            dea[0] = diff[0];
        }
        int period = Integer.parseInt(macdParams[2]);
        for (int i = 1; i < size; i++) {
            if ((dea[i - 1] + (diff[i] - dea[i - 1]) != 0)) {
                dea[i] = (float) (dea[i - 1] + (double) (diff[i] - dea[i - 1]) * 2.0 / (period + 1));
            }
        }
        for (int i = 0; i < size; i++) {
            if ((diff[i] - dea[i] != 0)) {
                // The histogram value is twice the gap between DIFF and DEA. For example, diff 0.5
                // and dea 0.2 give 0.6.
                macd[i] = (float) (2 * (diff[i] - dea[i]));
            }
        }
        result.put("diff", diff);
        result.put("dea", dea);
        result.put("macd", macd);
        return result;
    }

    private float getMaxPrice() {
        // Display mode 1 uses the preset bounds instead of the data's own extremes.
        if (displayMode == 1) {
            return fixedMaxPrice;
        }
        return entityData.maxPrice();
    }

    private int getMaxSubMin() {
        int maxSubMinPrice = (int) (getMaxPrice() - getMinPrice());
        // The range is truncated to int and then forced to at least 1, so callers can divide by
        // it. For example, max 10.5 and min 10.2 truncate to 0, which becomes 1.
        if (maxSubMinPrice == 0) {
            maxSubMinPrice = 1;
        }
        return maxSubMinPrice;
    }

    private float getMinPrice() {
        if (displayMode == 1) {
            return fixedMinPrice;
        }
        return entityData.minPrice();
    }

    private Map<String, int[]> getRSIData() {
        if (entityData == null || entityData.size() == 0) {
            return null;
        }
        if (rsiData != null) {
            return rsiData;
        }
        long[] closes = new long[entityData.size()];
        for (int i = 0; i < entityData.size(); i++) {
            IElementData entityData = this.entityData.elementAt(i);
            closes[i] = entityData.getClose();
        }
        Map<String, int[]> result = new HashMap<String, int[]>();
        result.put("rsi6",
                computeRsi(Integer.parseInt(rsiParams[0]), closes));
        result.put("rsi12",
                computeRsi(Integer.parseInt(rsiParams[1]), closes));
        result.put("rsi24",
                computeRsi(Integer.parseInt(rsiParams[2]), closes));
        return result;
    }

    private static Paint sharedPaint;

    private Paint getRTLinearPaint() {
        // The paint is static and shared by all instances. It is built once, from the first
        // chartRect2 seen, and stays null until some view has chartRect2.
        if (sharedPaint == null && this.chartRect2 != null) {
            sharedPaint = new Paint();
            // The gradient spans the top 6/9 of chartRect2's height. All three stops are the same
            // colour, so the fill is flat.
            LinearGradient lg = new LinearGradient(0, chartRect2.top, 0,
                    chartRect2.top + chartRect2.height() * 6 / 9, new int[]{
                    0x140B6AE4, 0x140B6AE4, 0x140B6AE4}, null,
                    Shader.TileMode.CLAMP);
            sharedPaint.setShader(lg);
            sharedPaint.setStyle(Paint.Style.FILL);
            sharedPaint.setAlpha(230);
        }
        return sharedPaint;
    }

    private Path getRtPath() {
        // The same Path is reused and reset on each call to avoid allocating during drawing.
        if (fillPath == null) {
            fillPath = new Path();
        } else {
            fillPath.reset();
        }
        return fillPath;
    }

    private long getVoltotalMaxPrice() {
        if (displayMode == 1) {
            return fixedMaxVolume;
        }
        return entityData.maxVol();
    }

    private Map<String, int[]> computeDmi(int period) {
        if (entityData == null || entityData.size() == 0) {
            return null;
        }
        // The cached result is returned whatever period is passed.
        if (dmaCache != null) {
            return dmaCache;
        }
        int size = entityData.size();
        double[] trueRange = new double[size];
        double[] positiveDirectionIndicator = new double[size];
        double[] negativeDirectionIndicator = new double[size];
        for (int i = 0; i < size; ++i) {
            double high = (double) entityData.elementAt(i).getHigh();
            double low = (double) entityData.elementAt(i).getLow();
            double close = (double) entityData.elementAt(i).getClose();
            // True range here uses only the same bar: the largest of high-low, |high-close| and
            // |low-close|.
            trueRange[i] = Math.max(high - low, Math.abs(high
                    - close));
            trueRange[i] = Math.max(trueRange[i], Math.abs(low
                    - close));
            if (i != 0) {
                double tempValue1 = high
                        - (double) entityData.elementAt(i - 1).getHigh();
                double tempValue2 = (double) entityData.elementAt(i - 1).getLow()
                        - low;
                // The up-move counts only when it is positive and larger than the down-move. The
                // down-move then counts only when it is positive and exceeds the up-move value
                // just stored.
                if (tempValue1 > 0 && tempValue1 > tempValue2) {
                    positiveDirectionIndicator[i] = tempValue1;
                } else {
                    positiveDirectionIndicator[i] = 0.0;
                }
                if (tempValue2 > 0 && positiveDirectionIndicator[i] < tempValue2) {
                    negativeDirectionIndicator[i] = tempValue2;
                } else {
                    negativeDirectionIndicator[i] = 0.0;
                }
            } else {
                positiveDirectionIndicator[i] = 0.0;
                negativeDirectionIndicator[i] = 0.0;
            }
        }
        int[] pdi = new int[size];
        int[] mdi = new int[size];
        double pdiSum = 0.0;
        double mdiSum = 0.0;
        double trSum = 0.0;
        for (int i = 0; i < size; ++i) {
            // Before a full window, the sums accumulate over every bar so far. After that, they
            // are rebuilt from the last period bars.
            if (i < period - 1) {
                pdiSum += positiveDirectionIndicator[i];
                mdiSum += negativeDirectionIndicator[i];
                trSum += trueRange[i];
            } else {
                pdiSum = 0.0;
                mdiSum = 0.0;
                trSum = 0.0;
                for (int j = i - period + 1; j <= i; j++) {
                    pdiSum += positiveDirectionIndicator[j];
                    mdiSum += negativeDirectionIndicator[j];
                    trSum += trueRange[j];
                }
            }
            // DI is stored as a percentage times 100. For example, pdiSum 2 and trSum 8 give
            // 2*100/8*100 = 2500, which reads as 25.00.
            pdi[i] = (int) Math
                    .round(pdiSum * 100.0 / trSum * 100.0);
            mdi[i] = (int) Math
                    .round(mdiSum * 100.0 / trSum * 100.0);
        }
        int[] adx = new int[size];
        double adxSum = 0.0;
        for (int i = 0; i < size; ++i) {
            // The first five entries average the DX values seen so far.
            if (i < 5) {
                if ((mdi[i] + pdi[i]) != 0) {
                    adxSum += Math.abs(mdi[i]
                            - pdi[i]) * 100 / (mdi[i] + pdi[i]);
                }
                adx[i] = (int) Math.round(adxSum / (i + 1) * 100.0);
            } else {
                adxSum = 0.0;
                for (int j = i - period + 1; j <= i; j++) {
                    if ((mdi[i] + pdi[i]) != 0) {
                        adxSum += Math.abs(mdi[i]
                                - pdi[i]) * 100 / (mdi[i] + pdi[i]);
                    }
                }
                adx[i] = (int) Math.round(adxSum / period * 100.0);
            }
        }
        Map<String, int[]> result = new HashMap<String, int[]>();
        result.put("pdi", pdi);
        result.put("mdi", mdi);
        result.put("adx", adx);
        return result;
    }

    private int rightTextX(Rect rect, String str) {
        // Right-aligns the text with 4 px of padding, using the current paint's text size.
        return rect.right - 4 - (int) paint.measureText(str);
    }

    private int leftTextX(Rect rect, String str) {
        // The string is not used. Left-aligned text always starts 5 px in from the left edge.
        return rect.left + 5;
    }

    private void updateSkinColor() {
        // Skin mode 1 switches the axis to the dark colour. Any other mode uses the light default.
        if (MyApplication.SKIN_MODE == 1) {
            axisColor = 0xFF12141C;
        } else {
            axisColor = 0xFFECF0F4;
        }
    }

    private static int[] computeRsi(int period, long[] closes) {
        if (closes == null || period > closes.length) {
            return null;
        }
        // Returns null when there are fewer closes than the period. The first period entries are
        // -1 so they can be told apart from computed values.
        int[] results = new int[closes.length];
        for (int i = 0; i < period; i++) {
            results[i] = -1;
        }
        for (int i = period; i < closes.length; i++) {
            int gain = rsiGainSum(period, i, closes);
            int loss = rsiLossSum(period, i, closes);
            int total = gain + loss;
            // With no price movement in the window, RSI is 0 rather than a division by zero.
            if (total == 0) {
                results[i] = 0;
            } else {
                // RSI is stored as a percentage times 100. For example, gain 30 and loss 10 give
                // 30*10000/40 = 7500, which reads as 75.00. The multiply is done in long so it
                // cannot overflow int before the divide.
                results[i] = (int) (gain * 100L * 100L / total);
            }
        }
        return results;
    }

    private double[] meanDeviation(double[] closes, double[] ma, int period) {
        double[] mads = new double[closes.length];
        for (int i = 0; i < closes.length; i++) {
            double base = ma[i];
            // Entries without a full window are -1. The sum covers closes[i-period+1..i], measured
            // against ma[i].
            if (i < (period - 1)) {
                mads[i] = -1;
            } else {
                double sum = 0;
                int len = i;
                for (int j = i - period; ++j <= len; ) {
                    sum += Math.abs(closes[j] - base);
                }
                mads[i] = sum / period;
            }
        }
        return mads;
    }

    /**
     * 标准差
     *
     * @param closes
     * @param ma     均线
     * @return
     */
    private double[] standardDeviation(long[] closes, float[] ma, int period) {
        double[] standard = new double[closes.length];
        for (int i = 0; i < closes.length; i++) {
            if (i < (period - 1)) {
                standard[i] = -1;
            } else {
                double sum = 0;
                for (int j = i; j >= i - period + 1; j--) {
                    double dis = closes[j] - ma[i];
                    sum += Math.pow(dis, 2);
                }
                // This is the population standard deviation: it divides by period, not period-1.
                // Every close in the window is measured against that index's average ma[i].
                standard[i] = Math.sqrt(sum / period);
            }
        }
        return standard;
    }

    private void refreshHints() {
        // Signals are recomputed only for chart type 2, and only when both marks and hints are
        // enabled.
        if (hasFzzjMarks && chartType == 2) {
            if (hasHints) {
                colorIndexMap = SignalIndicator.tradeSignals(entityData, isDKTestUser == 1);
            }
        }
    }

    private int maxBias(int start, int last) {
        if (biasCache == null) {
            return -1;
        }
        // A negative start is clamped to 0. last must stay inside each array. A return of -1 means
        // no cache, which cannot be told apart from a real maximum of -1.
        start = start < 0 ? 0 : start;
        int[] bias6 = biasCache.get("bias6");
        int maxValue = bias6[start];
        for (int i = start + 1; i <= last; i++) {
            if (bias6[i] > maxValue) {
                maxValue = bias6[i];
            }
        }
        int[] bias12 = biasCache.get("bias12");
        int tempValue = bias12[start];
        for (int i = start + 1; i <= last; i++) {
            if (bias12[i] > tempValue) {
                tempValue = bias12[i];
            }
        }
        if (tempValue > maxValue) {
            maxValue = tempValue;
        }
        int[] bias24 = biasCache.get("bias24");
        tempValue = bias24[start];
        for (int i = start + 1; i <= last; i++) {
            if (bias24[i] > tempValue) {
                tempValue = bias24[i];
            }
        }
        if (tempValue > maxValue) {
            maxValue = tempValue;
        }
        return maxValue;
    }

    private float[] dkdnRange(int fromIndex, int endIndex) {
        // When this permission is on and the window reaches the last 10 bars, the scan runs 10
        // past the data size. Null elements are skipped.
        if (footerPermission != null && footerPermission.getDkdn() == 1 && endIndex > entityData.size() - 10) {
            endIndex = entityData.size() + 10;
        }

        float MaxPrice = Float.MIN_VALUE;
        float MinPrice = Float.MAX_VALUE;
        for (int i = fromIndex; i <= endIndex; i++) {
            IElementData ele_d = entityData.elementAt(i);
            if (ele_d != null) {
                MaxPrice = Math.max(MaxPrice, ele_d.getDKDNY1());
                MaxPrice = Math.max(MaxPrice, ele_d.getDKDNY2());
                MinPrice = Math.min(MinPrice, ele_d.getDKDNY1());
                MinPrice = Math.min(MinPrice, ele_d.getDKDNY2());
            }
        }
        // The range is forced to include zero, then widened by 20%. For example, values from 5 to
        // 40 give [0, 48]. Starting the max at Float.MIN_VALUE has no effect on the result,
        // because the max is clamped to at least 0.
        if (MinPrice > 0) {
            MinPrice = 0;
        }
        if (MaxPrice < 0) {
            MaxPrice = 0;
        }
        MinPrice = MinPrice * 1.2f;
        MaxPrice = MaxPrice * 1.2f;

        float[] values = new float[2];
        values[0] = MinPrice;
        values[1] = MaxPrice;
        return values;
    }

    private int maxCci(int start, int last) {
        if (cciCache == null) {
            return -1;
        }
        start = start < 0 ? 0 : start;
        int[] cciValue = cciCache.get("cci");
        int maxValue = cciValue[start];
        for (int i = start + 1; i <= last; i++) {
            if (cciValue[i] > maxValue) {
                maxValue = cciValue[i];
            }
        }
        return maxValue;
    }


    private float maxDkqs(int fromIndex, int endIndex) {
        if (footerPermission != null && footerPermission.getDkqs() == 1 && endIndex > entityData.size() - 10) {
            endIndex = entityData.size() + 10;
        }
        // Float.MIN_VALUE is the smallest positive float, so the result is never below it.
        // All-negative values yield that tiny positive number.
        float maxValue = Float.MIN_VALUE;
        for (int i = fromIndex; i <= endIndex; i++) {
            IElementData ele_d = entityData.elementAt(i);
            maxValue = Math.max(maxValue, ele_d.getDKQSY1());
            maxValue = Math.max(maxValue, ele_d.getDKQSY2());
            maxValue = Math.max(maxValue, ele_d.getDKQSY3());
            maxValue = Math.max(maxValue, ele_d.getDKQSHigh());
            maxValue = Math.max(maxValue, ele_d.getDKQSLow());
        }
        return maxValue;
    }

    private int maxDmi(int start, int last) {
        if (dmaCache == null) {
            return -1;
        }
        // Unlike the other max helpers, start is not clamped here, so it must already be 0 or
        // more.
        int[] pdi = dmaCache.get("pdi");
        int maxValue = pdi[start];
        for (int i = start + 1; i <= last; i++) {
            if (pdi[i] > maxValue) {
                maxValue = pdi[i];
            }
        }
        int[] mdi = dmaCache.get("mdi");
        int tempValue = mdi[start];
        for (int i = start + 1; i <= last; i++) {
            if (mdi[i] > tempValue) {
                tempValue = mdi[i];
            }
        }
        if (tempValue > maxValue) {
            maxValue = tempValue;
        }
        int[] adx = dmaCache.get("adx");
        tempValue = adx[start];
        for (int i = start + 1; i <= last; i++) {
            if (adx[i] > tempValue) {
                tempValue = adx[i];
            }
        }
        if (tempValue > maxValue) {
            maxValue = tempValue;
        }
        return maxValue;
    }

    // 绘图
    private void drawQMarker(Canvas canvas, int x, int i) {
        paint.setTextSize(getResources().getDimensionPixelOffset(R.dimen.textsize_main_quote_sub_info));
        paint.setColor(0xFFFF6400);
        paint.setStyle(Paint.Style.FILL);
        int y = chartRect2.bottom - drawMode * ChartTypeManager.rowHeight - StockDisplayUtils.fontHeight(paint.getFontMetrics()) * 2;
        float left = x - paint.measureText("q") / 2;
        canvas.drawText("q", left, y, paint);
        if (hitRects == null) {
            hitRects = new HashMap<>();
        }
        Rect rect = new Rect();
        // The tap area extends one font height beyond the glyph on each side and is two font
        // heights tall, ending one font height above the text baseline.
        rect.left = (int) (left - StockDisplayUtils.fontHeight(paint.getFontMetrics()));
        rect.right = (int) (left + paint.measureText("q") + StockDisplayUtils.fontHeight(paint.getFontMetrics()));
        rect.bottom = chartRect2.bottom - drawMode * ChartTypeManager.rowHeight - StockDisplayUtils.fontHeight(paint.getFontMetrics());
        rect.top = rect.bottom - StockDisplayUtils.fontHeight(paint.getFontMetrics()) * 2;
        // The text size is restored to the shared default, because paint is used by the other draw
        // calls.
        paint.setTextSize(textSize);
        // The marker is keyed by bar index, so drawing the same bar again replaces its previous
        // hit area.
        hitRects.put(i, rect);
    }

    private float[] movingAverage(long[] closes, int period) {
        float[] maka = new float[closes.length];
        for (int i = 0; i < closes.length; i++) {
            // Entries before a full window are -1. For example, with period 5, index 4 is the
            // first one filled, and it averages closes[0..4].
            if (i < period - 1) {
                maka[i] = -1;
            } else {
                float sum = 0;
                int len = i;
                // The pre-increment makes j run from i-period+1 through i inclusive, which is
                // exactly period values.
                for (int j = i - period; ++j <= len; ) {
                    sum += (float) closes[j];
                }
                maka[i] = sum / period;
            }
        }
        return maka;
    }

    /**
     * kdj计算指标
     *
     * @param start
     * @param last
     * @return
     */
    private int maxKdj(int start, int last) {
        if (kdjCache == null) {
            return -1;
        }
        start = start < 0 ? 0 : start;
        int[] kdjValue = kdjCache.get("k");
        int maxValue = kdjValue[start];
        for (int i = start + 1; i <= last; i++) {
            if (kdjValue[i] > maxValue) {
                maxValue = kdjValue[i];
            }
        }
        kdjValue = kdjCache.get("d");
        int tempValue = kdjValue[start];
        for (int i = start + 1; i <= last; i++) {
            if (kdjValue[i] > tempValue) {
                tempValue = kdjValue[i];
            }
        }
        if (tempValue > maxValue) {
            maxValue = tempValue;
        }
        kdjValue = kdjCache.get("j");
        tempValue = kdjValue[start];
        for (int i = start + 1; i <= last; i++) {
            if (kdjValue[i] > tempValue) {
                tempValue = kdjValue[i];
            }
        }
        if (tempValue > maxValue) {
            maxValue = tempValue;
        }
        return maxValue;
    }

}
