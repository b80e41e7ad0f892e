/*
 * Renders QuoteData as one of several chart kinds, chosen by drawType. The kinds are a price line
 * with filled area and volume bars, a single close-price line with a price axis, or a candlestick
 * chart with moving-average or Bollinger overlays and a lower indicator pane. Callers must supply
 * layout rectangles through setLayoutRects, an IndexLineDrawer through setQuoteIndexLine, and data
 * through setImageData before the first draw. Indicator series are computed on demand into cached
 * maps and reused until setImageData (candle mode) or recycle clears them. In candle mode,
 * viewStart, visibleCount and candleWidth define the visible window, and recalcRange rescans it
 * for the extremes every drawing method scales against. Touch input flows through
 * dispatchTouchEvent, onTouchEvent and a GestureDetector into selection, scrolling, pinch zoom and
 * indicator switching, and each selection change is pushed to the IndexLineDrawer.
 */
package com.norsatra.base.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Shader;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.norsatra.base.R;
import com.norsatra.base.listener.ImageDataListener;
import com.norsatra.base.listener.IndexLineDrawer;
import com.norsatra.base.listener.KLineLoadListener;
import com.norsatra.base.quote.QuoteData;
import com.norsatra.base.quote.QuoteElement;
import com.norsatra.base.settings.IndicatorSettings;
import com.norsatra.base.settings.QuoteFormatter;
import com.norsatra.base.settings.StockMarket;
import com.norsatra.base.settings.TimeType;

import java.util.HashMap;
import java.util.Map;

/**
 * Most state is per instance, but gradientPaint and the IndicatorSettings header and footer
 * targets are static. They are therefore shared by every instance on screen, and changing the
 * indicator through one chart changes what the others draw on their next redraw.
 */
public class TimeImageView extends View {

    /**
     * Colours are packed ARGB ints. lineColor strokes the price curve in the volume and time
     * charts and is the first colour set on the paint in the line-drawing methods.
     */
    @ColorInt
    private int lineColor = -16028956;
    /**
     * Used only for the average-price polyline, which is drawn only while showAverageLine is true
     * and the element's average is positive.
     */
    @ColorInt
    private int averageLineColor = -147646;
    @ColorInt
    private int darkColor = -13290187;
    //虚线颜色
    @ColorInt
    private int borderColor = -1249036;
    /**
     * Colour of the price-axis labels, the date labels under the candles and the volume-axis
     * labels.
     */
    @ColorInt
    private int axisTextColor = -7759963;

    /**
     * leftRect, rightRect, contentRect and bottomRect come from setLayoutRects. volRect is built
     * inside drawMainChart, and the remaining rectangles are only handed out by getters here.
     */
    private Rect rightRect;
    private Rect leftRect, bottomTargetRect, volRect, bottomTargetRectAlt, topTargetRectAlt, topTargetRect;
    private Rect contentRect, zoomInRect, zoomOutRect, bottomRect, fqRect, targetRect;
    private Rect periodRect;

    /**
     * Colours of the three main-chart overlay lines in order: first, second and third moving
     * average, or the middle, upper and lower Bollinger lines.
     */
    private int maColor1 = -8807, maColor2 = -22872, maColor3 = -6109702;
    /**
     * Colours of the indicator-pane lines. The first, second and third series of RSI, KDJ and BIAS
     * use them in order; CCI uses the first; MACD uses the first for diff and the second for dea.
     */
    private int targetColor1 = -16396338, targetColor2 = -348849, targetColor3 = -3407668;

    /**
     * drawIndexLine is true while a crosshair selection is active. While it is false, the selected
     * index is kept at the last element.
     */
    private boolean showAverageLine = false, drawIndexLine = false;

    private IndexLineDrawer indexLine;
    private KLineLoadListener kLineListener;
    private ImageDataListener imageEvent;

    /**
     * Null until setImageData is given non-null data. The drawing and index helpers dereference it
     * without checks, so onDraw only draws when it holds at least one element.
     */
    private QuoteData quoteData;
    private Paint paint;

    /**
     * In candle mode this is the pixel width of one element slot. It is the step used by indexToX
     * and xToIndex, and contentRect.width() divided by it gives visibleCount.
     */
    private int candleWidth = 8;
    /**
     * Price and volume extremes of the visible candle window, filled by recalcRange. The getters
     * use them instead of the whole-series extremes only when drawType is 1.
     */
    private long rangeHigh;
    private long rangeLow;
    private long rangeMaxVol;
    /**
     * A single Path reused through getRtPath so that the per-segment fill in the drawing loops
     * does not allocate a new path each time.
     */
    private Path rtPath;
    /**
     * Index of the first element in the visible window. It may go below zero while pull mode lets
     * a drag pass the first element, which leaves an empty gap on the left where the loading text
     * is drawn.
     */
    private int viewStart;
    /**
     * Selected element index, which the index line reports. It is reset to the last element
     * whenever selection is turned off.
     */
    private int indexPosi;
    /**
     * Number of candle slots that fit in contentRect at the current candleWidth, for example 800
     * px / 8 px = 100.
     */
    private int visibleCount;
    /**
     * drawType chooses the drawing routine in drawContent: -1 draws nothing and 1 is the
     * candlestick chart.
     */
    private int drawType = 0, fontSize = 16;

    /**
     * Indicator caches keyed by series name. The int maps store values multiplied by 100, for
     * example an RSI of 75.00 is stored as 7500, and leading elements without a full window hold
     * -1 or 0 placeholders.
     */
    private Map<String, long[]> averageData = null, bollData = null;
    private Map<String, int[]> rsiData = null, kdjData = null, biasData = null, cciData = null, wrData = null,
            dmiData = null, rocData = null;
    /**
     * MACD series are kept as floats in the same price units as the close values.
     */
    private Map<String, float[]> macdData = null;
    /**
     * Parameter strings taken from IndicatorSettings.targetParams. They are parsed each time they
     * are used, so a non-numeric entry throws NumberFormatException in the builders and in
     * drawMainChart.
     */
    private String[] averageParams, bollParams, macdParams, kdjParams, rsiParams, biasParams, cciParams;
    private String klDescription = "日线", targetDescription = "VOL", fqDescription = "除权";
    /**
     * Set by zoom to 1 when candleWidth lands exactly on minCandleWidth, to 2 when it lands
     * exactly on maxCandleWidth, and to 0 otherwise. setImageData resets it to 0.
     */
    private int zoomState = 0;
    private int lineWidth = 0;
    /**
     * Stays -1 unless set. A value of 1 combined with market "20" appends a percent sign to every
     * price-axis label in drawPriceAxis.
     */
    private int fundType = -1;
    /**
     * pullKLine lets a drag move viewStart below zero. horizontal enables pull mode, the loading
     * text and the fill of leftRect in drawMainChart.
     */
    private boolean pullKLine = false, horizontal;
    /**
     * Drawn just left of the first candle while viewStart is negative. The load-more text is shown
     * during a pull; otherwise the loading text is shown.
     */
    private String loadMoreText = "加载数据  ", loadingText = "加载中...  ";
    private boolean loadingMore = false;

    public int state = 0;
    /**
     * Remembered across calls: findLastSignIndex only overwrites it when a signed element is found
     * in the scanned range.
     */
    private int lastSignIndex = -1;
    /**
     * When true, elements that carry a sign type get a text offset of one font height from
     * textOffsetFor.
     */
    private boolean showFontMetrics = false;

    /**
     * Vertical inset applied at both the top and the bottom of the price area. drawMainChart sets
     * it to 0 before drawing.
     */
    private int topOffset = 0;
    /**
     * Recorded by measureSize only when the parent passes an EXACTLY measure spec; otherwise these
     * keep their previous values.
     */
    private int imageHeight;
    private int imageWidth;

    /**
     * Candle width limits and the zoom step are read from dimension resources in both
     * constructors. zoom keeps candleWidth within the two limits and moves it by candleStep.
     */
    private int maxCandleWidth;
    private int minCandleWidth;
    private int candleStep;

    /**
     * Finger spacing at the previous pinch event. onPinch compares each new spacing with it to
     * decide the zoom direction, and ACTION_POINTER_DOWN resets it.
     */
    private float pinchDistance = 1.0f;
    private float pinchScale = 1.0f;


    /**
     * Static, so one paint is shared by every instance. Its gradient coordinates come from the
     * contentRect of whichever view builds it first, and it is only rebuilt after
     * clearGradientPaint or recycle sets it to null.
     */
    private static Paint gradientPaint;
    /**
     * A drag is identified by its start x. dragSteps counts how many whole candle steps of that
     * drag have already been applied to viewStart.
     */
    private int dragStartX, dragSteps;
    /**
     * Midpoint of the two fingers, recorded when the second pointer goes down.
     */
    private Point pinchCenter = new Point();
    private Activity activity;
    private GestureDetector gestureDetector;
    /**
     * Set while a one-finger drag is in progress. When it is set and the finger has moved
     * horizontally, ACTION_UP clears it instead of treating the release as a tap on the indicator
     * pane.
     */
    private boolean scrolling = false;
    /**
     * Touch-down position recorded by GestureListener.onDown. dispatchTouchEvent measures the
     * gesture direction against it.
     */
    private float downX = 0, downY = 0;

    /**
     * Both constructors do the same setup: a software layer, the shared paint, the gesture
     * detector, and the line width and candle size limits from resources.
     */
    public TimeImageView(Context context) {
        super(context);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        if (paint == null)
            paint = new Paint();
        // The cast requires an Activity context; any other Context throws ClassCastException
        // during construction.
        activity = (Activity) context;
        // The detector consumes down, long-press and scroll gestures. Only the events it does not
        // consume reach the pinch and cursor-drag handling in onTouchEvent.
        gestureDetector = new GestureDetector(context, new GestureListener());
        lineWidth = getResources().getDimensionPixelOffset(R.dimen.image_line_width);
        maxCandleWidth = getResources().getDimensionPixelOffset(R.dimen.kl_MAX_width);
        minCandleWidth = getResources().getDimensionPixelOffset(R.dimen.kl_MIN_width);
        candleWidth = getResources().getDimensionPixelOffset(R.dimen.kl_width);
        candleStep = getResources().getDimensionPixelOffset(R.dimen.kl_Step);
    }

    /**
     * Inflation constructor, identical to the one-argument form apart from passing the attributes
     * to View.
     */
    public TimeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        if (paint == null)
            paint = new Paint();
        activity = (Activity) context;
        // 初始化事件
        gestureDetector = new GestureDetector(context, new GestureListener());
        lineWidth = getResources().getDimensionPixelOffset(R.dimen.image_line_width);
        maxCandleWidth = getResources().getDimensionPixelOffset(R.dimen.kl_MAX_width);
        minCandleWidth = getResources().getDimensionPixelOffset(R.dimen.kl_MIN_width);
        candleWidth = getResources().getDimensionPixelOffset(R.dimen.kl_width);
        candleStep = getResources().getDimensionPixelOffset(R.dimen.kl_Step);
    }

    /**
     * Sums the positive changes over the n steps that end at idx, that is from values[idx-n] to
     * values[idx]. It needs idx >= n, which calcRsi guarantees by starting at n. For example, with
     * values {10,12,11}, n=2 and idx=2, the changes are -1 and +2, so the result is 2.
     */
    private static int sumRises(int n, int idx, long[] values) {
        int ret = 0;
        for (int i = 0; i <= n - 1; i++) {
            int n2 = idx - i;
            // Each difference is truncated to int, so changes larger than the int range would
            // wrap.
            int sub = (int) (values[n2] - values[n2 - 1]);
            if (sub > 0) {
                ret += sub;
            }
        }
        return ret;
    }

    /**
     * Selects the element under the touch point. getIndexAt returns -1 outside contentRect, and
     * such touches are ignored.
     */
    private void selectAt(int x, int y) {
        int i = getIndexAt(x, y);
        if (i > -1)
            setSelectedIndex(i);
    }

    /**
     * Same window as sumRises, but returns the total magnitude of the negative changes. With
     * values {10,12,11}, n=2 and idx=2 it returns 1.
     */
    private static int sumFalls(int n, int idx, long[] values) {
        int ret = 0;
        for (int i = 0; i <= n - 1; i++) {
            int n2 = idx - i;
            int sub = (int) (values[n2] - values[n2 - 1]);
            if (sub < 0) {
                ret += sub;
            }
        }
        return -ret;
    }

    /**
     * Bias is (close - ma) / ma as a percentage multiplied by 100. For example, close 105 and ma
     * 100 give 0.05 * 10000 = 500, meaning 5.00%. The first n-1 elements have no average and get
     * -1.
     */
    private int[] calcBias(double[] cp, double[] ma, int n) {
        int[] out = new int[cp.length];
        for (int i = 0; i < cp.length; i++) {
            if (i < n - 1) {
                out[i] = -1;
            } else {
                out[i] = (int) Math.round(((cp[i] - ma[i]) / ma[i]) * 100 * 100);
            }
        }
        return out;
    }

    /**
     * Returns the cached cciData when present and null when there is no data. Otherwise it builds
     * the typical price (high + low + close) / 3, its n-period average and its mean deviation, and
     * derives CCI from them.
     */
    private Map<String, int[]> buildCciData(int cciN) {
        if (quoteData == null || quoteData.size() == 0) {
            return null;
        }

        if (cciData != null) {
            return cciData;
        }

        int[] cci = null;
        int size = quoteData.size();
        long[] cp = new long[size];
        double[] tp = new double[size];
        for (int i = 0; i < size; i++) {
            cp[i] = quoteData.elementAt(i).getClose();
            tp[i] = (quoteData.elementAt(i).getHigh() + quoteData.elementAt(i).getLow()
                    + quoteData.elementAt(i).getClose()) / 3.0;
        }
        // 计算移动平均线
        double[] ma = calcMovingAverage(tp, cciN);
        // 计算平均偏差值
        double[] md = calcMeanDeviation(tp, ma, cciN);

        // The result is a new map and is not stored here; setDrawTarget and setImageData assign it
        // to cciData.
        cci = calcCci(tp, ma, md, cciN);
        Map<String, int[]> rsiMap = new HashMap<>();
        rsiMap.put("cci", cci);
        return rsiMap;
    }

    /**
     * CCI = (tp - ma) / (0.015 * md) multiplied by 100. For example, tp 110, ma 100 and md 5 give
     * 10 / 0.075 = 133.33, stored as 13333. The first N-1 elements are 0.
     */
    private int[] calcCci(double[] tp, double[] ma, double[] md, int N) {
        int[] out = new int[tp.length];
        for (int i = 0; i < tp.length; i++) {
            if (i < N - 1) {
                out[i] = 0;
            } else {
                out[i] = (int) Math.round((tp[i] - ma[i]) / (md[i] * 0.015) * 100);
            }
        }
        return out;
    }

    /**
     * Builds +DI, -DI and ADX, each stored as a percentage multiplied by 100. Directional movement
     * and true range are summed over the last dmiN elements, or over a growing window from index 0
     * for the first elements.
     */
    private Map<String, int[]> buildDmiData(int dmiN) {
        if (quoteData == null || quoteData.size() == 0) {
            return null;
        }

        if (dmiData != null) {
            return dmiData;
        }

        int size = quoteData.size();
        // 上升指标
        int pdi[] = new int[size];
        // 下降指标
        int mdi[] = new int[size];
        // 趋向指数
        int adx[] = new int[size];
        // 第i日动向
        double pdm[] = new double[size];
        double mdm[] = new double[size];
        // 第i日真实波幅
        double tr[] = new double[size];

        for (int i = 0; i < size; i++) {
            double hi = quoteData.elementAt(i).getHigh();
            double lo = quoteData.elementAt(i).getLow();
            double cp = quoteData.elementAt(i).getClose();

            // 计算第i日真实波幅
            double tr1 = hi - lo;
            double tr2 = Math.abs(hi - cp);
            double tr3 = Math.abs(lo - cp);
            // The true range here is the largest of high-low, |high-close| and |low-close|, all
            // taken from the same element.
            tr[i] = Math.max(Math.max(tr1, tr2), tr3);

            // 计算第i日动向
            if (i == 0) {
                pdm[i] = 0;
                mdm[i] = 0;
            } else {
                double h_hp = hi - quoteData.elementAt(i - 1).getHigh();
                double lp_l = quoteData.elementAt(i - 1).getLow() - lo;

                // An up move counts as +DM only when it is positive and larger than the down move.
                if (h_hp > 0 && h_hp > lp_l) {
                    pdm[i] = h_hp;
                } else {
                    pdm[i] = 0;
                }
                // A down move counts as -DM only when it is positive and larger than the +DM just
                // chosen, which is 0 whenever the up move did not win.
                if (lp_l > 0 && pdm[i] < lp_l) {
                    mdm[i] = lp_l;
                } else {
                    mdm[i] = 0;
                }
            }
        }
        // 计算上升指标+DI、下降指标-DI
        double pd, md, ad;
        pd = md = ad = 0;
        // Before a full window exists, the sums accumulate from index 0. From index dmiN-1 onward
        // they are recomputed from scratch over exactly dmiN elements.
        for (int i = 0; i < size; i++) {
            // 将每日动向代入
            if (i < dmiN - 1) {
                pd += pdm[i];
                md += mdm[i];
                ad += tr[i];
            } else {
                pd = 0;
                md = 0;
                ad = 0;
                for (int j = i - dmiN + 1; j <= i; j++) {
                    pd += pdm[j];
                    md += mdm[j];
                    ad += tr[j];
                }
            }
            // 计算PDI、MDI
            pdi[i] = (int) Math.round((pd * 100) / ad * 100);
            mdi[i] = (int) Math.round((md * 100) / ad * 100);
        }
        // 计算趋向指数
        double dx = 0.0;
        // DX = |mdi - pdi| * 100 / (mdi + pdi) uses int division, so each DX is truncated to a
        // whole number; for example pdi 3000 and mdi 1000 give 50. For the first five elements ADX
        // is the running mean of DX, and after that the mean over the last dmiN elements.
        for (int i = 0; i < size; i++) {
            if (i < 5) {
                if (mdi[i] + pdi[i] != 0) {
                    dx += Math.abs(mdi[i] - pdi[i]) * 100
                            / (mdi[i] + pdi[i]);
                }
                adx[i] = (int) Math.round(dx / (i + 1) * 100);
            } else {
                dx = 0;
                // Indices below zero and elements where mdi + pdi is 0 are skipped, but the sum is
                // still divided by dmiN.
                for (int j = i - dmiN + 1; j <= i; j++) {
                    if (j >= 0 && mdi[j] + pdi[j] != 0) {
                        dx += Math.abs(mdi[j] - pdi[j]) * 100
                                / (mdi[j] + pdi[j]);
                    }
                }
                adx[i] = (int) Math.round(dx / dmiN * 100);
            }
        }
        Map<String, int[]> rsiMap = new HashMap<>();
        rsiMap.put("pdi", pdi);
        rsiMap.put("mdi", mdi);
        rsiMap.put("adx", adx);
        return rsiMap;
    }

    /**
     * Scans first..last inclusive and records the last element whose sign type is "1" or "2". If
     * none matches, the previous lastSignIndex is kept. Every element in the range must have a
     * non-null sign type.
     */
    private int findLastSignIndex(int firstIndex, int lastIndex) {
        for (int i = firstIndex; i <= lastIndex; i++) {
            if (quoteData.elementAt(i).getSignType().equals("1")
                    || quoteData.elementAt(i).getSignType().equals("2")) {
                lastSignIndex = i;
            }
        }
        return lastSignIndex;
    }

    /**
     * Right-aligns text 4 px inside the rectangle's right edge, measured with the paint's current
     * text size, so callers set the size before calling.
     */
    private int getRightTextX(Rect rect, String text) {
        int realCount = 4;
        return rect.right - realCount
                - (int) paint.measureText(text);
    }

    /**
     * Left-aligns at a fixed 5 px inset; the text argument does not affect the result.
     */
    private int getLeftTextX(Rect rect, String text) {
        return rect.left + 5;
    }

    /**
     * Returns null for null input or when n exceeds the number of values. The first n entries get
     * -1, and each later entry is rises / (rises + falls) * 10000.
     */
    private static int[] calcRsi(int n, long[] values) {
        if (values == null) {
            return null;
        }

        if (n > values.length) {
            return null;
        }

        int[] out = new int[values.length];
        for (int i = 0; i < n; i++) {
            out[i] = -1;
        }

        for (int i = n; i < values.length; i++) {
            int rises = sumRises(n, i, values);
            int falls = sumFalls(n, i, values);
            int sum = rises + falls;

            // A flat window has no rises or falls and is reported as 0 rather than dividing by
            // zero.
            if (sum == 0) {
                out[i] = 0;
                continue;
            }

            // The 100L literal makes the product long so that rises * 10000 cannot overflow int.
            // For example, rises 30 and falls 10 give 300000 / 40 = 7500, meaning 75.00.
            out[i] = (int) ((rises * 100L) * 100 / sum);
        }

        return out;
    }

    /**
     * Population standard deviation of the last boll_days closes around ma[i], dividing by
     * boll_days. Entries before the first full window get -1.
     */
    private double[] calcStdDev(long[] closePrice, long[] ma, int boll_days) {
        double[] md = new double[closePrice.length];
        for (int i = 0; i < md.length; i++) {
            if (i < boll_days - 1) {
                md[i] = -1.0;
            } else {
                double sums = 0;
                for (int e = i; e >= i - boll_days + 1; e--) {
                    sums += Math.pow((closePrice[e] - ma[i]), 2.0);
                }
                md[i] = Math.sqrt(sums / boll_days);
            }
        }
        return md;
    }

    /**
     * Returns the largest value across the three bias series in first..last inclusive, or -1 if
     * there is no bias data. A negative first is clamped to 0, and last must be a valid index.
     */
    private int maxBias(int first, int last) {
        if (biasData == null) {
            return -1;
        }

        int max = -1;
        if (first < 0)
            first = 0;
        int[] bias = biasData.get("bias6");
        // The range includes any -1 placeholders at the head of the series, so they take part in
        // the maximum.
        max = bias[first];
        int i = first + 1;
        for (; i <= last; i++) {
            if (bias[i] > max) {
                max = bias[i];
            }
        }

        bias = biasData.get("bias12");
        int max2 = bias[first];
        for (i = first + 1; i <= last; i++) {
            if (bias[i] > max2) {
                max2 = bias[i];
            }
        }

        bias = biasData.get("bias24");
        int max3 = bias[first];
        for (i = first + 1; i <= last; i++) {
            if (bias[i] > max3) {
                max3 = bias[i];
            }
        }

        return Math.max(max, Math.max(max2, max3));
    }

    /**
     * Largest CCI value in first..last inclusive, with first clamped to 0, or -1 if there is no
     * CCI data.
     */
    private int maxCci(int first, int last) {
        if (cciData == null) {
            return -1;
        }
        int max = -1;
        if (first < 0)
            first = 0;
        int[] cci = cciData.get("cci");
        max = cci[first];
        for (int i = first + 1; i <= last; i++) {
            if (cci[i] > max) {
                max = cci[i];
            }
        }
        return max;
    }

    /**
     * Largest value across pdi, mdi and adx. Unlike the bias, CCI and KDJ variants, first is not
     * clamped here, so callers must pass first >= 0.
     */
    private int maxDmi(int first, int last) {
        if (dmiData == null) {
            return -1;
        }
        int max = -1;
        int[] pdi = dmiData.get("pdi");
        max = pdi[first];
        int i = first + 1;
        for (; i <= last; i++) {
            if (pdi[i] > max) {
                max = pdi[i];
            }
        }

        int[] mdi = dmiData.get("mdi");
        int max2 = mdi[first];
        for (i = first + 1; i <= last; i++) {
            if (mdi[i] > max2) {
                max2 = mdi[i];
            }
        }
        int[] adx = dmiData.get("adx");
        int max3 = adx[first];
        for (i = first + 1; i <= last; i++) {
            if (adx[i] > max3) {
                max3 = adx[i];
            }
        }
        return Math.max(max, Math.max(max2, max3));
    }

    /**
     * Largest value across the K, D and J series in first..last inclusive, with first clamped to
     * 0, or -1 if there is no KDJ data.
     */
    private int maxKdj(int first, int last) {
        if (kdjData == null) {
            return -1;
        }
        int max = -1;
        if (first < 0)
            first = 0;
        int[] k = kdjData.get("k");
        max = k[first];
        int i = first + 1;
        for (; i <= last; i++) {
            if (k[i] > max) {
                max = k[i];
            }
        }

        int[] d = kdjData.get("d");
        int max2 = d[first];
        for (i = first + 1; i <= last; i++) {
            if (d[i] > max2) {
                max2 = d[i];
            }
        }

        int[] j = kdjData.get("j");
        int max3 = j[first];
        for (i = first + 1; i <= last; i++) {
            if (j[i] > max3) {
                max3 = j[i];
            }
        }

        return Math.max(max, Math.max(max2, max3));
    }

    /**
     * Returns {max, min}: index 0 holds the maximum and index 1 the minimum. Returns null for
     * missing or empty data, clamps a negative start to 0, and needs endIndex to be a valid index.
     */
    private float[] minMaxRange(float[] data, int startIndex, int endIndex) {
        if (data == null || data.length == 0) {
            return null;
        }

        float[] range = new float[2];

        if (startIndex < 0)
            startIndex = 0;
        range[0] = data[startIndex];
        range[1] = data[startIndex];

        for (int i = startIndex + 1; i <= endIndex; i++) {
            range[0] = Math.max(range[0], data[i]);
            range[1] = Math.min(range[1], data[i]);
        }

        return range;
    }

    /**
     * Largest value across the roc and rocm series. first is not clamped, so it must be >= 0.
     */
    private int maxRoc(int first, int last) {
        if (rocData == null) {
            return -1;
        }

        int max = -1;
        int[] roc = rocData.get("roc");
        max = roc[first];
        int i = first + 1;
        for (; i <= last; i++) {
            if (roc[i] > max) {
                max = roc[i];
            }
        }
        int[] rocm = rocData.get("rocm");
        int max2 = rocm[first];
        for (i = first + 1; i <= last; i++) {
            if (rocm[i] > max2) {
                max2 = rocm[i];
            }
        }

        return Math.max(max, max2);
    }

    /**
     * Largest W&R value in the range. first is not clamped, so it must be >= 0.
     */
    private int maxWr(int first, int last) {
        if (wrData == null) {
            return -1;
        }

        int max = -1;
        int[] wr = wrData.get("wr");
        max = wr[first];
        for (int i = first + 1; i <= last; i++) {
            if (wr[i] > max) {
                max = wr[i];
            }
        }
        return max;
    }

    /**
     * Smallest value across the three bias series, mirroring maxBias: -1 without data, first
     * clamped to 0.
     */
    private int minBias(int first, int last) {
        if (biasData == null) {
            return -1;
        }
        int min = -1;
        if (first < 0)
            first = 0;
        int[] bias = biasData.get("bias6");
        min = bias[first];
        int i = first + 1;
        for (; i <= last; i++) {
            if (bias[i] < min) {
                min = bias[i];
            }
        }

        bias = biasData.get("bias12");
        int min2 = bias[first];
        for (i = first + 1; i <= last; i++) {
            if (bias[i] < min2) {
                min2 = bias[i];
            }
        }
        bias = biasData.get("bias24");
        int min3 = bias[first];
        for (i = first + 1; i <= last; i++) {
            if (bias[i] < min3) {
                min3 = bias[i];
            }
        }

        return Math.min(min, Math.min(min2, min3));
    }

    /**
     * Smallest CCI value in the range, with first clamped to 0.
     */
    private int minCci(int first, int last) {
        if (cciData == null) {
            return -1;
        }
        int min = -1;
        if (first < 0)
            first = 0;
        int[] cci = cciData.get("cci");
        min = cci[first];
        for (int i = first + 1; i <= last; i++) {
            if (cci[i] < min) {
                min = cci[i];
            }
        }
        return min;
    }

    /**
     * Smallest value across pdi, mdi and adx. first must already be >= 0.
     */
    private int minDmi(int first, int last) {
        if (dmiData == null) {
            return -1;
        }
        int min = -1;
        int[] pdi = dmiData.get("pdi");
        min = pdi[first];
        int i = first + 1;
        for (; i <= last; i++) {
            if (pdi[i] < min) {
                min = pdi[i];
            }
        }
        int[] mdi = dmiData.get("mdi");
        int min2 = mdi[first];
        for (i = first + 1; i <= last; i++) {
            if (mdi[i] < min2) {
                min2 = mdi[i];
            }
        }
        int[] adx = dmiData.get("adx");
        int min3 = adx[first];
        for (i = first + 1; i <= last; i++) {
            if (adx[i] < min3) {
                min3 = adx[i];
            }
        }
        return Math.min(min, Math.min(min2, min3));
    }

    /**
     * Smallest value across K, D and J, with first clamped to 0. drawMainChart subtracts it from
     * maxKdj to size the indicator pane.
     */
    private int minKdj(int first, int last) {
        if (kdjData == null) {
            return -1;
        }

        int min = -1;
        if (first < 0)
            first = 0;
        int[] k = kdjData.get("k");
        min = k[first];
        int i = first + 1;
        for (; i <= last; i++) {
            if (k[i] < min) {
                min = k[i];
            }
        }

        int[] d = kdjData.get("d");
        int min2 = d[first];
        for (i = first + 1; i <= last; i++) {
            if (d[i] < min2) {
                min2 = d[i];
            }
        }
        int[] j = kdjData.get("j");
        int min3 = j[first];
        for (i = first + 1; i <= last; i++) {
            if (j[i] < min3) {
                min3 = j[i];
            }
        }
        return Math.min(min, Math.min(min2, min3));
    }

    /**
     * Smallest value across roc and rocm. first must already be >= 0.
     */
    private int minRoc(int first, int last) {
        if (rocData == null) {
            return -1;
        }

        int min = -1;
        int[] roc = rocData.get("roc");
        min = roc[first];
        int i = first + 1;
        for (; i <= last; i++) {
            if (roc[i] < min) {
                min = roc[i];
            }
        }

        int[] rocm = rocData.get("rocm");
        int min2 = rocm[first];
        for (i = first + 1; i <= last; i++) {
            if (rocm[i] < min2) {
                min2 = rocm[i];
            }
        }
        return Math.min(min, min2);
    }

    /**
     * Smallest W&R value in the range. first must already be >= 0.
     */
    private int minWr(int first, int last) {
        if (wrData == null) {
            return -1;
        }
        int min = -1;
        int[] wr = wrData.get("wr");
        min = wr[first];
        int i = first + 1;
        for (; i <= last; i++) {
            if (wr[i] < min) {
                min = wr[i];
            }
        }
        return min;
    }

    /**
     * Returns one font height, taken from the paint's current metrics, only when the element has a
     * sign type and showFontMetrics is on; otherwise 0.
     */
    private int textOffsetFor(QuoteElement data) {
        if (QuoteFormatter.isEmpty(data.getSignType())) {
            return 0;
        }
        if (showFontMetrics) {
            return QuoteFormatter.getFontHeight(paint
                    .getFontMetrics());
        } else {
            return 0;
        }
    }

    /**
     * Simple moving average over num elements, recomputed for each element, so the cost is
     * proportional to size * num. Entries before the first full window are -1.
     */
    private double[] calcMovingAverage(double[] data, int num) {
        double[] ma = new double[data.length];
        for (int i = 0; i < data.length; i++) {
            double avg = 0;
            if (i < num - 1) {
                ma[i] = -1;
            } else {
                for (int j = i - num + 1; j <= i; j++) {
                    avg += data[j];
                }
                ma[i] = avg / num;
            }
        }
        return ma;
    }

    /**
     * ROC = (close - close rocN elements earlier) / that earlier close, multiplied by 10000. For
     * example, 110 against 100 gives 1000, meaning 10.00%. Elements before rocN are compared with
     * element 0. rocm is the 6-element average of roc, using a growing window for the first five
     * elements.
     */
    private Map<String, int[]> buildRocData(int rocN) {
        if (quoteData == null || quoteData.size() == 0) {
            return null;
        }

        if (rocData != null) {
            return rocData;
        }

        int[] roc = null, rocm = null;
        int size = quoteData.size();
        roc = new int[size];
        for (int i = 0; i < size; i++) {
            double cp = quoteData.elementAt(i).getClose();
            // The first rocN elements have no element rocN back, so element 0's close is the base;
            // this makes roc[0] always 0.
            if (i < rocN) {
                double baseClose = quoteData.elementAt(0).getClose();
                double scaledChange = (cp - baseClose) * 100;
                double baseDivisor = quoteData.elementAt(0).getClose();
                roc[i] = (int) Math.round(scaledChange / baseDivisor * 100);
            } else {
                double baseClose = quoteData.elementAt(i - rocN).getClose();
                double scaledChange = (cp - baseClose) * 100;
                double baseDivisor = quoteData.elementAt(i - rocN).getClose();
                roc[i] = (int) Math.round(scaledChange / baseDivisor * 100);
            }
        }

        // The ROC average period is fixed at 6 here and does not come from the parameter list.
        int n = 6;
        rocm = new int[size];
        double sum = 0;
        for (int i = 0; i < size; i++) {
            double ma;
            if (i < n - 1) {
                sum += roc[i];
                ma = sum / (i + 1);
            } else {
                sum = 0;
                for (int j = i - n + 1; j <= i; j++) {
                    sum += roc[j];
                }
                ma = sum / n;
            }
            rocm[i] = (int) Math.round(ma);
        }
        Map<String, int[]> rocMap = new HashMap<>();
        rocMap.put("roc", roc);
        rocMap.put("rocm", rocm);
        return rocMap;
    }

    /**
     * W&R = (highest high - close) / (highest high - lowest low), multiplied by 10000. For
     * example, high 20, low 10 and close 15 give 5000. Before wrN elements exist, only the
     * element's own high and low are used.
     */
    private Map<String, int[]> buildWrData(int wrN) {
        if (quoteData == null || quoteData.size() == 0) {
            return null;
        }

        if (wrData != null) {
            return wrData;
        }

        int size = quoteData.size();
        /*
         * 最高价 - 今日收盘价 W&R(%) = ------------------------- 最高价 - 最低价 × 100
         */
        int[] wr = new int[size];
        for (int i = 0; i < size; i++) {
            double high = quoteData.elementAt(i).getHigh();
            double low = quoteData.elementAt(i).getLow();
            double cp = quoteData.elementAt(i).getClose();

            // The window covers the wrN elements that end at i, including i itself.
            if (i >= wrN - 1) {
                for (int j = i; j > i - wrN; j--) {
                    if (quoteData.elementAt(j).getHigh() > high) {
                        high = quoteData.elementAt(j).getHigh();
                    }
                    if (quoteData.elementAt(j).getLow() < low) {
                        low = quoteData.elementAt(j).getLow();
                    }
                }
            }
            // When the high equals the low, the division is 0/0 in double arithmetic.
            wr[i] = (int) Math.round((high - cp) * 100 / (high - low) * 100);
        }
        Map<String, int[]> wrMap = new HashMap<>();
        wrMap.put("wr", wr);
        return wrMap;
    }

    /**
     * K线上的点坐标转换
     */
    private int indexToX(int i) {
        // In candle mode this returns the centre of the element's slot relative to viewStart; for
        // example, left 0, candleWidth 8 and i = viewStart + 2 give 16 + 4 = 20. Other modes
        // spread the indices over capability() slots across the full width.
        if (drawType == 1) {
            return contentRect.left + ((i - viewStart) * candleWidth) + candleWidth / 2;
        }
        // The floor of 1 keeps the proportional mapping from dividing by zero when capability() is
        // not positive. For example, capability 240, width 480 and i 120 give left + 240.
        int totalCount = quoteData.capability();
        if (totalCount <= 0) {
            totalCount = 1;
        }
        return contentRect.left + i * contentRect.width() / totalCount;
    }

    /**
     * Maps an element's close price to a y coordinate with the same scaling as the drawing
     * methods, used to place the crosshair. Outside group E markets, the usable height is 6/8 of
     * contentRect after the line height passed as height is removed.
     */
    private int priceToY(int index, int height) {
        int maxSubMin = getMaxSubMin();
        int kheight = contentRect.height();
        // Group E markets use the full content height, matching charts that have no volume band
        // under the prices.
        if (!StockMarket.isGroupE(quoteData.stockMarkt())) {
            kheight = (contentRect.height() - height) * 6 / 8;
        }
        // topOffset is removed from both the top and the bottom before scaling, and added back at
        // the top.
        int temp = topOffset * 2;
        kheight = kheight - temp;
        long val = (quoteData.elementAt(index).getClose() - getMinPrice()) * kheight
                / maxSubMin;
        int posi = contentRect.top + topOffset
                + kheight - (int) (val);
        return posi;
    }

    /**
     * Puts the window at the right end of the data. When no selection is active it also moves the
     * selection to the last element, and then it recomputes the range. For example, 100 elements,
     * width 400 and candleWidth 8 give visibleCount 50 and viewStart 50.
     */
    private void resetIndexRange() {
        if (!drawIndexLine) {
            indexPosi = quoteData.size() - 1;
        }
        if (indexPosi < 0)
            indexPosi = 0;
        int newCount = quoteData.size() - 1;
        visibleCount = contentRect.width() / candleWidth;
        // If the selected element would fall left of the window, it moves to the first visible
        // element. With the figures above, a selection at 20 becomes 50.
        if (newCount - indexPosi >= visibleCount) {
            indexPosi = newCount - visibleCount + 1;
        }
        // When the data fits on screen, this goes negative and is clamped to 0, so the chart
        // starts at the left edge.
        viewStart = newCount - visibleCount + 1;
        if (viewStart < 0) {
            viewStart = 0;
        }
        recalcRange();
    }

    /**
     * Builds three bias series from the closes, using the three periods in biasParams. They are
     * keyed "bias6", "bias12" and "bias24" whatever the actual periods are. A cached map is
     * returned unchanged.
     */
    private Map<String, int[]> getBias() {
        if (quoteData == null || quoteData.size() == 0) {
            return null;
        }

        if (biasData != null) {
            return biasData;
        }

        int size = quoteData.size();
        double[] cp = new double[size];
        for (int i = 0; i < size; i++) {
            cp[i] = quoteData.elementAt(i).getClose();
        }

        int days1 = Integer.parseInt(biasParams[0]);
        int days2 = Integer.parseInt(biasParams[1]);
        int days3 = Integer.parseInt(biasParams[2]);

        double[] ma6 = null, ma12 = null, ma24 = null;
        int[] bias6 = null, bias12 = null, bias24 = null;

        ma6 = calcMovingAverage(cp, days1);
        ma12 = calcMovingAverage(cp, days2);
        ma24 = calcMovingAverage(cp, days3);

        bias6 = calcBias(cp, ma6, days1);
        bias12 = calcBias(cp, ma12, days2);
        bias24 = calcBias(cp, ma24, days3);

        Map<String, int[]> biasMap = new HashMap<>();
        biasMap.put("bias6", bias6);
        biasMap.put("bias12", bias12);
        biasMap.put("bias24", bias24);
        return biasMap;
    }

    /**
     * Builds Bollinger lines from the closes. bollParams[0] is the period and bollParams[1] is the
     * band width multiplier. A cached map is returned unchanged, and null is returned when there
     * is no data.
     */
    private Map<String, long[]> getBollData() {
        if (quoteData == null || quoteData.size() == 0) {
            return null;
        }

        if (bollData != null) {
            return bollData;
        }

        int size = quoteData.size();
        long[] cp = new long[size];
        for (int i = 0; i < size; i++) {
            cp[i] = quoteData.elementAt(i).getClose();
        }
        Map<String, long[]> bollMap = new HashMap<>();

        // n is parsed as an int, so a fractional multiplier such as "2.5" in the parameters throws
        // NumberFormatException.
        int boll_days = Integer.parseInt(bollParams[0]);
        int n = Integer.parseInt(bollParams[1]);

        long[] ma = null;
        double[] md = null;
        long[] mb = null, ub = null, lb = null;

        ma = calcAverage(cp, boll_days);
        md = calcStdDev(cp, ma, boll_days);
        ma = calcAverage(cp, boll_days - 1);

        mb = new long[md.length];
        ub = new long[md.length];
        lb = new long[md.length];
        for (int i = 0; i < md.length; i++) {
            if (i < boll_days - 1) {
                ub[i] = -1;
                lb[i] = -1;
            } else {
                // Each band is the centre value plus or minus n standard deviations, rounded to
                // the price units. Elements before a full window get -1 for both bands.
                ub[i] = ma[i] + Math.round(n * md[i]);
                lb[i] = ma[i] - Math.round(n * md[i]);
            }
        }
        bollMap.put("midBoll", ma);
        bollMap.put("upBoll", ub);
        bollMap.put("lowBoll", lb);

        return bollMap;
    }

    /**
     * Builds three simple moving averages of the closes. They are keyed "5", "10" and "30"
     * whatever periods averageParams holds, because recalcRange and drawMainChart read these fixed
     * keys. A cached map is returned unchanged.
     */
    private Map<String, long[]> getInitAverageData() {
        if (quoteData == null || quoteData.size() == 0) {
            return null;
        }

        if (averageData != null) {
            return averageData;
        }
        int size = quoteData.size();
        long[] cp = new long[size];
        for (int i = 0; i < size; i++) {
            cp[i] = quoteData.elementAt(i).getClose();
        }

        Map<String, long[]> averageMap = new HashMap<>();
        // calcAverage rounds each average to the nearest whole price unit and fills the head with
        // -1.
        averageMap.put("5", calcAverage(cp, Integer.parseInt(averageParams[0])));
        averageMap.put("10", calcAverage(cp, Integer.parseInt(averageParams[1])));
        averageMap.put("30", calcAverage(cp, Integer.parseInt(averageParams[2])));
        return averageMap;
    }

    /**
     * Computes MACD. Two EMAs of the closes use smoothing 2/(N+1) and start from the first close;
     * diff is fast minus slow; dea is an EMA of diff; the bar is 2 * (diff - dea). A cached map is
     * returned unchanged, and null is returned when there is no data.
     */
    private Map<String, float[]> getInitMacdData() {
        if (quoteData == null || quoteData.size() == 0) {
            return null;
        }

        if (macdData != null) {
            return macdData;
        }

        int size = quoteData.size();
        long[] cp = new long[size];
        for (int i = 0; i < quoteData.size(); i++) {
            cp[i] = quoteData.elementAt(i).getClose();
        }
        float[] diff = new float[size];
        float[] dea = new float[size];
        float[] macd = new float[size];
        float[] a1 = new float[size];
        float[] a2 = new float[size];

        Map<String, float[]> macdMap = new HashMap<>();

        // 计算快慢两条EMA、差值、DEA
        a1[0] = cp[0];
        a2[0] = cp[0];

        // With the usual parameter 12, a is 2/13, about 0.154, so each new close moves the fast
        // average about 15% toward it.
        float a = 2f / (Float.parseFloat(macdParams[0]) + 1);
        float b = 2f / (Float.parseFloat(macdParams[1]) + 1);
        for (int i = 1; i < size; i++) {
            if (a1[i - 1] + (cp[i] - a1[i - 1]) != 0) {
                a1[i] = cp[i] * a + (1 - a) * a1[i - 1];
            }
            if (a2[i - 1] + (cp[i] - a2[i - 1]) != 0) {
                a2[i] = b * cp[i] + (1 - b) * a2[i - 1];
            }
        }
        // diff stays 0 wherever the two averages are equal, because the arrays start zero-filled.
        for (int i = 0; i < size; i++) {
            if (a1[i] - a2[i] != 0) {
                diff[i] = a1[i] - a2[i];
            }
        }
        if (diff[0] != 0) {
            dea[0] = diff[0];
        }

        // The third parameter sets the dea smoothing, 2/(n+1), applied to the step from the
        // previous dea toward the current diff.
        int n = Integer.parseInt(macdParams[2]);

        for (int i = 1; i < size; i++) {
            if (dea[i - 1] + (diff[i] - dea[i - 1]) != 0) {
                dea[i] = (float) (dea[i - 1] + (diff[i] - dea[i - 1])
                        * 2.0 / (n + 1.0));
            }
        }
        // The bar value is twice the gap between diff and dea, so it changes sign when the two
        // lines cross.
        for (int i = 0; i < size; i++) {
            if (diff[i] - dea[i] != 0) {
                macd[i] = (float) ((diff[i] - dea[i]) * 2.0);
            }
        }
        macdMap.put("diff", diff);
        macdMap.put("dea", dea);
        macdMap.put("macd", macd);
        return macdMap;
    }

    /**
     * Last index to draw: the smallest of the index at the right edge, the last slot of the window
     * and the last element, so the window never reads past the data.
     */
    private int getLastIndex() {
        int lastIdx = (int) Math.min(xToIndex(contentRect.right), Math.min(viewStart
                + visibleCount - 1, quoteData.size() - 1));
        return lastIdx;
    }

    /**
     * 获取当前区间内最大价格
     */
    private long getMaxPrice() {
        // Candle mode uses the visible-window maximum from recalcRange, which also includes the
        // overlay lines; other modes use the whole-series maximum from QuoteData.
        if (drawType == 1) {
            return rangeHigh;
        }
        return quoteData.maxPrice();
    }

    /**
     * 获取最高价和最低价的差
     */
    private int getMaxSubMin() {
        // The span is forced to at least 1 because every price-to-pixel conversion divides by it;
        // a flat series would otherwise divide by zero. The long difference is cast to int.
        int max_sub_min = (int) (getMaxPrice() - getMinPrice());
        if (max_sub_min == 0) {
            max_sub_min = 1;
        }
        return max_sub_min;
    }

    /**
     * 获取当前区间内最小价格
     */
    private long getMinPrice() {
        if (drawType == 1) {
            return rangeLow;
        }
        return quoteData.minPrice();
    }

    /**
     * Builds three RSI series from the closes, with periods from rsiParams, keyed "rsi6", "rsi12"
     * and "rsi24". An entry is null when its period exceeds the data length.
     */
    private Map<String, int[]> getRSIData() {
        if (quoteData == null || quoteData.size() == 0) {
            return null;
        }

        if (rsiData != null) {
            return rsiData;
        }

        long[] cp = new long[quoteData.size()];
        for (int i = 0; i < quoteData.size(); i++) {
            cp[i] = quoteData.elementAt(i).getClose();
        }
        Map<String, int[]> rsiMap = new HashMap<>();

        rsiMap.put("rsi6", calcRsi(Integer.parseInt(rsiParams[0]), cp));
        rsiMap.put("rsi12", calcRsi(Integer.parseInt(rsiParams[1]), cp));
        rsiMap.put("rsi24", calcRsi(Integer.parseInt(rsiParams[2]), cp));
        return rsiMap;
    }

    /**
     * 获取分时线梯度叠加颜色的画笔
     */
    private Paint getRTLinearPaint() {
        // Created once, when contentRect first exists; until then it returns null and the gradient
        // fill is skipped. The gradient runs from the top of contentRect to 6/9 of its height, and
        // its three stops are the same value.
        if (gradientPaint == null) {
            if (contentRect != null) {
                gradientPaint = new Paint();
                // Shader.TileMode.CLAMP repeats the edge colour beyond the gradient's end, so the
                // lower part of tall fills gets the last stop.
                LinearGradient mShader = new LinearGradient(0, contentRect.top, 0, contentRect.top
                        + contentRect.height() * 6 / 9, new int[]{0x200B6AE4, 0x200B6AE4,
                        0x200B6AE4}, null, Shader.TileMode.CLAMP);
                gradientPaint.setShader(mShader);
                gradientPaint.setStyle(Paint.Style.FILL);
                gradientPaint.setAlpha(230);
            }
        }
        return gradientPaint;
    }

    /**
     * Resets the shared path on each call, so a returned path is only valid until the next call.
     */
    private Path getRtPath() {
        if (rtPath == null) {
            rtPath = new Path();
        } else {
            rtPath.reset();
        }
        return rtPath;
    }

    /**
     * 当前区间内最大成交量
     */
    private long getVoltotalMaxPrice() {
        // Largest volume used to scale the volume bars: the visible window's maximum in candle
        // mode, and the whole series' maximum otherwise.
        if (drawType == 1) {
            return rangeMaxVol;
        }
        return quoteData.maxVol();
    }

    /**
     * Mean absolute deviation of the last n typical prices from the current average ma[i]. Entries
     * before a full window get -1.
     */
    private double[] calcMeanDeviation(double[] tp, double[] ma, int n) {
        double[] md = new double[tp.length];
        for (int i = 0; i < tp.length; i++) {
            double a = ma[i];
            double tmp = 0;
            if (i < n - 1) {
                md[i] = -1;
            } else {
                for (int j = i - n + 1; j <= i; j++) {
                    tmp += Math.abs(tp[j] - a);
                }
                md[i] = tmp / n;
            }
        }
        return md;
    }

    /**
     * Reports 0 for UNSPECIFIED and the given bound for AT_MOST and EXACTLY. Only EXACTLY records
     * the value, in imageWidth when type is 1 and in imageHeight when type is 2.
     */
    private int measureSize(int measureSpec, int type) {
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);

        switch (mode) {
            // With no constraint from the parent, the view asks for zero size in that dimension.
            case MeasureSpec.UNSPECIFIED:
                size = 0;
                break;
            case MeasureSpec.AT_MOST:
                break;
            // type distinguishes the width pass (1) from the height pass (2), as onMeasure calls
            // it.
            case MeasureSpec.EXACTLY:
                if (type == 2) {
                    imageHeight = size;
                } else if (type == 1) {
                    imageWidth = size;
                }
                break;
        }

        return size;
    }

    /**
     * Rounded long moving average. For example, data {10,11,13} with n=2 gives -1, 11 (10.5 rounds
     * up) and 12. The -1 head marks elements that have no full window.
     */
    private long[] calcAverage(long[] data, int n) {
        long[] ma = new long[data.length];
        for (int i = 0; i < data.length; i++) {
            double avg = 0;
            if (i < n - 1) {
                ma[i] = -1;
            } else {
                for (int j = i - n + 1; j <= i; j++) {
                    avg += (double) data[j];
                }
                ma[i] = Math.round(avg / (double) n);
            }
        }
        return ma;
    }

    /**
     * Scans the visible window for the highest high, the lowest low and the largest volume, also
     * taking in the overlay lines of the current header target, so the candles and overlays fit on
     * screen. It reads the cached averageData or bollData fields, so those must already be
     * assigned.
     */
    private void recalcRange() {
        int first = getFirstIndex();
        if (first < 0) {
            first = 0;
        }
        int last = getLastIndex();
        // Seeding from the first visible element means the scan below never compares against an
        // unset value.
        QuoteElement data = quoteData.elementAt(first);
        rangeHigh = data.getHigh();
        rangeLow = data.getLow();
        rangeMaxVol = data.getVol();

        long[] ma5 = null, ma10 = null, ma30 = null;
        int days1 = -1, days2 = -1, days3 = -1;
        // IndicatorSettings.headerTarget is static: 0 selects the moving averages and 1 selects
        // the Bollinger lines. Any other value leaves the overlays out of the range.
        if (IndicatorSettings.headerTarget == 0) {
            if (getInitAverageData() != null) {
                ma5 = averageData.get("5");
                ma10 = averageData.get("10");
                ma30 = averageData.get("30");
            }
            days1 = Integer.parseInt(averageParams[0]);
            days2 = Integer.parseInt(averageParams[1]);
            days3 = Integer.parseInt(averageParams[2]);
        } else if (IndicatorSettings.headerTarget == 1) {
            if (getBollData() != null) {
                ma5 = bollData.get("midBoll");
                ma10 = bollData.get("upBoll");
                ma30 = bollData.get("lowBoll");
            }
            // All three Bollinger lines share one period, so they all start at the same index.
            days1 = Integer.parseInt(bollParams[0]);
            days2 = Integer.parseInt(bollParams[0]);
            days3 = Integer.parseInt(bollParams[0]);
        }

        // The first element is compared again here, which has no effect on the result.
        for (int i = first; i <= last; i++) {
            data = quoteData.elementAt(i);

            rangeHigh = Math.max(rangeHigh, data.getHigh());
            rangeLow = Math.min(rangeLow, data.getLow());

            if ((ma5 != null) && (ma10 != null) && (ma30 != null)) {
                rangeHigh = Math.max(rangeHigh,
                        Math.max(Math.max(ma5[i], ma10[i]), ma30[i]));
                // The low side only considers overlay values once their period has filled;
                // otherwise the -1 placeholders would pull rangeLow below zero. The high side
                // needs no such check, because -1 never wins a maximum of prices.
                if (i >= days1 - 1) {
                    rangeLow = Math.min(rangeLow, ma5[i]);
                }
                if (i >= days2 - 1) {
                    rangeLow = Math.min(rangeLow, ma10[i]);
                }
                if (i >= days3 - 1) {
                    rangeLow = Math.min(rangeLow, ma30[i]);
                }
            }
            rangeMaxVol = Math.max(rangeMaxVol, data.getVol());
        }
    }

    /**
     * 放大&缩小
     */
    private void onPinch(MotionEvent event) {
        float deltaPoint = spacing(event);

        // Equal spacing leaves the zoom unchanged.
        if (deltaPoint > pinchDistance) {
            zoom(1);
        } else if (deltaPoint < pinchDistance) {
            zoom(-1);
        }

        pinchDistance = deltaPoint;
    }

    /**
     * 清空下拉关闭
     */
    private void clearPullState() {
        // Releasing pull mode may shift viewStart and ask the listener for more data. Turning off
        // the index line moves the selection back to the last element and refreshes the index
        // drawer.
        setPullKLine(false);
        setDrawIndexLine(false);
    }

    /**
     * 滑动
     */
    private void onDrag(int startX, int startY, int x, int y) {
        // Only forwards to handleMove. startX and startY are -1 when called from the cursor drag
        // in onTouchEvent.
        handleMove(startX, startY, x, y);
    }

    /**
     * 绘制分时图
     *
     * @param canvas
     */
    private void drawTimeChart(Canvas canvas) {
        // Draws the same price line, area fill, average line and volume bars as drawVolumeChart,
        // but breaks the line at the start of each day and writes one date label per day under the
        // price area.
        paint.setAntiAlias(true);
        // 设置字体颜色
        paint.setColor(lineColor);
        // 设置字体
        paint.setTextSize(fontSize);

        // A line height is reserved between the price area and the volume bars for the date row.
        int tsHeight = QuoteFormatter.getLineHeight(paint);

        // 计算k线图的,vol图的高
        int kHeight = (contentRect.height() - tsHeight) * 6 / 8;
        // The rest of the height is split 6:2, for example 400 px with a 20 px row gives 285 px of
        // price and 95 px of volume.
        int volHeight = (contentRect.height() - tsHeight) * 2 / 8;
        int maxSubMin = getMaxSubMin();
        // 梯度画笔（要在循环外，如果在循环里，则会出现颜色闪烁）
        gradientPaint = getRTLinearPaint();
        // The width is divided into five columns, one per day label. The division is integer
        // division before the conversion to float.
        float stepWidth = contentRect.width() / 5;
        float oneHalfOfWidth = stepWidth / 2;
        float hourStartX = contentRect.left;

        // Every element is drawn, not just a window; indexToX spreads them over capability()
        // slots.
        int containerWidth = quoteData.size();

        int startX = -1;
        int startY = -1;
        int startPriceY = -1;
        int x, y;
        for (int i = 0; i < containerWidth; i++) {
            // Setting startY and startPriceY to 0 at the first element of a day makes the startY >
            // 0 and startPriceY > 0 tests fail, so no segment joins the previous day's last point.
            if (quoteData.isOneDayFirst(
                    i, drawType)) {
                startY = 0;
                startPriceY = 0;
            }
            paint.setAntiAlias(true);
            // 当前点的x坐标
            x = indexToX(i);
            // 当前点的Y坐标
            long la;
            // When max equals min, the line is drawn at mid-height instead of at the bottom.
            if (getMaxPrice() == getMinPrice()) {
                la = kHeight / 2;
            } else {
                la = (quoteData.elementAt(i).getClose() - getMinPrice()) * kHeight / maxSubMin;
            }

            y = contentRect.top + kHeight
                    - (int) (la);
            // startY starts at -1, so the first element only records its position and the first
            // segment is drawn at the second element.
            if (startY > 0) { // 绘制分时曲线
                paint.setStrokeWidth(lineWidth);
                paint.setColor(lineColor);
                canvas.drawLine(x, y, startX, startY, paint);
            }
            // 绘制梯度颜色.
            if (gradientPaint != null) {
                // 绘制梯度颜色
                if (startY > 0) {
                    // Fills the quadrilateral between the segment and the bottom of the price
                    // area, shifted by 1 px, with the shared gradient paint.
                    Path path = getRtPath();
                    path.moveTo(startX + 1, startY + 1);
                    path.lineTo(x + 1, y + 1);
                    path.lineTo(x + 1, contentRect.top + kHeight);
                    path.lineTo(startX + 1, contentRect.top + kHeight);
                    path.close();
                    canvas.drawPath(path, gradientPaint);
                }
            }

            // 绘制均价
            long avgPrice = quoteData.elementAt(i).getAverage();
            // The average line joins consecutive elements whose average is positive; elements with
            // no average neither draw nor update startPriceY.
            if (showAverageLine) {
                if (avgPrice > 0) {
                    long avg = 0;
                    String stockMarkt = quoteData.stockMarkt();
                    if (!StockMarket.isGroupG(stockMarkt)) {
                        // Outside group G markets, the minimum is multiplied by 10 before the
                        // subtraction and the pixel offset divided by 10 afterwards, so the
                        // average is compared on a scale ten times that of the close. A negative
                        // offset is clamped to 0, which pins the line to the bottom of the price
                        // area.
                        long kValue = avgPrice - getMinPrice() * 10;
                        if (kValue < 0 && avgPrice > 0) {
                            kValue = 0;
                        }
                        avg = kValue * kHeight / maxSubMin;
                        avg = avg / 10;
                    } else {
                        long kValue = avgPrice - getMinPrice();
                        if (kValue < 0 && avgPrice > 0) {
                            kValue = 0;
                        }
                        avg = kValue * kHeight / maxSubMin;
                    }

                    int avgPosi;
                    if (!StockMarket.isGroupG(stockMarkt)) {
                        avgPosi = (int) (kHeight - avg)
                                + contentRect.top;
                    } else {
                        avgPosi = (int) (kHeight - avg)
                                + contentRect.top;
                    }
                    // Points above contentRect are clamped to its top edge before the segment is
                    // drawn.
                    if (startPriceY > 0) {
                        if (avgPosi > 0 && avgPosi < contentRect.top) {
                            avgPosi = contentRect.top;
                        }
                        if (startPriceY > 0 && startPriceY < contentRect.top) {
                            startPriceY = contentRect.top;
                        }
                        paint.setColor(averageLineColor);
                        canvas.drawLine(x, avgPosi, startX, startPriceY, paint);
                    }
                    startPriceY = avgPosi;
                }
            }

            // Bar colour comes from the change against the previous element, and for the first
            // element against the last close price. Both differences are cast to int before
            // QuoteFormatter picks the colour.
            paint.setStrokeWidth(0);
            // 绘制当前点的柱形
            if (i == 0) {
                paint.setColor(QuoteFormatter.colorForChange((int) (quoteData
                        .elementAt(i).getClose() - quoteData.lastClosePrice())));
            } else {
                paint.setColor(QuoteFormatter.colorForChange((int) (quoteData
                        .elementAt(i).getClose() - quoteData.elementAt(i - 1)
                        .getClose())));
            }

            long vol = quoteData.elementAt(i).getVol();
            // Bar height is the element's share of the maximum volume times the volume band
            // height, so the largest volume fills the band.
            if (vol > 0) {
                float vheight = contentRect.bottom
                        - ((float) vol * volHeight / getVoltotalMaxPrice());
                // For market "8", any bar is given at least 2 px, so very small volumes stay
                // visible.
                if (quoteData.stockMarkt().equals("8")) {
                    if (contentRect.bottom - vheight < 2) {
                        vheight = contentRect.bottom - 2;
                    }
                }
                canvas.drawLine(x, vheight, x,
                        contentRect.bottom, paint);
            }

            // A date label is drawn at every element whose position within a day, by the modulo,
            // is 1.
            if (i % quoteData.oneDaySize() == 1) {
                // 绘制底部网格
                paint.setStrokeWidth(0);
                paint.setColor(-14007975);
                paint.setStyle(Paint.Style.FILL);
                int textY = contentRect.top + kHeight
                        + QuoteFormatter.getLineHeight(paint) - 5;
                String sDsDate = QuoteFormatter.formatDateByType(quoteData.elementAt(i).getTimestamp(), 3);
                // The first day's label is centred in half a column; each later label moves one
                // full column to the right of the previous one.
                if (i > quoteData.oneDaySize()) {
                    hourStartX = hourStartX + stepWidth;
                } else {
                    hourStartX = hourStartX + oneHalfOfWidth - paint.measureText(sDsDate) / 2;
                }
                QuoteFormatter.drawTextIfNotEmpty(sDsDate,
                        hourStartX, textY, paint, canvas);
            }

            startY = y;
            startX = x;
        }
    }

    /**
     * 根据点击的x坐标获取最接近的index
     */
    private int xToIndex(int x) {
        // Inverse of indexToX. The result is not clamped, so callers bound it against the data
        // size, and modes not listed return -1.
        switch (drawType) {
            case 0:
                // For example, left 0, width 480, capability 240 and x 240 give index 120.
                return (x - contentRect.left) * quoteData.capability() / contentRect.width();
            case 1:
                // Subtracting half a candle first makes each slot map back to its own index; for
                // example, x 20 with candleWidth 8 gives (20 - 4) / 8 = 2 plus viewStart.
                return ((x - contentRect.left) - candleWidth / 2) / candleWidth + viewStart;
            case 18:
            case 19:
            case 21:
            case 22:
            case 23:
                return (x - contentRect.left) * quoteData.capability() / contentRect.width();
            case 20:
                // Modes 20 and 50 spread the width over one more slot than capability().
                return (x - contentRect.left) * (quoteData.capability() + 1) / contentRect.width();
            case 50:
                return (x - contentRect.left) * (quoteData.capability() + 1) / contentRect.width();
        }
        return -1;
    }

    /**
     * Creates a new Paint and Path on each call and draws a single dashed segment in borderColor.
     */
    private void drawDashedLine(int startX, int startY, int endX, int endY, Canvas canvas) {
        Paint p1 = new Paint();
        p1.setStyle(Paint.Style.STROKE);
        p1.setColor(borderColor);
        Path path = new Path();
        path.moveTo(startX, startY);
        path.lineTo(endX, endY);
        // Dashes of 3 px on and 3 px off, starting 1 px into the pattern.
        p1.setPathEffect(new DashPathEffect(new float[]{3, 3, 3, 3}, 1));
        canvas.drawPath(path, p1);
    }

    /**
     * Draws the whole series as one connected close-price line. Market "19" gets an extra
     * open-price line except in modes 21 and 50, and modes 20 and 50 label the first and last
     * timestamps under the chart.
     */
    private void drawKLine(Canvas canvas) {
        paint.setAntiAlias(true);
        // 设置字体颜色
        paint.setColor(lineColor);
        // 设置字体
        paint.setTextSize(fontSize);
        // 获取当前图表高
        int kHeight = contentRect.height();
        // Unlike drawVolumeChart, the line uses the full contentRect height, because these modes
        // draw no volume band.
        int maxSubMin = getMaxSubMin();
        // 梯度画笔（要在循环外，如果在循环里，则会出现颜色闪烁）
        gradientPaint = getRTLinearPaint();
        // 获取集合总数
        int containerWidth = quoteData.size();
        int startX = -1;
        int startY = -1;
        int startPriceY = -1;
        int x, y;

        for (int i = 0; i < quoteData.size(); i++) {
            paint.setAntiAlias(true);
            // 当前点的x坐标
            x = indexToX(i);
            // 当前点的Y坐标
            long cH;
            // Only mode 21 places a flat series at mid-height; in the other modes a flat series
            // sits at the bottom, because the span is forced to 1.
            if (getMaxPrice() == getMinPrice() && drawType == 21) {
                cH = (int) kHeight / 2;
            } else {
                cH = (quoteData.elementAt(i).getClose() - getMinPrice()) * kHeight / maxSubMin;
            }
            y = contentRect.top + kHeight
                    - (int) (cH);
            if (startY > 0) {
                paint.setStrokeWidth(lineWidth);
                paint.setColor(-905168);
                canvas.drawLine(x, y, startX, startY, paint);
            }
            // startPriceY is reused here to remember the previous open-price point.
            if ((drawType != 21) && (drawType != 50)) {
                if ("19".equals(quoteData.stockMarkt())) {
                    // 开盘价当前点的Y坐标
                    long oH = (quoteData.elementAt(i).getOpen() - getMinPrice()) * kHeight / maxSubMin;
                    int oY = contentRect.top + kHeight
                            - (int) (oH);
                    if (startPriceY > 0) {
                        paint.setStrokeWidth(lineWidth);
                        paint.setColor(-8218919);
                        canvas.drawLine(x, oY, startX, startPriceY, paint);
                    }
                    startPriceY = oY;
                }
            }
            // Only the two ends are labelled: the first is left-aligned at contentRect.left and
            // the last is right-aligned at contentRect.right.
            if (drawType == 20 || drawType == 50) {
                if (i == 0 || i == containerWidth - 1) {
                    // 绘制底部时间
                    paint.setStrokeWidth(0);
                    paint.setColor(axisTextColor);
                    float sX = contentRect.left;
                    int textY = bottomRect.bottom - 5;
                    String sDsDate;
                    sDsDate = quoteData.elementAt(i).getTimestamp();
                    if (i == 0) {
                        sX = contentRect.left;
                    } else if (i == containerWidth - 1) {
                        sX = contentRect.right - paint.measureText(sDsDate);
                    } else {
                        sX = x - 1 - paint.measureText(sDsDate) / 2;
                    }
                    QuoteFormatter.drawTextIfNotEmpty(sDsDate,
                            sX, textY, paint, canvas);
                }
            }
            startX = x;
            startY = y;
        }
    }

    /**
     * Writes five evenly spaced price labels right-aligned in leftRect: max, the two quarter
     * points, mid and min. For example, max 1200 and min 1000 give mid 1100, upper quarter 1150
     * and lower quarter 1050.
     */
    private void drawPriceAxis(Canvas canvas) {
        int kHeight;
        paint.setAntiAlias(true);
        paint.setTextSize(fontSize);
        long max = getMaxPrice();
        long min = getMinPrice();
        // The midpoint is rounded through float, while the quarter points use long division and
        // are truncated.
        long mid = Math.round((max + min) / 2f);
        long midTop = (max + mid) / 2;
        long midBottom = (min + mid) / 2;

        kHeight = contentRect.height();

        int height = QuoteFormatter
                .getFontHeight(paint.getFontMetrics());

        paint.setColor(axisTextColor);
        long baseStopPrice = 0;
        // In mode 50 every label is shifted by a base value parsed from quoteData.vol(). A parse
        // failure falls back to 0, which leaves the labels unshifted.
        if (drawType == 50) {
            try {
                baseStopPrice = Long.valueOf(quoteData.vol());
            } catch (Exception e) {
                baseStopPrice = 0;
            }
        }
        String sMax = QuoteFormatter.formatDecimal(
                max - baseStopPrice, quoteData.getPoint());
        String sMin = QuoteFormatter.formatDecimal(
                min - baseStopPrice, quoteData.getPoint());
        String sMid = QuoteFormatter.formatDecimal(
                mid - baseStopPrice, quoteData.getPoint());
        String sMidTop = QuoteFormatter.formatDecimal(
                midTop - baseStopPrice, quoteData.getPoint());
        String sMidBottom = QuoteFormatter.formatDecimal(
                midBottom - baseStopPrice, quoteData.getPoint());
        // Market "20" with fundType 1, and every mode-50 chart, get a percent sign on each label.
        if ("20".equals(quoteData.stockMarkt()) && fundType == 1) {
            sMax += "%";
            sMin += "%";
            sMid += "%";
            sMidTop += "%";
            sMidBottom += "%";
        } else if (drawType == 50) {
            sMax += "%";
            sMin += "%";
            sMid += "%";
            sMidTop += "%";
            sMidBottom += "%";
        }
        // The three middle labels are pushed down by a third of the font height from their quarter
        // lines.
        int midGap = height / 3;
        QuoteFormatter.drawTextIfNotEmpty(sMax,
                getRightTextX(leftRect, sMax), contentRect.top
                        + height - 4, paint, canvas);
        paint.setColor(axisTextColor);
        QuoteFormatter.drawTextIfNotEmpty(sMin,
                getRightTextX(leftRect, sMin), contentRect.top
                        + kHeight, paint, canvas);
        QuoteFormatter.drawTextIfNotEmpty(sMidTop,
                getRightTextX(leftRect, sMidTop), contentRect.top
                        + (kHeight) / 4 + midGap, paint, canvas);
        QuoteFormatter.drawTextIfNotEmpty(sMid,
                getRightTextX(leftRect, sMid), contentRect.top
                        + kHeight / 2 + midGap, paint, canvas);
        QuoteFormatter.drawTextIfNotEmpty(sMidBottom,
                getRightTextX(leftRect, sMidBottom), contentRect.top
                        + (kHeight) * 3 / 4 + midGap, paint, canvas);
    }

    /**
     * Writes the change of the maximum price against the last close at the top right, and the same
     * text with a minus sign at the bottom right.
     */
    private void drawChangeRate(Canvas canvas) {
        paint.setAntiAlias(true);
        paint.setTextSize(fontSize);

        // 获取当前图表高
        int kHeight = contentRect.height();

        int height = QuoteFormatter
                .getFontHeight(paint.getFontMetrics());

        long maxPrice = getMaxPrice();
        long preClosePrice = quoteData.lastClosePrice();
        long lastChange;
        if (preClosePrice > 0) {
            // With a previous close of 1000 and a maximum of 1100, this gives 100 * 100000 / 1000
            // = 10000, which formatPercent turns into text. A non-positive previous close gives 0.
            lastChange = (maxPrice - preClosePrice) * 100 * 1000 / preClosePrice;
        } else {
            lastChange = 0;
        }

        String sMax = QuoteFormatter.formatPercent(lastChange);
        paint.setColor(-48566);
        QuoteFormatter.drawTextIfNotEmpty(sMax,
                contentRect.right - paint.measureText(sMax), contentRect.top
                        + height - 4, paint, canvas);
        paint.setColor(-16733893);
        // The lower label is the upper label with a minus prefix, so the scale reads as symmetric
        // around the last close whether or not the minimum matches.
        String sMin = "-" + sMax;
        QuoteFormatter.drawTextIfNotEmpty(sMin,
                contentRect.right - paint.measureText(sMin), contentRect.top
                        + kHeight - 2, paint, canvas);
    }

    /**
     * 绘制图像内容
     *
     * @param canvas
     */
    private void drawContent(Canvas canvas) {
        // Resetting the shared paint first means no colour, style or width leaks from the previous
        // frame or from other callers into this draw.
        paint.reset();
        // 根据图像类型，选择不同的绘图函数
        switch (drawType) {
            // -1 is the state recycle leaves behind, so a recycled view draws nothing.
            case -1:
                break;
            case 0:
                drawVolumeChart(canvas);
                drawVolumeAxis(canvas);
                drawChangeLabels(canvas);
                break;
            case 18:
            case 19:
            case 22:
                drawVolumeChart(canvas);
                drawVolumeAxis(canvas);
                drawChangeLabels(canvas);
                break;
            case 20:
            case 21:
                drawKLine(canvas);
                drawPriceAxis(canvas);
                if (drawType == 21) {
                    drawChangeRate(canvas);
                }
                break;
            case 23:
                drawTimeChart(canvas);
                drawVolumeAxis(canvas);
                drawChangeLabels(canvas);
                break;
            case 1:
                drawMainChart(canvas);
                break;
            case 50:
                drawKLine(canvas);
                drawPriceAxis(canvas);
                if (drawType == 21) {
                    drawChangeRate(canvas);
                }
                break;
            default: // 暂不支持的其它类型
                break;
        }

    }

    /**
     * 计算两手指间的距离
     */
    private float spacing(MotionEvent event) {
        // Euclidean distance between the first two pointers; the event must contain at least two.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Draws the candlestick chart for the visible window: overlay lines, candles, the indicator
     * pane chosen by IndicatorSettings.footerTarget, date labels, the loading text and the axis
     * labels. It reads the indicator caches without building them.
     */
    private void drawMainChart(Canvas canvas) {
        //获取区间的起点
        int startIndex = getFirstIndex();
        // startIndex may be negative while viewStart is negative during a pull; it is clamped
        // further down, after the indicator range helpers that clamp on their own.
        int endIndex = getLastIndex();
        // halfwidth centres each candle body on the x that indexToX returns.
        int halfwidth = candleWidth / 2;
        int containerWidth = quoteData.size();

        paint.setTextSize(fontSize);
        paint.setAntiAlias(true);

        // A line height is reserved for the date row, and the rest is split 6:2 between candles
        // and the indicator pane.
        int tsHeight = QuoteFormatter.getLineHeight(paint);
        // 获取用于绘制柱形的区域
        int kHeight = (contentRect.height() - tsHeight) * 6 / 8;
        // Integer division happens before the conversion to float, so the pane height is a whole
        // number of pixels.
        float volHeight = (contentRect.height() - tsHeight) * 2 / 8;

        // volRect is recomputed on each draw as the bottom band. onTouchEvent taps inside it to
        // cycle indicators, so it is null until the first candle draw.
        if (volRect == null) {
            volRect = new Rect();
        }
        volRect.left = contentRect.left;
        volRect.right = contentRect.right;
        volRect.bottom = contentRect.bottom;
        int toppx = (int) volHeight;
        volRect.top = volRect.bottom - toppx;

        // One span shared by the candles and the overlay lines, taken from the visible-window
        // range in recalcRange.
        int maxSubMin = getMaxSubMin();

        // 获取的均线数据
        long[] ma5 = null, ma10 = null, ma30 = null;
        int days1 = -1;
        int days2 = -1;
        int days3 = -1;
        // If the matching cache is still null, all three overlay arrays stay null and no overlay
        // lines are drawn.
        if (IndicatorSettings.headerTarget == 0) {
            if (averageData != null) {
                ma5 = averageData.get("5");
                ma10 = averageData.get("10");
                ma30 = averageData.get("30");
            } else {
                ma5 = null;
                ma10 = null;
                ma30 = null;
            }
            days1 = Integer.parseInt(averageParams[0]);
            days2 = Integer.parseInt(averageParams[1]);
            days3 = Integer.parseInt(averageParams[2]);
        } else if (IndicatorSettings.headerTarget == 1) {
            if (bollData != null) {
                ma5 = bollData.get("midBoll");
                ma10 = bollData.get("upBoll");
                ma30 = bollData.get("lowBoll");
            } else {
                ma5 = null;
                ma10 = null;
                ma30 = null;
            }
            days1 = Integer.parseInt(bollParams[0]);
            days2 = Integer.parseInt(bollParams[0]);
            days3 = Integer.parseInt(bollParams[0]);
        }

        float macd = -1;
        float diff = -1;
        float dea = -1;
        float[] deas = null, diffs = null, macds = null;
        float high = 0, low = 0;
        float maxH, maxL;
        int topY = 0;
        // MACD scaling finds the highest and lowest of the bars, dea and diff in the window, then
        // places the zero line topY so that the positive and negative extents share the pane
        // height in proportion.
        if (IndicatorSettings.footerTarget == 3 && macdData != null) {
            deas = macdData.get("dea");
            diffs = macdData.get("diff");
            macds = macdData.get("macd");
            // minMaxRange returns {max, min}, so index 0 feeds the high side and index 1 the low
            // side.
            float[] macdS = minMaxRange(macds, startIndex, endIndex);
            float[] deaS = minMaxRange(deas, startIndex, endIndex);
            float[] diffS = minMaxRange(diffs, startIndex, endIndex);
            high = macdS[0];
            low = macdS[1];
            maxH = Math.max(high, deaS[0]);
            maxL = Math.min(low, deaS[1]);
            maxH = Math.max(maxH, diffS[0]);
            maxL = Math.min(maxL, diffS[1]);
            // high and low are converted to magnitudes, and their sum is the total extent that the
            // pane height represents.
            high = Math.abs(maxH);
            low = Math.abs(maxL);
            // When the positive side is larger, the zero line sits macd pixels below the pane top.
            // For example, high 3, low 1 and a pane of 80 give 60, so 60 px remain for positive
            // values and 20 px for negative ones.
            if (high > low) {
                macd = (int) (high * volHeight / (high + low));
                topY = contentRect.bottom
                        - toppx + (int) macd;
            } else {
                // When the negative side is as large or larger, the zero line sits macd pixels
                // above the bottom; for example, high 1 and low 3 give 60 px below the line.
                macd = (int) (low * volHeight / (high + low));
                topY = contentRect.bottom
                        - (int) macd;
            }
        }

        // Variables prefixed l hold the previous element's y for each series. A value of -1 means
        // no previous point, so no connecting segment is drawn.
        float rsi6 = -1, rsi12 = -1, rsi24 = -1;
        float lrsi6 = -1, lrsi12 = -1, lrsi24 = -1;
        float rvh6 = -1;
        float k = -1, d = -1, j = -1;
        float lk = -1, ld = -1, lj = -1;
        float bs6 = -1, bs12 = -1, bs24 = -1;
        float lbs6 = -1, lbs12 = -1, lbs24 = -1;
        float lcc = -1, cc = -1;
        int lastDiff = -1, lastDea = -1;
        int[] rsi6s = null, rsi12s = null, rsi24s = null;
        int[] ks = null, ds = null, js = null;
        int[] bss = null, bsss = null, bssss = null;
        int[] ccS = null;

        // 指标区纵向缩放比例与最大值
        float maxK = 1;
        // maxK is the window's value range divided by 100, so that a value divided by 100 and
        // multiplied by paneHeight / maxK spans the pane exactly. For example, max 8000 and min
        // 2000 give maxK 60.
        int maxKdj = 0;
        if (IndicatorSettings.footerTarget == 5 && rsiData != null) {
            rsi6s = rsiData.get("rsi6");
            rsi12s = rsiData.get("rsi12");
            rsi24s = rsiData.get("rsi24");
        }
        if (IndicatorSettings.footerTarget == 4 && kdjData != null) {
            ks = kdjData.get("k");
            ds = kdjData.get("d");
            js = kdjData.get("j");
            maxKdj = maxKdj(startIndex, endIndex);
            // KDJ, BIAS and CCI share maxKdj and maxK, and only the branch for the active footer
            // target sets them.
            maxK = (maxKdj - minKdj(startIndex, endIndex)) / 100f;
            // A flat range would make maxK zero or negative. It is replaced by the maximum itself
            // when that lies between 1 and 99, by 1 when the maximum is not positive, and by the
            // maximum divided by 100 otherwise.
            if (maxK <= 0) {
                if (maxKdj < 100) {
                    if (maxKdj > 0) {
                        maxK = maxKdj;
                    } else {
                        maxK = 1;
                    }
                } else {
                    maxK = maxKdj / 100f;
                }
            }
        }
        if (IndicatorSettings.footerTarget == 6 && biasData != null) {
            bss = biasData.get("bias6");
            bsss = biasData.get("bias12");
            bssss = biasData.get("bias24");
            maxKdj = maxBias(startIndex, endIndex);
            maxK = (maxKdj - minBias(startIndex, endIndex)) / 100f;
            if (maxK <= 0) {
                if (maxKdj < 100) {
                    if (maxKdj > 0) {
                        maxK = maxKdj;
                    } else {
                        maxK = 1;
                    }
                } else {
                    maxK = maxKdj / 100f;
                }
            }
        }
        if (IndicatorSettings.footerTarget == 7 && cciData != null) {
            ccS = cciData.get("cci");
            maxKdj = maxCci(startIndex, endIndex);
            maxK = (maxKdj - minCci(startIndex, endIndex)) / 100f;
            if (maxK <= 0) {
                if (maxKdj < 100) {
                    if (maxKdj > 0) {
                        maxK = maxKdj;
                    } else {
                        maxK = 1;
                    }
                } else {
                    maxK = maxKdj / 100f;
                }
            }
        }
        // Clamped only here, after the indicator range helpers have used the possibly negative
        // value.
        if (startIndex < 0) {
            startIndex = 0;
        }
        // newCount is the span of the visible window; its quarter points pick the elements that
        // get dashed lines and date labels.
        int newCount = endIndex - startIndex;

        // Whenever there is data at startIndex, topOffset is zeroed, so candles use the full 6/8
        // area.
        if (quoteData.size() > startIndex) {
            topOffset = 0;
        }
        // Refreshes lastSignIndex for the visible window; its return value is not used here.
        findLastSignIndex(startIndex, endIndex);

        // tsHeight is reused from here on as the top y of the candle area, and realHeight as its
        // height after the insets.
        int realHeight = kHeight - topOffset * 2;
        tsHeight = contentRect.top + topOffset;

        float maPre5 = -1, maPre10 = -1, maPre30 = -1;
        int spreYea1 = -1, spreYea2 = -1, spreYea3 = -1;

        String lastValue = null;
        float lastX = -1;
        float lastLabelX = -1;
        // Each element's high, open, low and close are mapped with the same formula: the distance
        // above the minimum, scaled by realHeight / span and measured up from the area's bottom.
        for (int index = startIndex; index <= endIndex; index++) {
            int x = indexToX(index);
            int cHeight = tsHeight + realHeight
                    - (int) ((quoteData.elementAt(index).getHigh() - getMinPrice()) * realHeight / maxSubMin);
            int openY = tsHeight + realHeight
                    - (int) ((quoteData.elementAt(index).getOpen() - getMinPrice()) * realHeight / maxSubMin);
            int minY = tsHeight + realHeight
                    - (int) ((quoteData.elementAt(index).getLow() - getMinPrice()) * realHeight / maxSubMin);
            int cY = tsHeight + realHeight
                    - (int) ((quoteData.elementAt(index).getClose() - getMinPrice()) * realHeight / maxSubMin);

            paint.setStrokeWidth(lineWidth);
            // Each overlay line is drawn as segments from the previous element's point. A line's y
            // stays -1 until its period is reached, and a previous y that is not positive
            // suppresses the segment.
            if (ma5 != null && ma10 != null && ma30 != null) {
                float ma5H = -1, ma10H = -1, ma30H = -1;
                if (index >= days1 - 1) {
                    if (getMaxPrice() == getMinPrice()) {
                        ma5H = tsHeight + (int) (realHeight / 2);
                    } else {
                        ma5H = tsHeight + realHeight
                                - (float) (ma5[index] - getMinPrice())
                                * realHeight / maxSubMin;
                    }
                }
                if (index >= days2 - 1) {
                    if (getMaxPrice() == getMinPrice()) {
                        ma10H = tsHeight + (int) (realHeight / 2);
                    } else {
                        ma10H = tsHeight + realHeight
                                - (float) (ma10[index] - getMinPrice())
                                * realHeight / maxSubMin;
                    }
                }
                if (index >= days3 - 1) {
                    if (getMaxPrice() == getMinPrice()) {
                        ma30H = tsHeight + (int) (realHeight / 2);
                    } else {
                        ma30H = tsHeight + realHeight
                                - (float) (ma30[index] - getMinPrice())
                                * realHeight / maxSubMin;
                    }
                }

                // The previous-point check also keeps the first visible element from drawing a
                // segment to an unset point.
                if (maPre5 > 0) {
                    paint.setColor(maColor1);
                    canvas.drawLine(x, ma5H, spreYea1, maPre5, paint);
                }
                if (maPre10 > 0) {
                    paint.setColor(maColor2);
                    canvas.drawLine(x, ma10H, spreYea2, maPre10, paint);
                }
                if (maPre30 > 0) {
                    paint.setColor(maColor3);
                    canvas.drawLine(x, ma30H, spreYea3, maPre30, paint);
                }

                maPre5 = ma5H;
                maPre10 = ma10H;
                maPre30 = ma30H;
                spreYea1 = x;
                spreYea2 = x;
                spreYea3 = x;
            }

            paint.setStrokeWidth(0);
            // dis is open minus close, and it picks the candle style: negative for close above
            // open, zero for an unchanged close, positive for close below open.
            int dis = (int) (quoteData.elementAt(index).getOpen() - quoteData
                    .elementAt(index).getClose());
            paint.setStyle(Paint.Style.STROKE);

            //k线的绘制
            if (dis < 0) {
                paint.setColor(-48566);
                paint.setStyle(Paint.Style.FILL);
                int left = x - halfwidth + 1;
                int top = cY;
                int width = left + candleWidth - 2;
                int bodyHeight = openY - cY;
                // A body at least 1 px tall keeps near-equal open and close visible.
                if (bodyHeight == 0) {
                    bodyHeight = 1;
                }
                int height = cY + bodyHeight;
                canvas.drawRect(left, top, width, height, paint);
                canvas.drawLine(x, cHeight, x, top, paint);
                canvas.drawLine(x, minY, x, openY, paint);
            } else if (dis <= 0) {
                int dis1 = (int) (quoteData.elementAt(index).getClose() - quoteData
                        .elementAt(index).getPreClose());
                if (dis1 >= 0) {
                    paint.setColor(-48566);
                } else {
                    paint.setColor(-16733893);
                }
                paint.setStyle(Paint.Style.FILL);
                canvas.drawLine(x - halfwidth + 1, openY + 1,
                        x + halfwidth - 1, openY + 1, paint);
                canvas.drawLine(x, cHeight, x, minY, paint);
            } else {
                // Close below open: the body spans from openY down to cY. It is drawn once with
                // STROKE style and again with FILL style, and the wicks are drawn after switching
                // back to STROKE.
                paint.setColor(-16733893);
                int left = x - halfwidth + 1;
                int top = openY + 1;
                int width = left + candleWidth - 2;
                int bodyHeight = cY - openY;
                if (bodyHeight == 0) {
                    bodyHeight = 1;
                }
                int height = openY + bodyHeight;
                canvas.drawRect(left, top, width, height, paint);
                paint.setStyle(Paint.Style.FILL);
                int top2 = openY;
                canvas.drawRect(left, top2, width, height, paint);
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawLine(x, cHeight, x, top2, paint);
                canvas.drawLine(x, minY, x, cY, paint);
            }
            paint.setStrokeWidth(lineWidth);

            // RSI in the pane. A stored value of 7500 is 75.00 and places the point 75% of the
            // pane height above the bottom. Values below zero, the head placeholders, set the
            // point to -1 so no segment touches them.
            if (IndicatorSettings.footerTarget == 5) {
                if (rsi6s != null && rsi6s[index] >= 0) {
                    rsi6 = contentRect.bottom
                            - rsi6s[index] / 100.0F * volHeight
                            / 100.0F;
                } else {
                    rsi6 = -1;
                }
                if (lrsi6 > 0) {
                    paint.setColor(targetColor1);
                    canvas.drawLine(x, rsi6, lastX, lrsi6, paint);
                }

                if (rsi12s != null && rsi12s[index] >= 0) {
                    rsi12 = contentRect.bottom
                            - rsi12s[index] / 100.0F * volHeight
                            / 100.0F;
                } else {
                    rsi12 = -1;
                }
                if (lrsi12 > 0) {
                    paint.setColor(targetColor2);
                    canvas.drawLine(x, rsi12, lastX, lrsi12, paint);
                }

                if (rsi24s != null && rsi24s[index] >= 0) {
                    rsi24 = contentRect.bottom
                            - rsi24s[index] / 100.0F * volHeight
                            / 100.0F;
                } else {
                    rsi24 = -1;
                }
                if (lrsi24 > 0) {
                    paint.setColor(targetColor3);
                    canvas.drawLine(x, rsi24, lastX, lrsi24, paint);
                }

                lrsi6 = rsi6;
                lrsi12 = rsi12;
                lrsi24 = rsi24;
                lastX = x;
            } else if (IndicatorSettings.footerTarget == 4) {
                // rvh6 is the y where the value 0 falls, chosen so the window maximum reaches the
                // pane top. For example, max 8000, maxK 60 and a pane of 120 px put 0 at bottom +
                // 40, 8000 at the top and 2000 at the bottom.
                rvh6 = contentRect.bottom - volHeight
                        + maxKdj / 100.0F * volHeight / maxK;
                // Negative K values are treated as missing, as with the other KDJ series; J is
                // only null-checked, so negative J values are still plotted.
                if (ks != null && ks[index] >= 0) {
                    k = rvh6
                            - ks[index] / 100.0F * volHeight
                            / maxK;
                } else {
                    k = -1;
                }
                if (lk > 0) {
                    paint.setColor(targetColor1);
                    canvas.drawLine(x, k, lastX, lk, paint);
                } else {
                    // Without a previous point, a 1 px mark is drawn 2 px below the point, so an
                    // isolated first value still shows.
                    paint.setColor(targetColor1);
                    canvas.drawLine(x, k + 2, x, k + 3, paint);
                }

                if (ds != null && ds[index] >= 0) {
                    d = rvh6
                            - ds[index] / 100.0F * volHeight
                            / maxK;
                } else {
                    d = -1;
                }
                if (ld > 0) {
                    paint.setColor(targetColor2);
                    canvas.drawLine(x, d, lastX, ld, paint);
                } else {
                    paint.setColor(targetColor2);
                    canvas.drawLine(x, d + 2, x, d + 3, paint);
                }

                if (js != null) {
                    j = rvh6
                            - js[index] / 100.0F * volHeight
                            / maxK;
                } else {
                    j = -1;
                }
                if (lj > 0) {
                    paint.setColor(targetColor3);
                    canvas.drawLine(x, j, lastX, lj, paint);
                } else {
                    paint.setColor(targetColor3);
                    canvas.drawLine(x, j + 2, x, j + 3, paint);
                }

                lk = k;
                ld = d;
                lj = j;
                lastX = x;
            } else if (IndicatorSettings.footerTarget == 6) {
                rvh6 = contentRect.bottom - volHeight
                        + maxKdj / 100.0F * volHeight / maxK;
                if (bss != null) {
                    bs6 = rvh6
                            - bss[index] / 100.0F * volHeight
                            / maxK;
                } else {
                    bs6 = -1;
                }
                // Each bias line starts at its period from biasParams, which is parsed again for
                // every element; earlier elements hold -1 placeholders.
                if (index >= Integer.valueOf(biasParams[0])) {
                    if (lbs6 > 0) {
                        paint.setColor(targetColor1);
                        canvas.drawLine(x, bs6, lastX, lbs6, paint);
                    } else {
                        paint.setColor(targetColor1);
                        canvas.drawLine(x, bs6 + 2, x, bs6 + 3, paint);
                    }
                }
                if (bsss != null) {
                    bs12 = rvh6
                            - bsss[index] / 100.0F * volHeight
                            / maxK;
                } else {
                    bs12 = -1;
                }
                if (index >= Integer.valueOf(biasParams[1])) {
                    if (lbs12 > 0) {
                        paint.setColor(targetColor2);
                        canvas.drawLine(x, bs12, lastX, lbs12, paint);
                    } else {
                        paint.setColor(targetColor2);
                        canvas.drawLine(x, bs12 + 2, x, bs12 + 3, paint);
                    }
                }
                if (bssss != null) {
                    bs24 = rvh6
                            - bssss[index] / 100.0F * volHeight
                            / maxK;
                } else {
                    bs24 = -1;
                }
                if (index >= Integer.valueOf(biasParams[2])) {
                    if (lbs24 > 0) {
                        paint.setColor(targetColor3);
                        canvas.drawLine(x, bs24, lastX, lbs24, paint);
                    } else {
                        paint.setColor(targetColor3);
                        canvas.drawLine(x, bs24 + 2, x, bs24 + 3, paint);
                    }
                }

                lbs6 = bs6;
                lbs12 = bs12;
                lbs24 = bs24;
                lastX = x;
            } else if (IndicatorSettings.footerTarget == 7) {
                rvh6 = contentRect.bottom - volHeight
                        + maxKdj / 100.0F * volHeight / maxK;
                // CCI drawing starts at the CCI period. Earlier elements are 0 from calcCci and
                // are left out.
                int sta = Integer.valueOf(cciParams[0]);
                if (ccS != null) {
                    cc = rvh6
                            - ccS[index] / 100.0F * volHeight
                            / maxK;
                } else {
                    cc = -1;
                }
                if (index >= (sta)) {
                    if (lcc > 0) {
                        paint.setColor(targetColor1);
                        canvas.drawLine(x, cc, lastX, lcc, paint);
                    } else {
                        paint.setColor(targetColor1);
                        canvas.drawLine(x, cc + 2, x, cc + 3, paint);
                    }
                }
                lcc = cc;
                lastX = x;

            } else if (IndicatorSettings.footerTarget == 3) {
                // Bars rise or fall from the zero line topY and are coloured by the sign of the
                // rounded bar value. Each series is scaled by paneHeight / (high + low), the same
                // ratio used to place topY.
                paint.setColor(QuoteFormatter.colorForInt(Math.round(macds[index])));
                macd = (int) (macds[index] * volHeight / (high + low));
                canvas.drawLine(x, topY, x, topY - macd, paint);
                dea = (int) (deas[index] * volHeight / (high + low));
                int mapDea = topY - (int) dea;
                if (lastDea > 0) {
                    paint.setColor(targetColor2);
                    canvas.drawLine(x, mapDea, lastX, lastDea, paint);
                }
                // diff and dea are connected only when the previous mapped y is positive, which
                // excludes the first visible element.
                diff = (int) (diffs[index] * volHeight / (high + low));
                int mapDiff = topY - (int) diff;
                if (lastDiff > 0) {
                    paint.setColor(targetColor1);
                    canvas.drawLine(x, mapDiff, lastX, lastDiff, paint);
                }
                lastDea = mapDea;
                lastDiff = mapDiff;
                lastX = x;
            } else {
                // The default pane is volume bars scaled to the window's largest volume. If that
                // maximum is not positive, no bars are drawn.
                long vol = getVoltotalMaxPrice();
                if (vol <= 0) {
                    vol = 0;
                }
                float vheight = -1;
                if (vol > 0) {
                    vheight = contentRect.bottom
                            - (int) (quoteData.elementAt(index).getVol() * volHeight / vol);
                    paint.setStrokeWidth(0);
                    // Bars use the candle colours: open above close, open below close, and for an
                    // unchanged close the comparison with the previous close.
                    if (dis > 0) {
                        paint.setColor(-16733893);
                        paint.setStyle(Paint.Style.FILL);
                        canvas.drawRect(x - halfwidth, vheight, x
                                - halfwidth + 1 + candleWidth - 2, contentRect.bottom, paint);
                    } else if (dis < 0) {
                        paint.setColor(-48566);
                        paint.setStyle(Paint.Style.FILL);
                        canvas.drawRect(x - halfwidth + 1, vheight + 1, x
                                - halfwidth + 1 + candleWidth - 3, contentRect.bottom, paint);
                    } else {
                        int textDis = (int) (quoteData.elementAt(index).getClose() - quoteData
                                .elementAt(index).getPreClose());
                        if (textDis >= 0) {
                            paint.setColor(-48566);
                            paint.setStyle(Paint.Style.FILL);
                        } else {
                            paint.setColor(-16733893);
                            paint.setStyle(Paint.Style.FILL);
                        }
                        canvas.drawRect(x - halfwidth + 1, vheight, x
                                - halfwidth + 1 + candleWidth - 2, contentRect.bottom, paint);
                    }
                }
            }

            // Labels go at the start, the three quarter points and the end of the window. Because
            // of integer division, two of these can land on the same element for short windows.
            if (index == startIndex
                    || index == startIndex + newCount / 4
                    || index == startIndex + newCount / 2
                    || index == startIndex + newCount * 3 / 4
                    || index == endIndex) {
                // Interior points get a dashed separator through the candle area, but only when
                // the series has at least 20 elements; otherwise continue skips them, which is
                // safe because nothing follows in the loop body.
                if (index != startIndex && index != endIndex) {
                    if (containerWidth < 20) {
                        continue;
                    }
                    drawDashedLine(x - 1, contentRect.top, x - 1, contentRect.top + kHeight, canvas);
                }
                // The end label is also dropped for series under 20 elements; the start label is
                // always drawn.
                if (index != endIndex || containerWidth >= 20) {
                    paint.setStrokeWidth(0);
                    paint.setColor(axisTextColor);
                    paint.setStyle(Paint.Style.FILL);
                    float left = contentRect.left;
                    int top = contentRect.top + kHeight
                            + QuoteFormatter.getLineHeight(paint) - 5;
                    // The previously drawn timestamp is passed to formatDateSmart as its last
                    // argument, so each label can be formatted relative to the one before it.
                    String sDsDate = QuoteFormatter.formatDateSmart(quoteData
                                    .elementAt(index).getTimestamp(), TimeType.currentTimeType, "/",
                            lastValue);
                    if (index == startIndex) {
                        left = contentRect.left;
                    } else if (index == endIndex) {
                        left = contentRect.right - paint.measureText(sDsDate);
                    } else {
                        left = x - 1 - paint.measureText(sDsDate) / 2;
                    }

                    // lastLabelX holds the right edge of the last drawn label, so a label that
                    // would overlap it is skipped.
                    if (left > lastLabelX) {
                        QuoteFormatter.drawTextIfNotEmpty(sDsDate, left,
                                top, paint, canvas);
                        lastValue = quoteData.elementAt(index).getTimestamp();
                        lastLabelX = left + paint.measureText(sDsDate);
                    }
                }
            }
        }

        // While the window extends left of the data, the load text is drawn so that it ends at the
        // first visible slot.
        if (horizontal) {
            if (viewStart < 0) {
                if (!pullKLine) {
                    float textX = indexToX(startIndex) - paint.measureText(loadingText);
                    canvas.drawText(loadingText, textX, contentRect.top + kHeight / 2, paint);
                } else {
                    float textX = indexToX(startIndex) - paint.measureText(loadMoreText);
                    canvas.drawText(loadMoreText, textX, contentRect.top + kHeight / 2, paint);
                }
            }
            // Filling leftRect after the candles hides anything drawn into the axis margin, and
            // the max and min labels below are drawn on top of it.
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(-1);
            canvas.drawRect(leftRect, paint);
        }

        paint.setAntiAlias(true);
        paint.setTextSize(fontSize);

        // Max and min labels use the visible-window range from recalcRange, so they move as the
        // user scrolls.
        long max = getMaxPrice();
        long min = getMinPrice();

        int height = QuoteFormatter
                .getFontHeight(paint.getFontMetrics());

        paint.setColor(axisTextColor);
        String sMax = QuoteFormatter.formatDecimal(max,
                quoteData.getPoint());
        QuoteFormatter.drawTextIfNotEmpty(sMax,
                getLeftTextX(leftRect, sMax), contentRect.top
                        + height - 6, paint, canvas);
        paint.setColor(axisTextColor);
        String sMin = QuoteFormatter.formatDecimal(min,
                quoteData.getPoint());
        QuoteFormatter.drawTextIfNotEmpty(sMin,
                getLeftTextX(leftRect, sMin), contentRect.top
                        + kHeight, paint, canvas);

        // With the volume pane active, the maximum volume is written at the top of the pane and
        // its unit at the bottom.
        if (IndicatorSettings.footerTarget == 2) {
            paint.setColor(axisTextColor);
            long volMax = getVoltotalMaxPrice();
            long maxValue = 0;
            if (!StockMarket.isGroupF(quoteData.stockMarkt())) {
                // Outside group F markets, the maximum is divided by 100 and
                // QuoteFormatter.roundingCarry of the tenth is added before formatting.
                maxValue = volMax / 100 + QuoteFormatter.roundingCarry(volMax / 10);
            } else {
                maxValue = volMax;
            }
            String way = "万";
            String sMax2 = QuoteFormatter.formatLargeNumber(maxValue);

            // formatLargeNumber may return a value carrying the Chinese ten-thousand or
            // hundred-million unit. The unit is cut out and drawn on its own line; "0" is drawn
            // when there is no unit.
            if (sMax2.contains("万")) {
                sMax2 = sMax2.replace("万", "");
            } else if (sMax2.contains("亿")) {
                sMax2 = sMax2.replace("亿", "");
                way = "亿";
            } else {
                way = "0";
            }
            QuoteFormatter.drawTextIfNotEmpty(sMax2,
                    getLeftTextX(leftRect, sMax2), contentRect.bottom
                            - (int) volHeight + height - 4, paint, canvas);
            QuoteFormatter.drawTextIfNotEmpty(way,
                    getLeftTextX(leftRect, way), contentRect.bottom - 2, paint,
                    canvas);
        }
    }

    /**
     * Draws the price line with its gradient fill, the optional average line and per-element
     * volume bars across the whole series, with no day breaks or date labels.
     */
    private void drawVolumeChart(Canvas canvas) {
        paint.setAntiAlias(true);
        // 设置字体颜色
        paint.setColor(lineColor);
        // 设置字体
        paint.setTextSize(fontSize);

        int tsHeight = QuoteFormatter.getLineHeight(paint);

        // 计算k线图的,volumn图的高
        int kHeight = (contentRect.height() - tsHeight) * 6 / 8;
        // The same 6:2 split as drawTimeChart, so both modes line up with drawVolumeAxis and
        // drawChangeLabels.
        int volumHeight = (contentRect.height() - tsHeight) * 2 / 8;
        int maxSubMin = getMaxSubMin();

        // 梯度画笔（要在循环外，如果在循环里，则会出现颜色闪烁）
        gradientPaint = getRTLinearPaint();

        int startX = -1;
        int startY = -1;
        int startPriceY = -1;
        int x, y;
        // startY starts at -1, so the line and the fill begin at the second element.
        for (int i = 0; i < quoteData.size(); i++) {
            paint.setAntiAlias(true);
            // 当前点的x坐标
            x = indexToX(i);
            // 当前点的Y坐标
            long la;
            if (getMaxPrice() == getMinPrice()) {
                la = (int) kHeight / 2;
            } else {
                la = (quoteData.elementAt(i).getClose() - getMinPrice()) * kHeight / maxSubMin;
            }

            y = contentRect.top + kHeight
                    - (int) (la);
            if (startY > 0) { // 绘制分时曲线
                paint.setStrokeWidth(lineWidth);
                paint.setColor(lineColor);
                canvas.drawLine(x, y, startX, startY, paint);
            }
            // 绘制梯度颜色.
            if (gradientPaint != null) {
                // 绘制梯度颜色
                if (startY > 0) {
                    Path path = getRtPath();
                    path.moveTo(startX + 1, startY + 1);
                    path.lineTo(x + 1, y + 1);
                    path.lineTo(x + 1, contentRect.top + kHeight);
                    path.lineTo(startX + 1, contentRect.top + kHeight);
                    path.close();
                    canvas.drawPath(path, gradientPaint);
                }
            }

            // 绘制均价
            long avgPrice = quoteData.elementAt(i).getAverage();
            if (showAverageLine) {
                if (avgPrice > 0) {
                    long avg = 0;
                    String stockMarkt = quoteData.stockMarkt();
                    // Same ten-times average scaling as in drawTimeChart, with a negative offset
                    // clamped to the bottom of the price area.
                    if (!StockMarket.isGroupG(stockMarkt)) {
                        long kValue = avgPrice - getMinPrice() * 10;
                        if (kValue < 0 && avgPrice > 0) {
                            kValue = 0;
                        }
                        avg = kValue * kHeight / maxSubMin;
                        avg = avg / 10;
                    } else {
                        long kValue = avgPrice - getMinPrice();
                        if (kValue < 0 && avgPrice > 0) {
                            kValue = 0;
                        }
                        avg = kValue * kHeight / maxSubMin;
                    }
                    int avgPosi;
                    if (!StockMarket.isGroupG(stockMarkt)) {
                        avgPosi = (int) (kHeight - avg)
                                + contentRect.top;
                    } else {
                        avgPosi = (int) (kHeight - avg)
                                + contentRect.top;
                    }
                    if (startPriceY > 0) {
                        if (avgPosi > 0 && avgPosi < contentRect.top) {
                            avgPosi = contentRect.top;
                        }
                        if (startPriceY > 0 && startPriceY < contentRect.top) {
                            startPriceY = contentRect.top;
                        }
                        paint.setColor(averageLineColor);
                        canvas.drawLine(x, avgPosi, startX, startPriceY, paint);
                    }

                    startPriceY = avgPosi;
                }
            }

            // Bar colour follows the close against the previous element, and for the first element
            // against the last close price.
            paint.setStrokeWidth(0);
            // 绘制当前点的柱形
            if (i == 0) {
                paint.setColor(QuoteFormatter.colorForChange((int) (quoteData
                        .elementAt(i).getClose() - quoteData.lastClosePrice())));
            } else {
                paint.setColor(QuoteFormatter.colorForChange((int) (quoteData
                        .elementAt(i).getClose() - quoteData.elementAt(i - 1)
                        .getClose())));
            }

            long vol = quoteData.elementAt(i).getVol();
            if (vol > 0) {
                float vheight = contentRect.bottom
                        - ((float) vol * volumHeight / getVoltotalMaxPrice());
                // Market "8" bars are at least 2 px tall.
                if (quoteData.stockMarkt().equals("8")) {
                    if (contentRect.bottom - vheight < 2) {
                        vheight = contentRect.bottom - 2;
                    }
                }
                canvas.drawLine(x, vheight, x,
                        contentRect.bottom, paint);
            }

            startX = x;
            startY = y;
        }
    }

    /**
     * 获取目标类型数据集合
     */
    private Map<String, ?> getIndicatorData() {
        // Footer types 3 to 7 map to their caches. The volume pane (2) and any other type return
        // null, so the index drawer receives no indicator series for them.
        if (IndicatorSettings.footerTarget == 3) {
            return macdData;
        } else if (IndicatorSettings.footerTarget == 5) {
            return rsiData;
        } else if (IndicatorSettings.footerTarget == 4) {
            return kdjData;
        } else if (IndicatorSettings.footerTarget == 6) {
            return biasData;
        } else if (IndicatorSettings.footerTarget == 7) {
            return cciData;
        }
        return null;
    }

    /**
     * Writes the max and min price at the left of the price area and the maximum volume with its
     * unit at the top and bottom of the volume band.
     */
    private void drawVolumeAxis(Canvas canvas) {
        paint.setAntiAlias(true);
        paint.setTextSize(fontSize);
        long max = getMaxPrice();
        long min = getMinPrice();
        // 获取行高
        int tsHeight = QuoteFormatter.getLineHeight(paint);

        // Uses the same 6:2 split as the volume and time charts so the labels sit on those charts'
        // edges.
        int realHeight = (contentRect.height() - tsHeight) * 6 / 8;

        float volHeight = (contentRect.height() - tsHeight) * 2 / 8;

        int height = QuoteFormatter
                .getFontHeight(paint.getFontMetrics());

        paint.setColor(-48566);
        String sMax = QuoteFormatter.formatDecimal(max,
                quoteData.getPoint());
        QuoteFormatter.drawTextIfNotEmpty(sMax,
                getLeftTextX(leftRect, sMax), contentRect.top
                        + height - 6, paint, canvas);
        paint.setColor(-16733893);
        String sMin = QuoteFormatter.formatDecimal(min,
                quoteData.getPoint());
        QuoteFormatter.drawTextIfNotEmpty(sMin,
                getLeftTextX(leftRect, sMin), contentRect.top
                        + realHeight, paint, canvas);

        long volMax = getVoltotalMaxPrice();
        paint.setColor(axisTextColor);
        long maxValue = 0;
        // Outside group F markets, the value is divided by 100 and QuoteFormatter.roundingCarry of
        // the tenth is added, as in drawMainChart.
        if (!StockMarket.isGroupF(quoteData.stockMarkt())) {
            maxValue = volMax / 100 + QuoteFormatter.roundingCarry(volMax / 10);
        } else {
            maxValue = volMax;
        }

        String sMax2 = QuoteFormatter.formatLargeNumber(maxValue);
        String way = "万";
        // The unit is split out of the formatted text and drawn on its own; "0" is drawn when
        // formatLargeNumber returns no unit.
        if (sMax2.contains("万")) {
            sMax2 = sMax2.replace("万", "");
        } else if (sMax2.contains("亿")) {
            sMax2 = sMax2.replace("亿", "");
            way = "亿";
        } else {
            way = "0";
        }
        QuoteFormatter.drawTextIfNotEmpty(sMax2,
                getLeftTextX(leftRect, sMax2), contentRect.bottom
                        - (int) volHeight + height - 6, paint, canvas);
        QuoteFormatter.drawTextIfNotEmpty(way,
                getLeftTextX(leftRect, way), contentRect.bottom - 2, paint,
                canvas);
    }

    /**
     * 获取主要图表类型数据
     */
    private Map<String, ?> getMainData() {
        // Returns the overlay cache for the current header target: averages for 0, Bollinger for
        // 1, and null for anything else.
        if (IndicatorSettings.headerTarget == 0) {
            return averageData;
        } else if (IndicatorSettings.headerTarget == 1) {
            return bollData;
        }
        return null;
    }

    /**
     * Writes the change of the maximum price against the last close at the top right of the price
     * area, and the same text with a minus sign at the bottom of the 6/8 price area.
     */
    private void drawChangeLabels(Canvas canvas) {
        paint.setAntiAlias(true);
        paint.setTextSize(fontSize);
        // 获取 最大值
        long maxPrice = getMaxPrice();
        // 计算 价格间隙
        int priceGap = getMaxSubMin() / 6;
        // 获取昨日结算价
        long preClosePrice = quoteData.lastClosePrice();
        // 获取行高
        int tsHeight = QuoteFormatter.getLineHeight(paint);
        // 获取当前图表高度
        int kHeight = (contentRect.height() - tsHeight) * 6 / 8;

        int height = QuoteFormatter
                .getFontHeight(paint.getFontMetrics());

        // 绘制第一个涨幅值
        // 首先计算涨幅
        long lastChange;
        String sMax;
        // For example, a last close of 1000 and a maximum of 1100 give 10000 before formatting; a
        // non-positive last close gives 0.
        if (preClosePrice > 0) {
            lastChange = (maxPrice - preClosePrice) * 100 * 1000 / preClosePrice;
        } else {
            lastChange = 0;
        }
        paint.setColor(-48566);
        sMax = QuoteFormatter.formatPercent(lastChange);
        int upGap = height;
        QuoteFormatter.drawTextIfNotEmpty(sMax,
                contentRect.right - paint.measureText(sMax), contentRect.top
                        + upGap - 4, paint, canvas);

        // 绘制第二个涨幅值
        paint.setColor(-16733893);
        // The lower label mirrors the upper one, so the labels do not reflect the actual minimum.
        String sMin = "-" + sMax;
        QuoteFormatter.drawTextIfNotEmpty(sMin,
                contentRect.right - paint.measureText(sMin), contentRect.top
                        + kHeight - 2, paint, canvas);
    }

    /**
     * Same result as hitTestZone: 0 or 1 for a zone inside contentRect, -1 outside.
     */
    private int hitTest(int x, int y) {
        return hitTestZone(x, y);
    }

    /**
     * Builds K, D and J, each multiplied by 100. RSV is the close's position between the lowest
     * low and the highest high of the last kdjn elements, and K and D are smoothed averages with
     * periods from kdjParams[1] and kdjParams[2]. A cached map is returned unchanged.
     */
    public Map<String, int[]> buildKdjData(int kdjn) {
        if (quoteData == null || quoteData.size() == 0) {
            return null;
        }

        if (kdjData != null) {
            return kdjData;
        }

        long cp[], lvn[], lsv[], rsv[];
        cp = new long[quoteData.size()];
        lvn = new long[quoteData.size()];
        lsv = new long[quoteData.size()];
        rsv = new long[quoteData.size()];

        int kn;
        int[] k, d, j;
        kn = kdjn;

        // -1 marks an empty window, so the first element seen always replaces both bounds.
        long minLow = -1, maxHigh = -1;
        for (int i = 0; i < quoteData.size(); i++) {
            cp[i] = quoteData.elementAt(i).getClose();
            long lowest = quoteData.elementAt(i).getLow();
            long highest = quoteData.elementAt(i).getHigh();
            // Before kn elements exist, the bounds grow from element 0 without being recomputed.
            // After that, each element rescans its last kn elements.
            if (i < kn) {
                if (minLow < 0) {
                    minLow = lowest;
                    maxHigh = highest;
                } else {
                    if (lowest < minLow) {
                        minLow = lowest;
                    }
                    if (highest > maxHigh) {
                        maxHigh = highest;
                    }
                }
            } else {
                minLow = -1;
                maxHigh = -1;
                for (int idx = i - kn + 1; idx <= i; idx++) {
                    lowest = quoteData.elementAt(idx).getLow();
                    highest = quoteData.elementAt(idx).getHigh();
                    if (minLow < 0) {
                        minLow = lowest;
                        maxHigh = highest;
                    } else {
                        if (lowest < minLow) {
                            minLow = lowest;
                        }
                        if (highest > maxHigh) {
                            maxHigh = highest;
                        }
                    }
                }
            }

            lvn[i] = minLow;
            lsv[i] = maxHigh;
        }

        for (int i = 0; i < quoteData.size(); i++) {
            // A flat window would divide by zero, so the divisor becomes 1 and RSV becomes the
            // close minus the low, scaled.
            long de = (lsv[i] - lvn[i]);
            if (de == 0) {
                de = 1;
            }
            // RSV is computed with one extra decimal digit: close 15, low 10 and high 20 give 5 *
            // 100000 / 10 = 50000. The next line drops the extra digit.
            rsv[i] = (long) ((cp[i] - lvn[i]) * 100 * 100 * 10 / de);
            // Dividing by 10 and adding QuoteFormatter.roundingCarry of the unscaled value gives
            // 5000, meaning 50.00, plus whatever the carry adds.
            rsv[i] = (rsv[i] / 10) + QuoteFormatter.roundingCarry(rsv[i]);
        }

        k = new int[quoteData.size()];
        d = new int[quoteData.size()];
        j = new int[quoteData.size()];

        // kdjParams[0] is the RSV window, passed in as kdjn; entries 1 and 2 are the K and D
        // smoothing periods.
        int kDays = Integer.valueOf(kdjParams[1]);
        int dDays = Integer.valueOf(kdjParams[2]);

        // 计算K值
        int m1, n1;
        // K = ((kDays - 1) * previous K + RSV) / kDays, with each part carrying an extra digit
        // before the carry is applied. For example, kDays 3, previous K 5000 and RSV 8000 give
        // 33333 and 26666, so K is about 6000. The first K is the first RSV.
        for (int i = 0; i < quoteData.size(); i++) {
            if (i > 0) {
                m1 = (kDays - 1) * k[i - 1] * 10 / kDays;
                n1 = (int) (rsv[i] * 10 / kDays);
                k[i] = 0;
                k[i] = (m1 / 10) + QuoteFormatter.roundingCarry(m1);
                k[i] += (n1 / 10)
                        + QuoteFormatter.roundingCarry(n1);
            } else {
                k[i] = (int) (rsv[i]);
            }
        }
        // 计算D值
        for (int i = 0; i < quoteData.size(); i++) {
            // D smooths K the same way with period dDays, starting from the first K.
            if (i > 0) {
                m1 = (dDays - 1) * d[i - 1] * 10 / dDays;
                n1 = k[i] * 10 / dDays;
                d[i] = 0;
                d[i] = (m1 / 10) + QuoteFormatter.roundingCarry(m1);
                d[i] += (n1 / 10)
                        + QuoteFormatter.roundingCarry(n1);
            } else {
                d[i] = k[i];
            }
        }
        // 计算J值
        for (int i = 0; i < quoteData.size(); i++) {
            // J = 3K - 2D, which can go below 0 or above 10000.
            j[i] = 3 * (k[i]) - (2 * d[i]);
        }
        Map<String, int[]> kdjMap = new HashMap<>();
        kdjMap.put("k", k);
        kdjMap.put("d", d);
        kdjMap.put("j", j);
        return kdjMap;
    }

    /**
     * Candle mode returns 0 for the upper 6/8 of contentRect and 1 for the bottom 2/8, with a
     * fixed 25 px taken off for the label row; the strip between the two and points outside return
     * -1. Other modes return 0 anywhere inside contentRect.
     */
    public int hitTestZone(int x, int y) {
        if (drawType == 1) {
            if (contentRect.contains(x, y)) {
                if (contentRect.top < y
                        && y < contentRect.top
                        + ((contentRect.height() - 25) * 6 / 8)) {
                    return 0;
                } else if (contentRect.bottom > y
                        && y > contentRect.bottom
                        - ((contentRect.height() - 25) * 2 / 8)) {
                    return 1;
                }
            }
        } else {
            if (contentRect.contains(x, y)) {
                return 0;
            }
        }
        return -1;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Compares the current move or release point with the down point recorded by the gesture
        // listener.
        if (MotionEvent.ACTION_UP == event.getAction() || MotionEvent.ACTION_MOVE == event.getAction()) {
            float xx = 0;
            xx = downX - event.getX();
            float yy = downY - event.getY();
            // When the finger has moved more than 100 px further vertically than horizontally, the
            // gesture is handed to the parent: pull and selection state are cleared, interception
            // is allowed again, and false is returned so this view stops handling the event.
            if (Math.abs(yy) - Math.abs(xx) > 100) {
                clearPullState();
                getParent().requestDisallowInterceptTouchEvent(
                        false);
                return false;
            }
            // Otherwise the parent is told not to intercept, so horizontal drags keep reaching the
            // chart inside scrolling containers.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.dispatchTouchEvent(event);
    }

    public boolean isDrawIndexLine() {
        return drawIndexLine;
    }

    public Rect getBottomTargetRect() {
        return bottomTargetRect;
    }

    public Rect getBottomTargetRect_() {
        return bottomTargetRectAlt;
    }

    public int getDrawType() {
        return drawType;
    }

    /**
     * In candle mode xToIndex(left) rounds to viewStart, so this is effectively viewStart. It can
     * be negative during a pull, so callers clamp it.
     */
    public int getFirstIndex() {
        return Math.max(xToIndex(contentRect.left), viewStart);
    }

    public Rect getFqRect() {
        return fqRect;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public int getIndexPosi() {
        return indexPosi;
    }

    public Rect getPeriodRect() {
        return periodRect;
    }

    public Rect getTargetRect() {
        return targetRect;
    }

    public Rect getTopTargetRect() {
        return topTargetRect;
    }

    public Rect getTopTargetRect_() {
        return topTargetRectAlt;
    }

    public Rect getVolRect() {
        return volRect;
    }

    public Rect getZoomInRect() {
        return zoomInRect;
    }

    public Rect getZoomOutRect() {
        return zoomOutRect;
    }

    public boolean isShowAverageLine() {
        return showAverageLine;
    }

    /**
     * Also redraws, so the next frame uses the new text offset rule.
     */
    public void setShowFontMetrics(boolean flag) {
        this.showFontMetrics = flag;
        invalidate();
    }

    /**
     * Moves the crosshair to pos, clamped to the data, and turns the index line on.
     */
    public void setSelectedIndex(int pos) {
        if (this.quoteData == null) {
            return;
        }
        // Positions past either end are clamped to the first or last element rather than rejected.
        if (pos > quoteData.size() - 1) {
            pos = quoteData.size() - 1;
        } else if (pos < 0) {
            pos = 0;
        }

        // Selecting the current index only re-enables the index line; it causes no scrolling.
        if (pos == indexPosi) {
            setDrawIndexLine(true);
            return;
        }
        if (drawType == 1) {
            // Moving past the right edge scrolls half a window forward. For example, with
            // visibleCount 50 and viewStart 0, pos 50 gives 50 - 50 + 1 = 1 > 0, so viewStart
            // becomes 25, capped so the window stays within the data.
            if (pos - visibleCount + 1 > viewStart) {
                // 如果已经显示到屏幕最右了，并且pos还在移动，则需要重绘。
                viewStart += visibleCount / 2;
                if (viewStart > quoteData.size() - visibleCount) {
                    viewStart = quoteData.size() - visibleCount;
                }
                recalcRange();
            } else if (pos < viewStart) {
                // 如果已经显示到屏幕最左了，并且pos还在移动，则需要重绘。
                viewStart -= visibleCount / 2;
                if (viewStart < 0) {
                    viewStart = 0;
                }
                recalcRange();
            }
            this.indexPosi = pos;
        } else {
            // Outside candle mode the selection changes only when the element has a timestamp.
            if (quoteData.elementAt(pos).getTimestamp() != null && quoteData.elementAt(pos) != null) {
                this.indexPosi = pos;
            }
        }
        setDrawIndexLine(true);
    }

    /**
     * Outside candle mode, or while the crosshair is active, a move selects the element under the
     * finger. Otherwise it scrolls the window by whole candles.
     */
    public void handleMove(int startX, int startY, int x, int y) {
        if (drawType != 1 || isDrawIndexLine()) {
            int pos = getIndexAt(x, y);
            if (pos > -1) {
                setSelectedIndex(pos);
            }
        } else {
            // A new start x means a new drag, so the count of applied steps restarts.
            if (dragStartX != startX) {
                dragStartX = startX;
                dragSteps = 0;
            }
            // moveSize counts whole candles from the drag start. For example, start 100, x 140 and
            // candleWidth 8 give 5; if 5 steps were already applied, nothing changes.
            int moveSize = (x - startX) / candleWidth;
            if (moveSize == dragSteps) {
                return;
            }
            // Only the steps not yet applied move the window, so repeated scroll events for one
            // drag do not add up twice. Dragging right moves viewStart left, toward older data.
            moveSize = moveSize - dragSteps;
            this.viewStart -= moveSize;
            dragSteps += moveSize;
            // The window may not pass the last element.
            if (viewStart > quoteData.size() - visibleCount) {
                viewStart = quoteData.size() - visibleCount;
            }
            // Without pull mode the left edge stops at 0. In pull mode viewStart may go negative,
            // which opens the gap where the load text is drawn.
            if (viewStart < 0) {
                if (!pullKLine) {
                    viewStart = 0;
                }
            }
            recalcRange();

            // Scrolling resets the selection to the last element, so the index drawer shows the
            // newest data.
            if (quoteData != null && quoteData.size() >= 1) {
                this.indexPosi = quoteData.size() - 1;
            }

            invalidate();
        }
    }

    /**
     * Changes candleWidth by one candleStep in direction i, only in candle mode and only within
     * the min and max widths, then recentres the window on the selected element.
     */
    public void zoom(int i) {
        if (this.quoteData == null) {
            return;
        }
        if (drawType == 1) {
            // For example, width 8, step 2 and limits 4..16: zoom(1) gives 10 and zoom(-1) gives
            // 6.
            if (candleWidth + candleStep * i >= minCandleWidth
                    && candleWidth + candleStep * i <= maxCandleWidth) {
                if (candleWidth + candleStep * i == minCandleWidth) {
                    zoomState = 1;
                } else if (candleWidth + candleStep * i == maxCandleWidth) {
                    zoomState = 2;
                } else {
                    zoomState = 0;
                }
                candleWidth = candleWidth + candleStep * i;

                // 如果增加之后的屏幕能放完所有的，则不增加
                if (quoteData.size() * candleWidth <= contentRect.width()) {
                    // If every element would fit at the new width, the width is restored and
                    // nothing else changes.
                    candleWidth = candleWidth - candleStep * i;
                    return;
                }
                // For example, contentRect width 800 at width 10 gives 80 slots.
                visibleCount = contentRect.width() / candleWidth;
                // Centres the selection. For example, indexPosi 199 and 80 slots give 160, which
                // the cap below lowers to size - 80 = 120 for 200 elements.
                viewStart = indexPosi - visibleCount / 2 + 1;
                if (viewStart > quoteData.size() - visibleCount) {
                    viewStart = quoteData.size() - visibleCount;
                }
                if (viewStart < 0) {
                    viewStart = 0;
                }

                recalcRange();
                invalidate();
            }
        }
    }

    /**
     * Only stores the flag; no drawing logic reads it.
     */
    public void setLoadingMore(boolean flag) {
        loadingMore = flag;
    }

    /**
     * Returns -1 when there is no data or the point is outside contentRect; otherwise the
     * unclamped index from xToIndex.
     */
    public int getIndexAt(int x, int y) {
        if (quoteData != null) {
            if (contentRect.contains(x, y)) {
                return this.xToIndex(x);
            }
        }
        return -1;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until data with at least one element is set.
        if ((quoteData != null) && (quoteData.size() > 0)) {
            // Drawing errors, such as a missing indicator cache or layout rectangle, are printed
            // and swallowed, so the frame may be left partly drawn instead of crashing.
            try {
                drawContent(canvas);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Overrides the size that super.onMeasure just set with the values from measureSize.
        setMeasuredDimension(
                measureSize(widthMeasureSpec, 1),
                measureSize(heightMeasureSpec, 2));
    }

    /**
     * Handles release taps on the indicator pane, passes events to the gesture detector, and then
     * handles pinch and cursor drags that the detector did not consume. It always returns true so
     * that the view keeps receiving the gesture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int lastX, lastY, action = event.getAction();
        // Any release ends pull mode and the crosshair; setPullKLine(false) may also trigger
        // loading more data.
        if (MotionEvent.ACTION_UP == action) {
            clearPullState();
            // A release after a horizontal move ends the scroll and is not treated as a tap.
            if (scrolling && downX - event.getX() != 0) {
                scrolling = false;
            } else if (drawType == 1) {
                if (volRect != null
                        && volRect.contains((int) event.getX(),
                        (int) event.getY())) {
                    switchTarget();
                }
            }
        }
        // 继续触屏事件响应
        if (gestureDetector.onTouchEvent(event)) {
            // Events the detector consumes skip the pinch and cursor handling below.
            return true;
        }

        // The action is masked so that pointer-down events for any finger index match
        // ACTION_POINTER_DOWN.
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_MOVE:
                // A move with more than one finger is a pinch; a one-finger move inside a chart
                // zone drags the crosshair, but only while it is active.
                if (event.getPointerCount() > 1) { // 两个以上的手指在操作，判断为放大缩小操作
                    // 触发放大或者缩小操作
                    onPinch(event);
                } else if (isDrawIndexLine() && (hitTest((int) event.getX(),
                        (int) event.getY())) >= 0) { // 判断点击的位置，是否落在绘图区域上，如果是，则拖动光标
                    // Passing -1 as the start makes handleMove treat the move as a selection
                    // change, because the crosshair is on.
                    scrolling = true;
                    lastX = (int) event.getX();
                    lastY = (int) event.getY();
                    onDrag(-1, -1, lastX, lastY);
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // The starting finger spacing is recorded so the first pinch move has a reference.
                pinchDistance = spacing(event);// 两指间距离
                pinchCenter.set((int) (event.getX(0) + event.getX(1)) / 2,
                        (int) (event.getY(0) + event.getY(1)) / 2);// 设置中点坐标
                break;
        }
        return true;
    }

    /**
     * 切换图形所使用的变量，尽量全部恢复初始值，便于图形重新使用…… 注意：主要切换数据及其相关使用的参数。界面相关的颜色参数，暂时不在此修改其默认值。
     */
    public void recycle() {
        // Returns the view to a blank state for reuse with other data: no draw type, no selection,
        // default candle width, empty caches and no quote data. Colours, layout rectangles and
        // listeners are kept.
        drawType = -1;
        paint.reset();

        indexPosi = -1;
        drawIndexLine = false;

        // The average line is switched on here.
        showAverageLine = true;
        viewStart = 0;

        // The candle width comes back from the resource default, undoing any zoom.
        candleWidth = getResources().getDimensionPixelOffset(R.dimen.kl_width);
        visibleCount = 0;

        pinchDistance = 1f;
        pinchScale = 1f;

        // Each cache is cleared and set to null, so the next setDrawTarget or setImageData
        // rebuilds it from new data.
        if (averageData != null) {
            averageData.clear();
            averageData = null;
        }
        if (bollData != null) {
            bollData.clear();
            bollData = null;
        }

        if (macdData != null) {
            macdData.clear();
            macdData = null;
        }

        if (rsiData != null) {
            rsiData.clear();
            rsiData = null;
        }
        if (kdjData != null) {
            kdjData.clear();
            kdjData = null;
        }
        if (biasData != null) {
            biasData.clear();
            biasData = null;
        }
        if (cciData != null) {
            cciData.clear();
            cciData = null;
        }

        // With quoteData null, onDraw draws nothing until setImageData supplies new data.
        if (quoteData != null) {
            quoteData = null;
        }
        dragSteps = 0;
        dragStartX = -1;

        // gradientPaint is static, so clearing it makes every instance rebuild it on its next draw
        // from that view's contentRect.
        gradientPaint = null;
        // System.gc only requests a collection; the runtime decides whether to run one.
        System.gc();
    }

    /**
     * Forces the shared gradient to be rebuilt on the next draw, which is needed after contentRect
     * changes size because the gradient captures its coordinates.
     */
    public void clearGradientPaint() {
        gradientPaint = null;
    }

    /**
     * Scales the candle width by a factor around a given element, keeping that element centred. It
     * works only in candle mode and stops when the width cannot change.
     */
    public void zoomAt(int index, float scaleBy) {
        if (this.quoteData == null) {
            return;
        }
        if (drawType == 1) {
            if (index == -1) { // 如果没有指定缩放位置，则以屏幕的中点为中心点，缩放K线。
                // -1 means no anchor, so the element at the horizontal centre of the chart is
                // used.
                index = xToIndex(contentRect.centerX());
            }

            // An anchor past the data falls back to the selected element.
            if (index > quoteData.size() - 1) {
                // 如果当前要缩放的坐标，已经超过了最大值，则把当前索引作为缩放前参照。
                index = indexPosi;
            }

            int nPrevSize = candleWidth;
            // The width is truncated to whole pixels, so small factors on narrow candles may not
            // change it, which the check below treats as saturation.
            candleWidth = (int) (candleWidth * scaleBy);
            if (candleWidth < minCandleWidth) {
                candleWidth = minCandleWidth;
            }
            // The upper bound here is a fifteenth of the content width, not maxCandleWidth; for
            // example, 600 px allows at most 40 px.
            if (candleWidth > contentRect.width() / 15) {
                candleWidth = contentRect.width() / 15;
            }
            // 饱和检测
            if (nPrevSize == candleWidth) {
                return;
            }

            // 保证缩放后，index不变
            visibleCount = contentRect.width() / candleWidth;
            // Centres the anchor: with 60 slots and index 100, viewStart is 71, then kept within
            // the data.
            viewStart = index - visibleCount / 2 + 1;
            if (viewStart > quoteData.size() - visibleCount) {
                viewStart = quoteData.size() - visibleCount;
            }
            if (viewStart < 0) {
                viewStart = 0;
            }
            recalcRange();
            invalidate();
        }
    }

    /**
     * Takes effect on the next draw, because drawDashedLine reads it each time.
     */
    public void setBorderColor(@ColorInt int col) {
        borderColor = col;
    }

    /**
     * 设置是否绘制 索引线
     *
     * @param isDraw 是否绘制
     */
    public void setDrawIndexLine(boolean isDraw) {
        // Turning the line off moves the selection back to the last element before the refresh.
        // Either way refreshDrawing updates the index drawer, which must already be set when there
        // is data.
        this.drawIndexLine = isDraw;
        if (!isDraw) { // 还原原始的点
            if (quoteData != null && quoteData.size() >= 1) {
                this.indexPosi = quoteData.size() - 1;
            }
        }
        refreshDrawing();
    }

    /**
     * 设置K-line显示的主要指标
     */
    public void setDrawMainTarget(int type) {
        // Builds only the cache for the requested overlay, and only if it is missing. It then
        // resets the window and pushes the data to the index drawer.
        // IndicatorSettings.headerTarget is not changed here; recalcRange and getMainData read it.
        if (type == 0) {
            if (averageData == null) {
                averageParams = IndicatorSettings.targetParams.get(0);
                averageData = getInitAverageData();
            }
        } else {
            if (type == 1) {
                if (bollData == null) {
                    bollParams = IndicatorSettings.targetParams.get(1);
                    bollData = getBollData();
                }
            }
        }
        // 设置和重新计数的最大值和最小值
        resetIndexRange();
        // 引导区绘制
        indexLine.updateTargetData(getMainData(), getIndicatorData(), indexPosi,
                drawType, quoteData);
        // Requires quoteData, contentRect and indexLine to be set, because resetIndexRange and
        // updateTargetData use them directly.
        invalidate();
    }

    public void setDrawTarget(int type) {
        // footerTarget is static, so this changes the lower pane for every instance.
        IndicatorSettings.footerTarget = type;
        if (type == 3) {
            if (macdData == null) {
                macdParams = IndicatorSettings.targetParams.get(3);
                macdData = getInitMacdData();
            }
        } else if (type == 5) {
            if (rsiData == null) {
                rsiParams = IndicatorSettings.targetParams.get(5);
                rsiData = getRSIData();
            }
        } else if (type == 4) {
            if (kdjData == null) {
                kdjParams = IndicatorSettings.targetParams.get(4);
                kdjData = buildKdjData(Integer.parseInt(kdjParams[0]));
            }
        } else if (type == 6) {
            if (biasData == null) {
                biasParams = IndicatorSettings.targetParams.get(6);
                biasData = getBias();
            }
        } else if (type == 7) {
            if (cciData == null) {
                cciParams = IndicatorSettings.targetParams.get(7);
                cciData = buildCciData(Integer.parseInt(cciParams[0]));
            }
        }
        // Types other than 3 to 7, such as the volume pane 2, need no cache and just redraw.
        invalidate();
        indexLine.updateTargetData(getMainData(), getIndicatorData(), indexPosi,
                drawType, quoteData);
    }

    /**
     * Only stores the type; setImageData and the caller's redraw bring the other state in line
     * with it.
     */
    public void setDrawType(int type) {
        drawType = type;
    }

    public void setFqDescription(String fqDescription) {
        this.fqDescription = fqDescription;
    }

    /**
     * 设置基金类型，为1时价格轴显示百分比
     */
    public void setFundType(int fundType) {
        // Read only when the price axis is drawn for market "20".
        this.fundType = fundType;
    }

    /**
     * Forwards to the index drawer, so setQuoteIndexLine must be called first.
     */
    public void setHorizontalBoo(boolean horizontalBoo) {
        horizontal = horizontalBoo;
        indexLine.setHorizontalBoo(horizontalBoo);
    }

    /**
     * Sets the selection without clamping or redrawing.
     */
    public void setIndexPosi(int indexPosi) {
        this.indexPosi = indexPosi;
    }

    public void setIsShowAverageLine(boolean isShow) {
        if (showAverageLine && isShow)
            return;
        showAverageLine = isShow;
    }

    public void setKlDescription(String klType) {
        klDescription = klType;
        indexLine.setKlDescription(klDescription);
    }

    /**
     * Ignored without data or outside horizontal layout. Turning pull mode off releases a drag
     * past the first element: a wide enough gap asks for more data, otherwise the chart snaps back
     * to the first element.
     */
    public void setPullKLine(boolean pullKLineBoo) {
        if (quoteData == null)
            return;
        if (!horizontal)
            return;
        pullKLine = pullKLineBoo;
        // Only the release path acts; turning pull mode on just sets the flag for handleMove.
        if (!pullKLine) {
            // The first element's x shows how far the drag exposed empty space to the left of the
            // data.
            float firstX = indexToX(0);
            // For example, candleWidth 8 and viewStart -10 put element 0 at left + 84; if the load
            // text is narrower than 84 px, more data is requested.
            if ((firstX - contentRect.left) > paint
                    .measureText(loadMoreText)) {
                // The window moves three candles back toward the data and the listener is asked to
                // load more, so kLineListener must be set.
                if (viewStart < 0) {
                    viewStart += 3;
                    recalcRange();
                    kLineListener.loadMoreKLine();
                }
            } else if (viewStart < 0) {
                // A short overdrag snaps back so the first element sits at the left edge.
                viewStart = 0;
                recalcRange();
            }
        }
    }

    public void setNorsaTraEvent(ImageDataListener norsaTraEvent) {
        this.imageEvent = norsaTraEvent;
    }

    public void setQuoteIndexLine(IndexLineDrawer quoteIndexLine) {
        this.indexLine = quoteIndexLine;
    }

    public void setQuoteKLine(KLineLoadListener klineLoadListener) {
        kLineListener = klineLoadListener;
    }

    public void setTargetDescription(String targetType) {
        targetDescription = targetType;
    }

    public void setTextSize(int textSize) {
        fontSize = textSize;
    }

    /**
     * Stores the caller's Rect objects themselves, so later changes the caller makes to them take
     * effect on the next draw without calling this again.
     */
    public void setLayoutRects(Rect yRect_left, Rect yRect_right,
                               Rect bodyRect, Rect xRect) {
        rightRect = yRect_right;
        leftRect = yRect_left;
        contentRect = bodyRect;
        bottomRect = xRect;
    }

    /**
     * 把数据保存到视图内。此函数不更新具体图形。需外部手动调用重画。
     */
    public void setImageData(QuoteData qData,
                             boolean shouldPreserveState) {
        // Null data is ignored and the previous data is kept.
        if (qData == null) {
            return;
        }

        // In candle mode every cache is cleared, and only the overlay and indicator currently
        // selected in IndicatorSettings are rebuilt. Caches for other indicators are built later
        // by setDrawTarget or setDrawMainTarget.
        quoteData = qData;
        if (drawType == 1) {
            if (averageData != null) {
                averageData.clear();
                averageData = null;
            }
            if (bollData != null) {
                bollData.clear();
                bollData = null;
            }
            if (IndicatorSettings.headerTarget == 0) {
                averageParams = IndicatorSettings.targetParams.get(0);
                averageData = getInitAverageData();
            } else if (IndicatorSettings.headerTarget == 1) {
                bollParams = IndicatorSettings.targetParams.get(1);
                bollData = getBollData();
            }

            if (macdData != null) {
                macdData.clear();
                macdData = null;
            }
            if (IndicatorSettings.footerTarget == 3) {
                macdParams = IndicatorSettings.targetParams.get(3);
                macdData = getInitMacdData();
            }

            if (rsiData != null) {
                rsiData.clear();
                rsiData = null;
            }
            if (kdjData != null) {
                kdjData.clear();
                kdjData = null;
            }
            if (biasData != null) {
                biasData.clear();
                biasData = null;
            }
            if (cciData != null) {
                cciData.clear();
                cciData = null;
            }
            if (IndicatorSettings.footerTarget == 5) {
                rsiParams = IndicatorSettings.targetParams.get(5);
                rsiData = getRSIData();
            }
            if (IndicatorSettings.footerTarget == 4) {
                kdjParams = IndicatorSettings.targetParams.get(4);
                kdjData = buildKdjData(Integer.parseInt(kdjParams[0]));
            }
            if (IndicatorSettings.footerTarget == 6) {
                biasParams = IndicatorSettings.targetParams.get(6);
                biasData = getBias();
            }
            if (IndicatorSettings.footerTarget == 7) {
                cciParams = IndicatorSettings.targetParams.get(7);
                cciData = buildCciData(Integer.parseInt(cciParams[0]));
            }

            // Without state preservation, the zoom resets to the default width and the window
            // jumps to the right end.
            if (!shouldPreserveState) {
                candleWidth = getResources().getDimensionPixelOffset(R.dimen.kl_width);
                zoomState = 0;

                // 设置和重新计数的最大值和最小值
                resetIndexRange();
            } else {
                // With preservation, size / capability counts full pages and the remainder the
                // partial one. For example, 250 elements and capability 100 give 2 and 50.
                int size = quoteData.size();
                int ies = 0;
                int mim = 0;
                ies = size / quoteData.capability();
                mim = size % quoteData.capability();
                // In horizontal layout with more than one page, the window starts at the size
                // minus the full pages. With 250 and 100 that is 50; with 200 and an exact fit it
                // is 200 - 100 = 100.
                if (horizontal && (ies > 0) && (size > quoteData.capability())) {
                    if (mim == 0) {
                        viewStart = size - (quoteData.capability() * (ies - 1));
                    } else {
                        viewStart = size - (quoteData.capability() * ies);
                    }
                    if (viewStart < 0) {
                        viewStart = 0;
                    }

                    recalcRange();
                } else {
                    // When QuoteFormatter.enabled is set and the size is a whole number of pages,
                    // the window goes to the start; otherwise the zoom resets and the window goes
                    // to the right end.
                    if (QuoteFormatter.enabled) {
                        if (mim == 0) {
                            viewStart = 0;

                            recalcRange();
                        } else {
                            candleWidth = getResources().getDimensionPixelOffset(
                                    R.dimen.kl_width);
                            zoomState = 0;

                            // 设置和重新计数的最大值和最小值
                            resetIndexRange();
                        }
                    } else {
                        candleWidth = getResources().getDimensionPixelOffset(
                                R.dimen.kl_width);
                        zoomState = 0;

                        // 设置和重新计数的最大值和最小值
                        resetIndexRange();
                    }
                }
            }

            // The selection always ends on the newest element after new data in candle mode.
            if (quoteData != null && quoteData.size() >= 1) {
                this.indexPosi = quoteData.size() - 1;
            }

            // 引导区绘制
            indexLine.updateTargetData(getMainData(), getIndicatorData(), indexPosi,
                    drawType, quoteData);
        } else {
            // Outside candle mode no indicators are built. The selection follows the last element
            // unless a crosshair is active, and only the quote data is pushed to the index drawer.
            if (!drawIndexLine) {
                indexPosi = qData.size() - 1;
            }
            indexLine.updateQuoteData(qData, indexPosi, drawType);
        }
    }

    /**
     * Pushes the current state to the index drawer; it draws nothing on this view.
     */
    public void refreshDrawing() {
        if (quoteData == null || quoteData.size() == 0) {
            return;
        }

        // With no crosshair, the index position is hidden with (-1, -1) and the drawer gets the
        // latest target and quote data.
        if (!drawIndexLine) { // 当前处于未画索引线的状态
            indexLine.drawIndex(-1, -1);
            // 更新一次引导线的显示
            indexLine.updateTargetData(getMainData(), getIndicatorData(), indexPosi,
                    drawType, quoteData);
            indexLine.updateQuoteData(quoteData, indexPosi, drawType);
            return;
        }

        // With a crosshair, its x comes from indexToX and its y from the selected element's close
        // through priceToY, and the drawer gets that element as current data.
        if (this.getIndexPosi() >= 0) {
            int lineHeight = QuoteFormatter.getLineHeight(paint);
            int xPosition = indexToX(this.getIndexPosi());
            // The line height is passed so that priceToY removes the date row in the same way the
            // charts do.
            int yPosition = priceToY(this.getIndexPosi(), lineHeight);
            indexLine.drawIndex(xPosition, yPosition);
            indexLine.setCurData(quoteData.elementAt(indexPosi), drawType, quoteData);
            indexLine.updateQuoteData(quoteData, indexPosi, drawType);

            // 更新一次引导线的显示
            indexLine.updateTargetData(getMainData(), getIndicatorData(), indexPosi,
                    drawType, quoteData);
        }
    }

    public void switchTarget() {
        // Cycles the lower pane 2 to 3 to 4 to 5 and back to 2. Types 6 and 7 also return to 2,
        // because anything above 5 wraps.
        int type = (IndicatorSettings.footerTarget + 1) > 5 ? 2
                : (IndicatorSettings.footerTarget + 1);
        setDrawTarget(type);
        if (imageEvent != null) {
            // The listener gets the type minus 2, so its button index runs from 0 for the volume
            // pane to 3 for type 5.
            imageEvent.changeTargetBtn(type - 2);
        }
    }

    /**
     * Handles the gestures that GestureDetector recognises: down, long press and scroll.
     */
    private class GestureListener extends
            GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            // A null event is not consumed.
            if (e == null)
                return false;
            // Records the down point for dispatchTouchEvent's direction test.
            downX = e.getX();
            downY = e.getY();
            // Returning false lets onTouchEvent continue with its own handling of the down event.
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
            if (e == null)
                return;
            // A single-finger long press inside a chart zone selects the element under it, which
            // turns the crosshair on.
            if ((hitTest((int) e.getX(), (int) e.getY())) >= 0 && e.getPointerCount() == 1) {
                int x = (int) e.getX();
                int y = (int) e.getY();
                selectAt(x, y);
            }
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                float distanceX, float distanceY) {
            if (e1 == null || e2 == null) {
                return false;
            }
            // Multi-finger scrolls are reported as consumed without moving the chart.
            if (e1.getPointerCount() > 1 || e2.getPointerCount() > 1) { // 不处理多指事件
                return true;
            }
            // Marks a scroll, so the release that ends it is not taken as a tap on the indicator
            // pane.
            scrolling = true;
            // Scrolls only while the current finger is over a chart zone. The start point passed
            // is the down event, which handleMove uses to tell one drag from the next.
            if (hitTest((int) e2.getX(), (int) e2.getY()) >= 0) {
                int lastX = (int) e1.getX();
                int lastY = (int) e1.getY();
                int newX = (int) e2.getX();
                int newY = (int) e2.getY();
                onDrag(lastX, lastY, newX, newY);
                try {
                    // In candle mode, reaching the first element during a scroll turns on pull
                    // mode, unless QuoteFormatter.enabled is set.
                    if (drawType == 1) {
                        if (quoteData == null || quoteData.size() <= 0) {
                            return true;
                        }
                        if (getFirstIndex() <= 0) {
                            if (QuoteFormatter.enabled) {
                                return true;
                            }
                            // Pull mode lets later moves in this drag take viewStart below zero;
                            // setPullKLine ignores the call outside horizontal layout.
                            setPullKLine(true);
                        }
                    }
                } catch (Exception e) {

                }
            }
            // Every scroll over the view is reported as consumed, so onTouchEvent skips its own
            // move handling for it.
            return true;
        }

        @Override
        public void onShowPress(MotionEvent e) {
            super.onShowPress(e);
        }
    }

}
