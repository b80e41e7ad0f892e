package com.talrevel.stock.image.basic;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Pair;
import android.view.View;
import com.talrevel.stock.R;
import com.talrevel.stock.data.entity.IElementData;
import com.talrevel.stock.data.entity.IEntityData;
import com.talrevel.stock.data.entity.StockFooterPermission;
import com.talrevel.stock.data.entity.kotlinData.StockMainTargetData;
import com.talrevel.stock.data.manager.ChartTypeManager;
import com.talrevel.stock.indicator.IndicatorSignals;
import com.talrevel.stock.indicator.calc.RangeCalculator;
import com.talrevel.stock.indicator.SkValueHolder;
import com.talrevel.stock.indicator.support.IndicatorHelper;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.util.DensityUtil;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import skin.support.widget.SkinCompatSupportable;

/**
 * Draws the main candle chart with its lines and markers, plus a stack of sub-chart bands below
 * it.
 */
public class TimeImageView extends View implements SkinCompatSupportable

{

    /**
     * This is static, so the setting is shared by every instance.
     */
    public static boolean isFullScreen;
    private String[] biasParams;
    private String[] cciParams;
    private int extraIndex;
    // 可见区间内的最高价 / 最低价
    private long endTime;
    private long lastUpdateTime;
    /**
     * 图形显示区域高度
     */
    private int chartAreaHeight;
    /**
     * 每个副图的高度
     */
    private int drawMode;
    private Rect clickLockRect;
    /**
     * The paths are created on first use, reused across draws, and reset before each shape.
     */
    private Path signArrowPath;
    private Path greenFillPath;
    private Path redFillPath;
    private Path dualBandPath;
    private Path fundFlowPath;
    private StockFooterPermission footerPermission;
    private Rect headerRect2;
    private StockMainTargetData mainTargetData;
    private Rect axisLabelRect;
    private Rect chartRect2;
    private IndicatorHelper indicatorHelper;
    private String[] maParams;
    private String[] bollParams;
    private IEntityData entityData;
    private String[] macdParams;
    private int dataStatus;
    private boolean hideMaLines = false;
    private boolean isDkTab = false;
    private boolean isDK = false;
    /**
     * 文字大小
     */
    private int textSize = 16;
    /**
     * 副图边框颜色
     */
    private int axisColor = -1249036;
    /**
     * 时间轴文字颜色
     */
    private int colorAverage = -7759963;
    /**
     * K线宽度
     */
    private int barWidth = 8;
    // 均线
    private Map<String, float[]> averageCache = null;
    /**
     * Field initializers run after View's constructor, so getResources() is available here.
     */
    int colorMa1 = getResources().getColor(R.color.C512);
    int colorMa10 = getResources().getColor(R.color.C513);
    int colorMa20 = getResources().getColor(R.color.C514);
    int trendLineColor = Color.parseColor("#12B0E7");
    // 颜色
    int colorK = -16396338;
    /**
     * The K, D and J colours are also reused for RSI, BIAS, CCI, MACD and QSDD lines.
     */
    int colorD = -348849;
    int colorJ = -3407668;
    // BOLL
    private Map<String, float[]> bollData = null;
    // MACD
    private Map<String, float[]> macdData = null;
    // RSI
    private Map<String, int[]> rsiData = null;
    // KDJ
    private Map<String, int[]> kdjCache = null;
    // BIAS
    private Map<String, int[]> biasCache = null;
    // CCI
    private Map<String, int[]> cciCache = null;
    private Map<String, int[]> costFlagMap = null;
    private Map<String, float[]> bollCache = null;
    private Map<String, Integer> indicatorMap = null;
    // 买卖点
    private Map<String, Float> floatCache = null;
    private List<Map<Integer, Float>> dualSeries = null;
    private Map<Integer, Float> floatByIndex = null;
    private Pair<Float, Float> extremePair = null;
    /**
     * These lists are rebuilt during drawing whenever their source maps have entries.
     */
    List<Integer> crossIndexes = null;
    List<Integer> markerValues = null;
    List<Integer> downIndexes = null;
    List<Float> floatMarkerValues = null;
    private String periodLabel = "日线";
    private int lineWidth = 0;
    private boolean isLoadingDone = false;
    private String loadingText = "加载数据  ";
    private String loadingText2 = "加载中...  ";
    private boolean showSignArrows = false;
    private boolean clampToEnd = false;
    /**
     * A value of 2 enables the DK line under header 14 and the QSDD signal triangles.
     */
    private int chartType2 = -1;
    /**
     * 主图上下留白
     */
    private int mainTargetIndex = 0;
    private float scaleFactor = 1.0F;
    private Point touchPoint = new Point();
    private float downX = 0.0F;
    private float baseHeight = 0.0F;
    private float dkFlagHeight = 0.0F;
    private boolean hasFzzjMarks = false;
    private boolean hasDrawnDkdn;
    private boolean hasExtra;
    /**
     * Zero means the dashed trend-line width has not been computed yet.
     */
    private float dashStrokeWidth;
    private boolean qrfjCalculated;
    private Paint paint;
    private int klMinWidth;
    private int klMaxWidth;
    private int klStep;
    private skin.support.widget.a_2 skinHelper;

    /**
     * Draws, in order: time axis, candles and main-chart lines per bar, then each sub-chart band,
     * then DKQS bars and the loading text. All drawing shares one Paint, so every block sets its
     * own colour, style and width.
     */
    private void drawChart(Canvas canvas) {
        int firstIndex = getFirstIndex();
        int lastIndex = getLastIndex();
        // 柱体半宽
        int halfBarWidth = barWidth / 2;
        int dataSize = entityData.size();
        paint.setTextSize(textSize);
        paint.setAntiAlias(true);// 消除锯齿
        if (clickLockRect == null) {
            clickLockRect = new Rect();
        }
        clickLockRect.left = chartRect2.left;
        clickLockRect.right = chartRect2.right;
        clickLockRect.bottom = chartRect2.bottom;
        // The lock rectangle spans all sub-chart bands: subIndexCount bands, each drawMode tall,
        // ending at chartRect2.bottom. It is recalculated on every draw.
        clickLockRect.top = clickLockRect.bottom - drawMode * ChartTypeManager.subIndexCount;

        if (clampToEnd) {
            SkValueHolder.initSkValues(entityData);
        }

        int maxSubMin = getMaxSubMin();
        // 主图均线 / BOLL
        float[] maLine1 = null;
        float[] maLine2 = null;
        float[] maLine3 = null;
        float[] ma21Line = null;
        float[] ma6Line = null;
        int maPeriod1 = -1;
        int maPeriod2 = -1;
        int maPeriod3 = -1;
        int headerType = ChartTypeManager.headerIndex;
        if (headerType == 0 || headerType == 14 || headerType == 20 || headerType == 18) {
            if (averageCache != null) {
                maLine1 = averageCache.get("5");
                maLine2 = averageCache.get("10");
                maLine3 = averageCache.get("30");
                ma21Line = averageCache.get("21");
                ma6Line = averageCache.get("6");
            }
            // maParams needs three numeric entries, or parseInt throws.
            maPeriod1 = Integer.parseInt(maParams[0]);
            maPeriod2 = Integer.parseInt(maParams[1]);
            maPeriod3 = Integer.parseInt(maParams[2]);
        } else if (headerType == 1) {
            if (bollData != null) {
                maLine1 = bollData.get("midBoll");
                maLine2 = bollData.get("upBoll");
                maLine3 = bollData.get("lowBoll");
            }
            maPeriod1 = Integer.parseInt(bollParams[0]);
            maPeriod2 = Integer.parseInt(bollParams[0]);
            maPeriod3 = Integer.parseInt(bollParams[0]);
        }

        // MACD
        float[] deaData = null;
        float[] difData = null;
        float[] macdBars = null;
        float macdLower = 0.0F;
        float macdUpper = 0.0F;
        // MACD, DEA and DIF share one scale, built from their combined max and min over the
        // visible window. Only the magnitudes are kept, for placing the zero line.
        if (ChartTypeManager.isTypeEnabled(7) && macdData != null) {
            deaData = macdData.get("dea");
            difData = macdData.get("diff");
            macdBars = macdData.get("macd");
            float[] macdMinMax = minMaxRange(macdBars, firstIndex, lastIndex);
            float[] deaMinMax = minMaxRange(deaData, firstIndex, lastIndex);
            float[] difMinMax = minMaxRange(difData, firstIndex, lastIndex);
            float max = Math.max(macdMinMax[0], deaMinMax[0]);
            float min = Math.min(macdMinMax[1], deaMinMax[1]);
            max = Math.max(max, difMinMax[0]);
            min = Math.min(min, difMinMax[1]);
            macdUpper = Math.abs(max);
            macdLower = Math.abs(min);
        }
        // RSI
        int[] rsi6Data = null;
        int[] rsi12Data = null;
        int[] rsi24Data = null;
        if (ChartTypeManager.isTypeEnabled(9) && rsiData != null) {
            rsi6Data = rsiData.get("rsi6");
            rsi12Data = rsiData.get("rsi12");
            rsi24Data = rsiData.get("rsi24");
        }
        // KDJ
        int[] kdjKData = null;
        int[] kdjDData = null;
        int[] kdjJData = null;
        int kdjMax = 0;
        float kdjScale = 1.0F;
        if (ChartTypeManager.isTypeEnabled(8) && kdjCache != null) {
            kdjKData = kdjCache.get("k");
            kdjDData = kdjCache.get("d");
            kdjJData = kdjCache.get("j");
            kdjMax = maxKdj(firstIndex, lastIndex);
            // The K, D and J range is normalized so the visible min..max fills the band. For
            // example, max 80, min 20 and height 120 give scale 0.6 and baseY = subTop + 160. Then
            // 80 maps to subTop and 20 maps to subTop + 120 = subBottom. A flat or inverted range
            // falls back to max, to max/100 at 100 or more, and never below 1.
            kdjScale = (kdjMax - getKdjMin(firstIndex, lastIndex)) / 100.0F;
            if (kdjScale <= 0.0F) {
                if (kdjMax < 100) {
                    kdjScale = kdjMax;
                    if (kdjScale <= 0.0F) {
                        kdjScale = 1.0F;
                    }
                } else {
                    kdjScale = kdjMax / 100.0F;
                }
            }
        }
        // BIAS
        int[] biasShortData = null;
        int[] biasMidData = null;
        int[] biasLongData = null;
        int biasMax = 0;
        float biasScale = 1.0F;
        if (ChartTypeManager.isTypeEnabled(10) && biasCache != null) {
            biasShortData = biasCache.get("bias6");
            biasMidData = biasCache.get("bias12");
            biasLongData = biasCache.get("bias24");
            biasMax = maxBias(firstIndex, lastIndex);
            // Same normalization as KDJ. Values between the visible BIAS min and max fill the
            // band.
            biasScale = (biasMax - getBiasMin(firstIndex, lastIndex)) / 100.0F;
            if (biasScale <= 0.0F) {
                if (biasMax < 100) {
                    biasScale = biasMax;
                    if (biasScale <= 0.0F) {
                        biasScale = 1.0F;
                    }
                } else {
                    biasScale = biasMax / 100.0F;
                }
            }
        }
        // CCI
        int[] cciData = null;
        int cciMax = 0;
        float cciScale = 1.0F;
        if (ChartTypeManager.isTypeEnabled(11) && cciCache != null) {
            cciData = cciCache.get("cci");
            cciMax = maxCci(firstIndex, lastIndex);
            // Same normalization for the single CCI series.
            cciScale = (cciMax - getCciMin(firstIndex, lastIndex)) / 100.0F;
            if (cciScale <= 0.0F) {
                if (cciMax < 100) {
                    cciScale = cciMax;
                    if (cciScale <= 0.0F) {
                        cciScale = 1.0F;
                    }
                } else {
                    cciScale = cciMax / 100.0F;
                }
            }
        }
        float[] warnLines = null;
        if (ChartTypeManager.isTypeEnabled(5) && bollCache != null) {
            warnLines = bollCache.get("warn");
        }

        // The signal map is computed once when needed. It is not recomputed here while non-null.
        if (hasFzzjMarks && indicatorMap == null) {
            indicatorMap = IndicatorSignals.computeSignals(entityData);
        }
        // Keys and values are read through two iterators of the same unmodified map, which walk in
        // matching order and keep the pairs aligned. Keys must be numeric strings, or parseInt
        // throws.
        if (indicatorMap != null && indicatorMap.size() > 0) {
            crossIndexes = new ArrayList<Integer>();
            markerValues = new ArrayList<Integer>();
            Set<String> keys = indicatorMap.keySet();
            Collection<Integer> u = indicatorMap.values();
            Iterator<String> iter = keys.iterator();
            Iterator<Integer> iter1 = u.iterator();
            while (iter.hasNext()) {
                crossIndexes.add(Integer.parseInt(iter.next()));
                markerValues.add(iter1.next());
            }
        }
        // 买卖点
        if (ChartTypeManager.isTypeEnabled(2) && floatCache != null && floatCache.size() > 0) {
            // Same key/value pairing as above for buy and sell points. The lists are replaced only
            // when the map has entries, so an empty map leaves the previous lists in place.
            floatMarkerValues = new ArrayList<Float>();
            downIndexes = new ArrayList<Integer>();
            Set<String> keys = floatCache.keySet();
            Collection<Float> u = floatCache.values();
            Iterator<String> iter = keys.iterator();
            Iterator<Float> iter1 = u.iterator();
            while (iter.hasNext()) {
                downIndexes.add(Integer.parseInt(iter.next()));
                floatMarkerValues.add(iter1.next());
            }
        }

        int startIdx = firstIndex < 0 ? 0 : firstIndex;
        int diff = lastIndex - startIdx;
        // Padding is 4/3 of the flag height: dkFlagHeight for header 18 and baseHeight otherwise.
        // It is updated only when data reaches startIdx.
        if (entityData.size() > startIdx) {
            if (ChartTypeManager.headerIndex == 18) {
                mainTargetIndex = (int) (dkFlagHeight + dkFlagHeight / 3.0F);// 上方留白
            } else {
                mainTargetIndex = (int) (baseHeight + baseHeight / 3.0F);// 上方留白
            }
        }
        // The padding is taken off both top and bottom. For example, baseHeight 30 gives 40px
        // padding, leaving chartAreaHeight - 80 for prices.
        int chartHeight = chartAreaHeight - mainTargetIndex * 2;
        int topY = chartRect2.top + mainTargetIndex;
        float[] dkdnValues = dkdnRange(startIdx, lastIndex);
        float dkqsMax = maxDkqs(startIdx, lastIndex);
        extremePair = null;

        int prevMaX = -1;
        float prevDkX = -1.0F;
        float prevDkY = -1.0F;
        float prevMa21X = -1.0F;
        float prevMa6X = -1.0F;
        float prevMa21Y = -1.0F;
        float prevMa6Y = -1.0F;
        float prevMa1Y = -1.0F;
        float prevMa2Y = -1.0F;
        float prevMa3Y = -1.0F;
        boolean highLabelDrawn = false;
        float lastLabelRight = -1.0F;
        boolean lowLabelDrawn = false;
        String tLabel = null;
        for (int i = startIdx; i <= lastIndex; i++) {
            int cix = indexToX(i);
            // 时间轴：首、1/4、1/2、3/4、尾
            if (i == startIdx || i == startIdx + diff / 4 || i == diff / 2 + startIdx || i == diff * 3 / 4 + startIdx || i == lastIndex) {
                // Axis ticks fall at startIdx plus 0, diff/4, diff/2 and 3*diff/4, and at
                // lastIndex. For example, 10..90 gives 10, 30, 50, 70 and 90. Interior ticks get a
                // dashed grid line only with 20 or more bars.
                if (i != startIdx && i != lastIndex && dataSize >= 20) {
                    int lineX = cix - 1;
                    int top = chartRect2.top;
                    drawLightDashedLine(lineX, top, lineX, chartAreaHeight + top, canvas);
                }
                // With fewer than 20 bars the last-index label is skipped.
                if (i != lastIndex || dataSize >= 20) {
                    paint.setStrokeWidth(0.0F);
                    paint.setColor(colorAverage);
                    paint.setStyle(Paint.Style.FILL);
                    int labelY = chartRect2.top + chartAreaHeight + StockDisplayUtils.getFontHeight(paint) - 5;
                    String formatTemp = StockDisplayUtils.formatTime(entityData.elementAt(i).getTimestamp(),
                            StockDisplayUtils.getPeriodFormat(periodLabel), "/", tLabel);
                    float labelX;
                    // The first label is left-aligned, the last right-aligned, and the others
                    // centred on their bar.
                    if (i == startIdx) {
                        labelX = chartRect2.left;
                    } else if (i == lastIndex) {
                        labelX = chartRect2.right - paint.measureText(formatTemp);
                    } else {
                        labelX = (cix - 1) - paint.measureText(formatTemp) / 2.0F;
                    }
                    // A label is drawn only if it starts right of the previously drawn one, so
                    // crowded labels are dropped rather than overlapped. The last drawn timestamp
                    // is passed to formatTime for the next label.
                    if (labelX > lastLabelRight) {
                        StockDisplayUtils.drawText(formatTemp, labelX, labelY, paint, canvas);
                        tLabel = entityData.elementAt(i).getTimestamp();
                        lastLabelRight = labelX + paint.measureText(formatTemp);
                    }
                }
            }
            // Price to y: y = cy - (price - min) * height / range. For example, min 10, range 5,
            // height 200 and price 12.5 give cy - 100. maxSubMin serves as the range for every
            // main-chart series.
            float cy = topY + chartHeight;
            float chartHeightF = chartHeight;
            float priceRange = maxSubMin;
            // K线高点、开盘、低点、收盘 y坐标
            float highY = cy - (entityData.elementAt(i).getHigh() - getMinPrice()) * chartHeightF / priceRange;
            float openY = cy - (entityData.elementAt(i).getOpen() - getMinPrice()) * chartHeightF / priceRange;
            float lowY = cy - (entityData.elementAt(i).getLow() - getMinPrice()) * chartHeightF / priceRange;
            float closeY = cy - (entityData.elementAt(i).getClose() - getMinPrice()) * chartHeightF / priceRange;
            paint.setStrokeWidth(0.0F);
            // 开收盘涨跌比较
            float diffOC = entityData.elementAt(i).getOpen() - entityData.elementAt(i).getClose();
            paint.setStyle(Paint.Style.STROKE);
            // Header 18 colours a bar by goldUpColor alone. Other headers need klinecolor plus
            // isDkTab, isDK and the entity's show flag.
            boolean isKLineColored = ChartTypeManager.headerIndex == 18
                    ? entityData.elementAt(i).getGoldUpColor() != 0
                    : entityData.elementAt(i).getKlinecolor() != 0 && isDkTab && isDK && entityData.isIsshowdkcolor();
            int exColor = getKlineColor(entityData.elementAt(i));
            // Close above open draws red and close below open draws green. Equal open and close is
            // treated as a doji and coloured against the previous close.
            if (diffOC < 0.0F) {// 红
                paint.setColor(-905168);
                paint.setStyle(Paint.Style.FILL);
                IElementData cur = entityData.elementAt(i);
                // For rising and falling bodies the override applies only under header 18.
                // goldUpColor 1 or 2 draws a hollow body.
                if (isKLineColored && ChartTypeManager.headerIndex == 18) {
                    paint.setColor(exColor);
                    if (cur != null && (cur.getGoldUpColor() == 1 || cur.getGoldUpColor() == 2)) {
                        paint.setStyle(Paint.Style.STROKE);
                    }
                }
                int rectX1 = cix - halfBarWidth + 1;
                float diffHeight = openY - closeY;
                // A body of zero height is forced to 1px so it stays visible.
                if (diffHeight == 0.0F) {
                    diffHeight = 1.0F;
                }
                canvas.drawRect(rectX1, closeY, rectX1 + barWidth - 2, closeY + diffHeight, paint);
                canvas.drawLine(cix, highY, cix, closeY, paint);
                canvas.drawLine(cix, lowY, cix, openY, paint);
            } else if (diffOC > 0.0F) {// 绿
                // Wicks run from high to the top of the body and from low to its bottom. Here open
                // is the top.
                paint.setColor(-16733893);
                paint.setStyle(Paint.Style.FILL);
                IElementData cur = entityData.elementAt(i);
                if (isKLineColored && ChartTypeManager.headerIndex == 18) {
                    paint.setColor(exColor);
                    if (cur != null && (cur.getGoldUpColor() == 1 || cur.getGoldUpColor() == 2)) {
                        paint.setStyle(Paint.Style.STROKE);
                    }
                }
                int rectX1 = cix - halfBarWidth + 1;
                float diffHeight = closeY - openY;
                canvas.drawRect(rectX1, openY + 1.0F, barWidth + rectX1 - 2, openY + (diffHeight == 0.0F ? 1.0F : diffHeight), paint);
                if (diffHeight == 0.0F) {
                    diffHeight = 1.0F;
                }
                canvas.drawRect(rectX1, openY, rectX1 + barWidth - 2, openY + diffHeight, paint);
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawLine(cix, highY, cix, openY, paint);
                canvas.drawLine(cix, lowY, cix, closeY, paint);
            } else {
                // 平盘 十字星，按昨收判断颜色
                float change = entityData.elementAt(i).getClose() - entityData.elementAt(i).getPreClose();
                // For a doji the override applies under any header, but only a non-negative change
                // is drawn hollow.
                paint.setStyle(Paint.Style.FILL);
                if (change >= 0.0F) {
                    paint.setColor(-905168);
                    if (isKLineColored) {
                        paint.setColor(exColor);
                        paint.setStyle(Paint.Style.STROKE);
                    }
                } else {
                    paint.setColor(-16733893);
                    if (isKLineColored) {
                        paint.setColor(exColor);
                    }
                }
                // A doji is a short horizontal tick one pixel below open plus a full high-to-low
                // wick.
                float lineY = openY + 1.0F;
                canvas.drawLine(cix - halfBarWidth + 1, lineY, cix + halfBarWidth - 1, lineY, paint);
                canvas.drawLine(cix, highY, cix, lowY, paint);
            }
            if (!CommonUtils.isEmpty(entityData.elementAt(i).getBonusInfo())) {
                drawQMarker(canvas, cix, i);
            }

            // 指标画线
            paint.setStrokeWidth(lineWidth);
            int level = ChartTypeManager.headerIndex;
            // The trend lines (ma6 for header 18 in full screen, ma21 for header 20) have no point
            // before index 20. The first segment therefore runs from 20 to 21.
            if (level == 18 && isFullScreen && ma6Line != null) {
                float y11;
                // A flat visible range (max == min) puts every point at mid-height instead of
                // dividing by the range.
                if (i >= 20) {
                    y11 = getMaxPrice() == getMinPrice() ? topY + chartHeight / 2
                            : cy - (ma6Line[i] - getMinPrice()) * chartHeightF / priceRange;
                } else {
                    y11 = -1.0F;
                }
                // Throughout this method, -1 means "no previous point". A segment is drawn only
                // when the previous y is positive, so a point at or above the canvas top also
                // breaks the line.
                if (prevMa6Y > 0.0F) {
                    float tempStrokeWidth = paint.getStrokeWidth();
                    paint.setColor(trendLineColor);
                    // Zero marks the width as not yet computed. It is computed once and then
                    // reused.
                    if (dashStrokeWidth == 0.0F) {
                        dashStrokeWidth = com.ch.xpopup.d.d_2.j(getContext(), 1.0F);
                    }
                    paint.setStrokeWidth(dashStrokeWidth);
                    canvas.drawLine(cix, y11, prevMa6X, prevMa6Y, paint);
                    paint.setStrokeWidth(tempStrokeWidth);
                }
                prevMa6X = cix;
                prevMa6Y = y11;
            } else if (level == 20 && ma21Line != null) {
                float y11;
                if (i >= 20) {
                    y11 = getMaxPrice() == getMinPrice() ? topY + chartHeight / 2
                            : cy - (ma21Line[i] - getMinPrice()) * chartHeightF / priceRange;
                } else {
                    y11 = -1.0F;
                }
                if (prevMa21Y > 0.0F) {
                    float tempStrokeWidth = paint.getStrokeWidth();
                    paint.setColor(trendLineColor);
                    if (dashStrokeWidth == 0.0F) {
                        dashStrokeWidth = com.ch.xpopup.d.d_2.j(getContext(), 1.0F);
                    }
                    paint.setStrokeWidth(dashStrokeWidth);
                    canvas.drawLine(cix, y11, prevMa21X, prevMa21Y, paint);
                    paint.setStrokeWidth(tempStrokeWidth);
                }
                prevMa21X = cix;
                prevMa21Y = y11;
            }
            // The DK line uses the value's magnitude for y and its sign for colour. Null values
            // keep the previous point, so the line bridges them.
            if (ChartTypeManager.headerIndex == 14 && chartType2 == 2) {
                Float value1 = entityData.elementAt(i).getDKLineValue();
                if (value1 != null) {
                    float value = getMaxPrice() == getMinPrice() ? topY + chartHeight / 2
                            : cy - (Math.abs(value1.floatValue()) - getMinPrice()) * chartHeightF / priceRange;
                    if (prevDkY > 0.0F) {
                        paint.setColor(value1.floatValue() > 0.0F ? -905168 : -16733893);
                        canvas.drawLine(prevDkX, prevDkY, cix, value, paint);
                    }
                    prevDkX = cix;
                    prevDkY = value;
                }
            }
            paint.setStrokeWidth(lineWidth);
            // 均线
            if (maLine1 != null && maLine2 != null && maLine3 != null && !clampToEnd && !hideMaLines) {
                // Only headers 0 and 1 reach these three lines, because 14, 18 and 20 are excluded
                // here.
                int header = ChartTypeManager.headerIndex;
                if (header != 18 && header != 20 && header != 14) {
                    float y5;
                    // Each line starts at index period-1. For example, period 5 gives a first
                    // point at index 4 and a first segment from 4 to 5. For BOLL all three use
                    // bollParams[0].
                    if (i >= maPeriod1 - 1) {
                        y5 = getMaxPrice() == getMinPrice() ? topY + chartHeight / 2
                                : cy - (maLine1[i] - getMinPrice()) * chartHeightF / priceRange;
                    } else {
                        y5 = -1.0F;
                    }
                    float y6;
                    if (i >= maPeriod2 - 1) {
                        y6 = getMaxPrice() == getMinPrice() ? topY + chartHeight / 2
                                : cy - (maLine2[i] - getMinPrice()) * chartHeightF / priceRange;
                    } else {
                        y6 = -1.0F;
                    }
                    float y7;
                    if (i >= maPeriod3 - 1) {
                        y7 = getMaxPrice() == getMinPrice() ? topY + chartHeight / 2
                                : cy - (maLine3[i] - getMinPrice()) * chartHeightF / priceRange;
                    } else {
                        y7 = -1.0F;
                    }
                    if (prevMa1Y > 0.0F) {
                        paint.setColor(colorMa1);
                        canvas.drawLine(cix, y5, prevMaX, prevMa1Y, paint);
                    }
                    if (prevMa2Y > 0.0F) {
                        paint.setColor(colorMa10);
                        canvas.drawLine(cix, y6, prevMaX, prevMa2Y, paint);
                    }
                    if (prevMa3Y > 0.0F) {
                        paint.setColor(colorMa20);
                        canvas.drawLine(cix, y7, prevMaX, prevMa3Y, paint);
                    }
                    // prevMaX is shared by all three lines, since they always advance together.
                    prevMa3Y = y7;
                    prevMaX = cix;
                    prevMa1Y = y5;
                    prevMa2Y = y6;
                }
            }
            // 最高价 / 最低价标注
            if (endTime != lastUpdateTime) {
                // endTime is matched against bar highs and lastUpdateTime against lows. Each label
                // is drawn once, at the first matching bar in view, and neither is drawn when the
                // two values are equal.
                if (!highLabelDrawn && endTime == entityData.elementAt(i).getHigh()) {
                    drawPriceLabel(endTime, cix, highY, canvas, 1);
                    highLabelDrawn = true;
                }
                if (!lowLabelDrawn && lastUpdateTime == entityData.elementAt(i).getLow()) {
                    drawPriceLabel(lastUpdateTime, cix, lowY, canvas, 2);
                    lowLabelDrawn = true;
                }
            }
            paint.setStrokeWidth(lineWidth);
            drawFlag(canvas, i, cix);
            drawSignFlags(canvas, i, cix, lowY, halfBarWidth, highY);
            drawGoldFlags(canvas, i, cix, lowY, halfBarWidth, highY);
        }

        // 副图
        for (int bandIdx = 0; bandIdx < ChartTypeManager.subIndexCount; bandIdx++) {
            // Band k covers bottom - drawMode*(n-k) down to bottom - drawMode*(n-k-1). For
            // example, with drawMode 300 and n = 2, band 0 starts 600px above the bottom. The
            // frame is inset 19dp at the top and 5dp at the bottom, and the content a further 5dp
            // on each side.
            int footerType = ChartTypeManager.footerIndexes[bandIdx];
            int frameTop = chartRect2.bottom - drawMode * (ChartTypeManager.subIndexCount - bandIdx)
                    + DensityUtil.dip2px(getContext(), 19);
            int frameBottom = chartRect2.bottom - drawMode * (ChartTypeManager.subIndexCount - bandIdx - 1)
                    - DensityUtil.dip2px(getContext(), 5);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(0.0F);
            paint.setColor(axisColor);
            canvas.drawRect(chartRect2.left, frameTop, chartRect2.right, frameBottom, paint);
            int subTop = frameTop + DensityUtil.dip2px(getContext(), 5);
            int subBottom = frameBottom - DensityUtil.dip2px(getContext(), 5);
            int boundHeight = subBottom - subTop;
            hasDrawnDkdn = false;
            hasExtra = false;
            // Until QRFJ is calculated, its band is covered in white (-1 is 0xFFFFFFFF) with a
            // centred notice and skipped. The text size is restored because paint is shared.
            if (footerType == 16 && !qrfjCalculated) {
                float saved1 = paint.getTextSize();
                paint.setTextSize(26.0F);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(-1);
                canvas.drawRect(0.0F, subTop, chartRect2.width(), subBottom, paint);
                paint.setColor(-5592406);
                paint.setStrokeWidth(0.0F);
                canvas.drawText("数据量较大，正在计算...",
                        (chartRect2.width() - paint.measureText("数据量较大，正在计算...")) / 2.0F,
                        subBottom - boundHeight / 2 + 10, paint);
                paint.setTextSize(saved1);
                continue;
            }
            // All previous-point state is reset per band, so lines never connect from one band
            // into the next.
            String prevDualColor = "";
            float[] dkdnPoints = null;
            float[] dkqsPoints = null;
            int prevBiasX = -1;
            int prevKdjX = -1;
            int prevRsiX = -1;
            float prevRsi6Y = -1.0F;
            float prevKY = -1.0F;
            float prevBias6Y = -1.0F;
            float prevRsi12Y = -1.0F;
            float prevCciY = -1.0F;
            float prevBias12Y = -1.0F;
            float prevRsi24Y = -1.0F;
            float prevDY = -1.0F;
            float prevBias24Y = -1.0F;
            float prevJY = -1.0F;
            float buySellState1 = -1.0F;
            float buySellState2 = -1.0F;
            float prevWarnY = -1.0F;
            float prevWarnX = -1.0F;
            float prevSecondY = -1.0F;
            float fundFlowStartX = -1.0F;
            int prevCciX = -1;
            int prevDeaY = -1;
            int prevDeaX = -1;
            int prevDifY = -1;
            int prevDifX = -1;
            float prevPointX = -1.0F;
            float prevPointY = -1.0F;
            for (int i2 = startIdx; i2 <= lastIndex; i2++) {
                // nearEnd covers the last ten bars of the whole data set, not just the view.
                // Several bands stop drawing there when their permission getter returns 1, and
                // QRFJ, ZJDN and DBJJ also stop when footerPermission is null.
                boolean nearEnd = i2 >= entityData.size() - 10;
                int cix2 = indexToX(i2);
                float cy = topY + chartHeight;
                float chartHeightF = chartHeight;
                float priceRange = maxSubMin;
                float highY = cy - (entityData.elementAt(i2).getHigh() - getMinPrice()) * chartHeightF / priceRange;
                float lowY = cy - (entityData.elementAt(i2).getLow() - getMinPrice()) * chartHeightF / priceRange;
                paint.setStrokeWidth(lineWidth);
                float val = entityData.elementAt(i2).getOpen() - entityData.elementAt(i2).getClose();
                if (footerType == 9) {// RSI
                    float y1;
                    if (rsi6Data != null && rsi6Data[i2] >= 0) {
                        // RSI values from 0 to 10000 span the band. For example, 5000 lands at
                        // mid-height. A negative value counts as missing.
                        y1 = subBottom - rsi6Data[i2] / 100.0F * boundHeight / 100.0F;
                    } else {
                        y1 = -1.0F;
                    }
                    if (prevRsi6Y > 0.0F) {
                        paint.setColor(colorK);
                        canvas.drawLine(cix2, y1, prevRsiX, prevRsi6Y, paint);
                    }
                    float y2;
                    if (rsi12Data != null && rsi12Data[i2] >= 0) {
                        y2 = subBottom - rsi12Data[i2] / 100.0F * boundHeight / 100.0F;
                    } else {
                        y2 = -1.0F;
                    }
                    if (prevRsi12Y > 0.0F) {
                        paint.setColor(colorD);
                        canvas.drawLine(cix2, y2, prevRsiX, prevRsi12Y, paint);
                    }
                    float y3;
                    if (rsi24Data != null && rsi24Data[i2] >= 0) {
                        y3 = subBottom - rsi24Data[i2] / 100.0F * boundHeight / 100.0F;
                    } else {
                        y3 = -1.0F;
                    }
                    if (prevRsi24Y > 0.0F) {
                        paint.setColor(colorJ);
                        canvas.drawLine(cix2, y3, prevRsiX, prevRsi24Y, paint);
                    }
                    prevRsiX = cix2;
                    prevRsi12Y = y2;
                    prevRsi24Y = y3;
                    prevRsi6Y = y1;
                } else if (footerType == 8) {// KDJ
                    float heightF = boundHeight;
                    // baseY is where a value of 0 would sit. The visible maximum maps to subTop
                    // (see the scale set above).
                    float baseY = subTop + kdjMax / 100.0F * heightF / kdjScale;
                    float y1;
                    if (kdjKData != null && kdjKData[i2] >= 0) {
                        y1 = baseY - kdjKData[i2] / 100.0F * heightF / kdjScale;
                    } else {
                        y1 = -1.0F;
                    }
                    // A missing point (-1) or one computed above the canvas top is pinned to
                    // subBottom. So after the first bar prevKY is always positive, and the
                    // one-pixel stub below is drawn only for the first visible bar.
                    if (y1 <= 0.0F) {
                        y1 = subBottom;
                    }
                    if (prevKY > 0.0F) {
                        paint.setColor(colorK);
                        canvas.drawLine(cix2, y1, prevKdjX, prevKY, paint);
                    } else {
                        paint.setColor(colorK);
                        canvas.drawLine(cix2, y1 + 2.0F, cix2, y1 + 3.0F, paint);
                    }
                    float y2;
                    if (kdjDData != null && kdjDData[i2] >= 0) {
                        y2 = baseY - kdjDData[i2] / 100.0F * heightF / kdjScale;
                    } else {
                        y2 = -1.0F;
                    }
                    if (y2 <= 0.0F) {
                        y2 = subBottom;
                    }
                    if (prevDY > 0.0F) {
                        paint.setColor(colorD);
                        canvas.drawLine(cix2, y2, prevKdjX, prevDY, paint);
                    } else {
                        paint.setColor(colorD);
                        canvas.drawLine(cix2, y2 + 2.0F, cix2, y2 + 3.0F, paint);
                    }
                    float y3;
                    // Unlike K and D, J has no >= 0 check, so negative J values are plotted
                    // instead of being treated as missing.
                    if (kdjJData != null) {
                        y3 = baseY - heightF * (kdjJData[i2] / 100.0F) / kdjScale;
                    } else {
                        y3 = -1.0F;
                    }
                    if (y3 <= 0.0F) {
                        y3 = subBottom;
                    }
                    if (prevJY > 0.0F) {
                        paint.setColor(colorJ);
                        canvas.drawLine(cix2, y3, prevKdjX, prevJY, paint);
                    } else {
                        paint.setColor(colorJ);
                        canvas.drawLine(cix2, y3 + 2.0F, cix2, y3 + 3.0F, paint);
                    }
                    prevKdjX = cix2;
                    prevDY = y2;
                    prevJY = y3;
                    prevKY = y1;
                } else if (footerType == 10) {// BIAS
                    float heightF = boundHeight;
                    float baseY = subTop + biasMax / 100.0F * heightF / biasScale;
                    float y1;
                    if (biasShortData != null) {
                        y1 = baseY - biasShortData[i2] / 100.0F * heightF / biasScale;
                    } else {
                        y1 = -1.0F;
                    }
                    // BIAS lines start at the index given by their parameter. y is still computed
                    // before that, to seed the previous point.
                    if (i2 >= Integer.valueOf(biasParams[0])) {
                        if (prevBias6Y > 0.0F) {
                            paint.setColor(colorK);
                            canvas.drawLine(cix2, y1, prevBiasX, prevBias6Y, paint);
                        } else {
                            paint.setColor(colorK);
                            canvas.drawLine(cix2, y1 + 2.0F, cix2, y1 + 3.0F, paint);
                        }
                    }
                    float y2;
                    if (biasMidData != null) {
                        y2 = baseY - biasMidData[i2] / 100.0F * heightF / biasScale;
                    } else {
                        y2 = -1.0F;
                    }
                    if (i2 >= Integer.valueOf(biasParams[1])) {
                        if (prevBias12Y > 0.0F) {
                            paint.setColor(colorD);
                            canvas.drawLine(cix2, y2, prevBiasX, prevBias12Y, paint);
                        } else {
                            paint.setColor(colorD);
                            canvas.drawLine(cix2, y2 + 2.0F, cix2, y2 + 3.0F, paint);
                        }
                    }
                    float y3;
                    if (biasLongData != null) {
                        y3 = baseY - heightF * (biasLongData[i2] / 100.0F) / biasScale;
                    } else {
                        y3 = -1.0F;
                    }
                    if (i2 >= Integer.valueOf(biasParams[2])) {
                        if (prevBias24Y > 0.0F) {
                            paint.setColor(colorJ);
                            canvas.drawLine(cix2, y3, prevBiasX, prevBias24Y, paint);
                        } else {
                            paint.setColor(colorJ);
                            canvas.drawLine(cix2, y3 + 2.0F, cix2, y3 + 3.0F, paint);
                        }
                    }
                    prevBiasX = cix2;
                    prevBias12Y = y2;
                    prevBias24Y = y3;
                    prevBias6Y = y1;
                } else if (footerType == 11) {// CCI
                    float heightF = boundHeight;
                    float baseY = subTop + cciMax / 100.0F * heightF / cciScale;
                    // The CCI line starts at index cciParams[0].
                    int cciBar = Integer.valueOf(cciParams[0]);
                    float y3;
                    if (cciData != null) {
                        y3 = baseY - heightF * (cciData[i2] / 100.0F) / cciScale;
                    } else {
                        y3 = -1.0F;
                    }
                    if (i2 >= cciBar) {
                        if (prevCciY > 0.0F) {
                            paint.setColor(colorK);
                            canvas.drawLine(cix2, y3, prevCciX, prevCciY, paint);
                        } else {
                            paint.setColor(colorK);
                            canvas.drawLine(cix2, y3 + 2.0F, cix2, y3 + 3.0F, paint);
                        }
                    }
                    prevCciX = cix2;
                    prevCciY = y3;
                } else if (footerType == 5) {// QSDD
                    if (nearEnd && footerPermission != null && footerPermission.getQsdd() == 1) {
                        break;
                    }
                    // Warning values 0..100 map across the band. The 90 level marks the upper zone
                    // and the 10 level the lower zone. For example, with boundHeight 100 the 90
                    // level sits 90px above subBottom.
                    float bottomF = subBottom;
                    float upperY = bottomF - boundHeight * 90 / 100.0F;
                    float lowerY = bottomF - boundHeight * 10 / 100.0F;
                    float warnY;
                    if (warnLines != null && i2 < warnLines.length) {
                        warnY = bottomF - boundHeight * warnLines[i2] / 100.0F;
                    } else {
                        warnY = -1.0F;
                    }
                    // No QSDD points are drawn before index 4.
                    if (i2 > 3) {
                        if (prevWarnY > 0.0F) {
                            paint.setColor(colorK);
                            canvas.drawLine(cix2, warnY, prevWarnX, prevWarnY, paint);
                        } else {
                            paint.setColor(colorK);
                            canvas.drawLine(cix2, warnY + 2.0F, cix2, warnY + 3.0F, paint);
                        }
                        paint.setStyle(Paint.Style.FILL);
                        // The upper zone is filled when the current point is in it, or when the
                        // previous point was in it and the current one has left.
                        if ((warnY <= upperY || upperY > prevWarnY && warnY > upperY)
                                && prevWarnY > 0.0F && prevWarnX > 0.0F) {
                            // 高位区填充
                            paint.setColor(-16733893);
                            float fromX = prevWarnX;
                            float fromY = prevWarnY;
                            float toX = cix2;
                            float toY = warnY;
                            // The end lying outside the zone is moved onto the 90 line and nudged
                            // 1px in x. It is not interpolated.
                            if (prevWarnY > upperY) {
                                fromX += 1.0F;
                                fromY -= prevWarnY - upperY;
                            } else if (upperY > prevWarnY && warnY > upperY) {
                                toX -= 1.0F;
                                toY = warnY - (warnY - upperY);
                            }
                            if (greenFillPath == null) {
                                greenFillPath = new Path();
                            }
                            greenFillPath.reset();
                            greenFillPath.moveTo(fromX, fromY);
                            greenFillPath.lineTo(toX, toY);
                            greenFillPath.lineTo(toX, upperY);
                            greenFillPath.lineTo(fromX, upperY);
                            greenFillPath.close();
                            canvas.drawPath(greenFillPath, paint);
                        } else if ((lowerY < warnY || lowerY < prevWarnY && warnY < lowerY)
                                && prevWarnY > 0.0F && prevWarnX > 0.0F) {
                            // 低位区填充
                            paint.setColor(-905168);
                            // The lower zone mirrors the upper one against the 10 line.
                            float fromX = prevWarnX;
                            float fromY = prevWarnY;
                            float toX = cix2;
                            float toY = warnY;
                            if (prevWarnY < lowerY) {
                                fromX += 1.0F;
                                fromY += lowerY - prevWarnY;
                            } else if (lowerY < prevWarnY && warnY < lowerY) {
                                toX -= 1.0F;
                                toY = warnY + (lowerY - warnY);
                            }
                            if (redFillPath == null) {
                                redFillPath = new Path();
                            }
                            redFillPath.reset();
                            redFillPath.moveTo(fromX, fromY);
                            redFillPath.lineTo(toX, toY);
                            redFillPath.lineTo(toX, lowerY);
                            redFillPath.lineTo(fromX, lowerY);
                            redFillPath.close();
                            canvas.drawPath(redFillPath, paint);
                        }
                        // 买卖信号三角
                        if (warnLines != null && showSignArrows && chartType2 == 2) {
                            // A "2" signal draws a red upward triangle only at a warning value of
                            // 10 or below. A "1" signal draws a green downward triangle only
                            // between 90 and 100. Both span the two zone lines and are 14px wide.
                            if (entityData.elementAt(i2).getSignType().equals("2")) {
                                float arrowX = cix2;
                                if (warnLines[i2] <= 10.0F) {
                                    if (signArrowPath == null) {
                                        signArrowPath = new Path();
                                    }
                                    signArrowPath.reset();
                                    signArrowPath.moveTo(arrowX - 7.0F, lowerY);
                                    signArrowPath.lineTo(arrowX, upperY);
                                    signArrowPath.lineTo(arrowX + 7.0F, lowerY);
                                    signArrowPath.close();
                                    paint.setColor(-905168);
                                    canvas.drawPath(signArrowPath, paint);
                                }
                            } else if (entityData.elementAt(i2).getSignType().equals("1")) {
                                float arrowX = cix2;
                                if (100.0F >= warnLines[i2] && warnLines[i2] >= 90.0F) {
                                    if (signArrowPath == null) {
                                        signArrowPath = new Path();
                                    }
                                    signArrowPath.reset();
                                    signArrowPath.moveTo(arrowX, lowerY);
                                    signArrowPath.lineTo(arrowX - 7.0F, upperY);
                                    signArrowPath.lineTo(arrowX + 7.0F, upperY);
                                    signArrowPath.close();
                                    paint.setColor(-16733893);
                                    canvas.drawPath(signArrowPath, paint);
                                }
                            }
                        }
                    }
                    prevWarnX = cix2;
                    prevWarnY = warnY;
                } else if (footerType == 4) {// NXFJ 双线
                    if (nearEnd && footerPermission != null && footerPermission.getNxfj() == 1) {
                        break;
                    }
                    if (!CommonUtils.isEmptyList(dualSeries)) {
                        // dualSeries must hold at least two maps. An index missing from either map
                        // is plotted as 0.
                        Map<Integer, Float> firstSeries = dualSeries.get(0);
                        Map<Integer, Float> secondSeries = dualSeries.get(1);
                        if (firstSeries != null && secondSeries != null && firstSeries.size() > 0 && secondSeries.size() > 0) {
                            float firstValue;
                            if (firstSeries.containsKey(i2)) {
                                firstValue = firstSeries.get(i2).floatValue();
                            } else {
                                firstValue = 0.0F;
                            }
                            float secondValue;
                            if (secondSeries.containsKey(i2)) {
                                secondValue = secondSeries.get(i2).floatValue();
                            } else {
                                secondValue = 0.0F;
                            }
                            float bottomF = subBottom;
                            float spanHeight = bottomF - subTop;
                            float firstY = bottomF - firstValue * spanHeight / 100.0F;
                            float secondY = bottomF - spanHeight * secondValue / 100.0F;
                            float pointX = indexToX(i2);
                            float lastX;
                            // At index 0 the previous values are seeded with the current ones, so
                            // the first segment has zero length.
                            if (i2 == 0) {
                                prevSecondY = secondY;
                                prevPointY = firstY;
                                lastX = pointX;
                            } else {
                                lastX = prevPointX;
                            }
                            if (firstY > bottomF) {
                                firstY = bottomF;
                            }
                            if (secondY > bottomF) {
                                secondY = bottomF;
                            }
                            float lastFirstY = prevPointY > bottomF ? bottomF : prevPointY;
                            float lastSecondY = prevSecondY > bottomF ? bottomF : prevSecondY;
                            String color;
                            if (firstValue >= secondValue) {
                                paint.setColor(Color.parseColor("#ffff424a"));
                                color = "#ffff424a";
                            } else {
                                paint.setColor(Color.parseColor("#FF458CF5"));
                                color = "#FF458CF5";
                            }
                            paint.setStyle(Paint.Style.FILL);
                            if (dualBandPath == null) {
                                dualBandPath = new Path();
                            }
                            dualBandPath.reset();
                            dualBandPath.moveTo(pointX, firstY);
                            // Before index 14 only two plain lines are drawn. From index 14 on,
                            // the area between the two series is filled as a closed path.
                            if (i2 >= 14) {
                                dualBandPath.lineTo(pointX, secondY);
                            }
                            // lastFirstY stays -1 until a previous point exists, so the first
                            // visible bar (unless it is index 0) draws no connecting segment.
                            if (lastFirstY != -1.0F) {
                                dualBandPath.quadTo(pointX, secondY, lastX, lastSecondY);
                                if (i2 < 14) {
                                    paint.setStyle(Paint.Style.STROKE);
                                    paint.setColor(Color.parseColor("#ffff424a"));
                                    canvas.drawLine(pointX, firstY, lastX, lastFirstY, paint);
                                    paint.setColor(Color.parseColor("#FF458CF5"));
                                    canvas.drawLine(pointX, secondY, lastX, lastSecondY, paint);
                                } else {
                                    dualBandPath.lineTo(lastX, lastFirstY);
                                    dualBandPath.quadTo(lastX, lastFirstY, pointX, firstY);
                                }
                            }
                            if (i2 >= 14) {
                                dualBandPath.close();
                                canvas.drawPath(dualBandPath, paint);
                            }
                            // 两线交叉时补画交叉点前的一段
                            if (!prevDualColor.equals(color) && !"".equals(prevDualColor) && i2 > 14) {
                                // When the fill colour flips after index 14, the crossing is
                                // estimated by linear interpolation of the gaps. For example, a
                                // gap of 6 now, 2 before and 10px spacing gives crossX = pointX -
                                // 7.5. The wedge in the old colour is added only if crossX is more
                                // than 5px past the previous point.
                                float gap = firstY - secondY;
                                float lastGap = lastFirstY - lastSecondY;
                                float crossX = pointX - Math.abs(gap) * Math.abs(lastX - pointX)
                                        / (Math.abs(gap) + Math.abs(lastGap));
                                float crossY = firstY - Math.abs(lastGap) * Math.abs(gap)
                                        / (Math.abs(secondY - firstY) + Math.abs(lastGap));
                                if (lastX + 5.0F < crossX) {
                                    paint.setColor(Color.parseColor(prevDualColor));
                                    dualBandPath.moveTo(crossX, crossY);
                                    dualBandPath.quadTo(lastX, lastFirstY, crossX, crossY);
                                    dualBandPath.quadTo(lastX, lastSecondY, crossX, crossY);
                                    dualBandPath.close();
                                    canvas.drawPath(dualBandPath, paint);
                                }
                            }
                            prevPointY = firstY;
                            prevPointX = pointX;
                            prevSecondY = secondY;
                            prevDualColor = color;
                        }
                    }
                } else if (footerType == 12) {// DKQS
                    if (nearEnd && footerPermission != null && footerPermission.getDkqs() == 1) {
                        break;
                    }
                    // Each DKQS call gets the previous and current bars. dkqsPoints carries the
                    // last drawn point into the next call.
                    IElementData previous = entityData.elementAt(i2 - 1);
                    IElementData current = entityData.elementAt(i2);
                    float pointX = indexToX(i2);
                    dkqsPoints = drawDkqsSegment(dkqsMax, previous, current, dkqsPoints, canvas, pointX, subTop, subBottom);
                } else if (footerType == 13) {// DKDN
                    if (nearEnd && footerPermission != null && footerPermission.getDkdn() == 1) {
                        break;
                    }
                    // dkdnPoints carries the last DKDN point between calls. The value range was
                    // computed once for the visible window.
                    dkdnPoints = drawDkdnSegment(dkdnValues, entityData.elementAt(i2), dkdnPoints, canvas,
                            indexToX(i2), subTop, subBottom);
                } else if (footerType == 16 && qrfjCalculated) {// QRFJ
                    if (nearEnd && (footerPermission == null || footerPermission.getQrfjup() == 1)) {
                        break;
                    }
                    drawQrfjBar(entityData.elementAt(i2), canvas, indexToX(i2), subTop, subBottom);
                } else if (footerType == 17) {// ZJDN 资金
                    if (nearEnd && (footerPermission == null || footerPermission.getZjdnup() == 1)) {
                        break;
                    }
                    if (floatByIndex != null && floatByIndex.size() > 0) {
                        float flowValue;
                        float valueRatio;
                        float zeroRatio;
                        if (floatByIndex.containsKey(i2)) {
                            flowValue = floatByIndex.get(i2).floatValue();
                            // extremePair is cleared before the bar loop, so the range is computed
                            // once per draw over startIdx..lastIndex and shared by every ZJDN bar.
                            if (extremePair == null) {
                                extremePair = RangeCalculator.computeRange(floatByIndex, startIdx, lastIndex, 0.0F, 0.0F);
                            }
                            if (extremePair != null) {
                                // The flow is normalized over the visible min..max held in
                                // extremePair. For example, with first -2, second 6 and a value of
                                // 2, the value sits at 0.5 of the band and the zero line at 0.25.
                                valueRatio = (floatByIndex.get(i2).floatValue() - extremePair.first.floatValue())
                                        / (extremePair.second.floatValue() - extremePair.first.floatValue());
                                zeroRatio = -extremePair.first.floatValue()
                                        / (extremePair.second.floatValue() - extremePair.first.floatValue());
                            } else {
                                valueRatio = 0.0F;
                                zeroRatio = 0.0F;
                            }
                        } else {
                            valueRatio = 0.0F;
                            zeroRatio = 0.0F;
                            flowValue = 0.0F;
                        }
                        // 正负切换处断开区块
                        boolean isSegmentStart;
                        boolean isSegmentEnd;
                        // A ZJDN area is closed and restarted wherever the flow changes sign, so
                        // positive and negative stretches fill as separate blocks back to the zero
                        // line. A window of one bar is a single block.
                        if (footerPermission != null && footerPermission.getZjdnup() != 1) {
                            if (lastIndex == startIdx) {
                                isSegmentStart = true;
                                isSegmentEnd = true;
                            } else {
                                isSegmentEnd = i2 == lastIndex
                                        || (floatByIndex.get(i2 + 1).floatValue() >= 0.0F) != (flowValue >= 0.0F);
                                isSegmentStart = i2 == startIdx
                                        || (floatByIndex.get(i2 - 1).floatValue() >= 0.0F) != (flowValue >= 0.0F);
                            }
                        } else {
                            // Drawing stops at the last ten bars in this case, so the bar just
                            // before that cut-off is forced to end its block. Otherwise the path
                            // would be left open and never drawn.
                            int next = i2 + 1;
                            if (next >= entityData.size() - 10) {
                                isSegmentStart = lastIndex == startIdx || i2 == startIdx
                                        || (floatByIndex.get(i2 - 1).floatValue() >= 0.0F) != (flowValue >= 0.0F);
                                isSegmentEnd = true;
                            } else if (lastIndex != startIdx) {
                                isSegmentEnd = i2 == lastIndex
                                        || (floatByIndex.get(next).floatValue() >= 0.0F) != (flowValue >= 0.0F);
                                isSegmentStart = i2 == startIdx
                                        || (floatByIndex.get(i2 - 1).floatValue() >= 0.0F) != (flowValue >= 0.0F);
                            } else {
                                isSegmentStart = true;
                                isSegmentEnd = true;
                            }
                        }
                        float bottomF = subBottom;
                        float spanHeight = bottomF - subTop;
                        float valueY = bottomF - valueRatio * spanHeight;
                        float zeroY = bottomF - zeroRatio * spanHeight;
                        float pointX = indexToX(i2);
                        float pointY;
                        if (valueY > bottomF) {
                            pointY = bottomF;
                        } else {
                            pointY = valueY;
                        }
                        if (zeroY > bottomF) {
                            zeroY = bottomF;
                        }
                        String color = flowValue >= 0.0F ? "#F23030" : "#00A93B";
                        paint.setStyle(Paint.Style.FILL);
                        if (fundFlowPath == null) {
                            fundFlowPath = new Path();
                        }
                        if (fundFlowStartX == -1.0F) {
                            fundFlowStartX = pointX;
                        }
                        if (isSegmentStart) {
                            // Each block starts on the zero line half a bar right of the previous
                            // point, rises to this point, and later returns to zero half a bar
                            // right of its last point. The very last index returns without that
                            // offset.
                            fundFlowPath.moveTo(prevPointX == -1.0F ? pointX : prevPointX + barWidth / 2, zeroY);
                            fundFlowPath.lineTo(pointX, pointY);
                        } else {
                            fundFlowPath.quadTo(prevPointX, prevPointY, pointX, pointY);
                        }
                        if (isSegmentEnd) {
                            if (extremePair != null) {
                                // Reference levels 0.5 and 1.5 are drawn only when the visible
                                // maximum reaches them. Each spans from where the current block
                                // started to this bar.
                                if (extremePair.second.floatValue() >= 0.5F) {
                                    float lineY = bottomF - (0.5F - extremePair.first.floatValue())
                                            / (extremePair.second.floatValue() - extremePair.first.floatValue()) * spanHeight;
                                    drawLineSegment(fundFlowStartX, lineY, pointX, lineY, Color.parseColor("#FBB000"), 2.0F, canvas);
                                }
                                if (extremePair.second.floatValue() >= 1.5F) {
                                    float lineY = bottomF - (1.5F - extremePair.first.floatValue())
                                            / (extremePair.second.floatValue() - extremePair.first.floatValue()) * spanHeight;
                                    drawLineSegment(fundFlowStartX, lineY, pointX, lineY, Color.parseColor("#F64BA9"), 2.0F, canvas);
                                }
                            }
                            paint.setColor(Color.parseColor(color));
                            fundFlowPath.lineTo(pointX + (i2 == lastIndex ? 0 : barWidth / 2), zeroY);
                            fundFlowPath.close();
                            canvas.drawPath(fundFlowPath, paint);
                            fundFlowPath.reset();
                            fundFlowStartX = pointX;
                        }
                        prevPointY = pointY;
                        prevPointX = pointX;
                    }
                } else if (footerType == 3) {// DYDN
                    if (nearEnd && footerPermission != null && footerPermission.getDydn() == 1) {
                        break;
                    }
                    // Codes "1" to "5" choose the bar and dot colours. Any other code gets colour
                    // 0. The bar starts half a font height below subTop and ends at the bottom.
                    String multivashowvalue = entityData.elementAt(i2).getMultivashowvalue();
                    if (!CommonUtils.isEmpty(multivashowvalue)) {
                        float left = indexToX(i2) - halfBarWidth;
                        Paint tagPaint = new Paint();
                        tagPaint.setStyle(Paint.Style.FILL);
                        tagPaint.setTextSize(getResources().getDimensionPixelOffset(R.dimen.quote_dydn_tag));
                        float bottomF = subBottom;
                        float topF = subTop;
                        int barColor;
                        int dotColor;
                        switch (multivashowvalue) {
                            case "1":
                                barColor = Color.parseColor("#A567EC");
                                dotColor = Color.parseColor("#BF91F7");
                                break;
                            case "2":
                                barColor = Color.parseColor("#458CF5");
                                dotColor = Color.parseColor("#6CA9EE");
                                break;
                            case "3":
                                barColor = Color.parseColor("#FFB000");
                                dotColor = Color.parseColor("#FDC654");
                                break;
                            case "4":
                                barColor = Color.parseColor("#FF424A");
                                dotColor = Color.parseColor("#FD7A88");
                                break;
                            case "5":
                                barColor = Color.parseColor("#F64BA9");
                                dotColor = Color.parseColor("#FF8BBB");
                                break;
                            default:
                                barColor = 0;
                                dotColor = 0;
                                break;
                        }
                        tagPaint.setColor(barColor);
                        float barTop = topF + StockDisplayUtils.getFontMetricsHeight(tagPaint.getFontMetrics()) / 2;
                        canvas.drawRect(left, barTop, left + barWidth, bottomF, tagPaint);
                        // The dot is 10px tall and centred on the top of the bar.
                        RectF oval = new RectF();
                        oval.set(left,
                                topF + StockDisplayUtils.getFontMetricsHeight(tagPaint.getFontMetrics()) / 2 - 5.0F,
                                barWidth + left,
                                topF + StockDisplayUtils.getFontMetricsHeight(tagPaint.getFontMetrics()) / 2 + 5.0F);
                        tagPaint.setColor(dotColor);
                        canvas.drawOval(oval, tagPaint);
                    }
                } else if (footerType == 19) {// DBJJ
                    if (nearEnd && (footerPermission == null || footerPermission.getDbjj() == 1)) {
                        break;
                    }
                    int dbjjValue = entityData.elementAt(i2).getDbjjValue();
                    float left = indexToX(i2) - halfBarWidth;
                    Paint tagPaint = new Paint();
                    tagPaint.setStyle(Paint.Style.FILL);
                    tagPaint.setTextSize(getResources().getDimensionPixelOffset(R.dimen.quote_dydn_tag));
                    float bottomF = subBottom;
                    float topF = subTop;
                    int barColor;
                    int dotColor;
                    // Only a value of 1 gets a colour, but the bar and dot are drawn for every
                    // bar.
                    if (dbjjValue == 1) {
                        barColor = Color.parseColor("#A567EC");
                        dotColor = Color.parseColor("#BF91F7");
                    } else {
                        dotColor = 0;
                        barColor = 0;
                    }
                    tagPaint.setColor(barColor);
                    float barTop = topF + StockDisplayUtils.getFontMetricsHeight(tagPaint.getFontMetrics()) / 2;
                    canvas.drawRect(left, barTop, left + barWidth, bottomF, tagPaint);
                    RectF oval = new RectF();
                    oval.set(left,
                            StockDisplayUtils.getFontMetricsHeight(tagPaint.getFontMetrics()) / 2 + topF - 5.0F,
                            barWidth + left,
                            topF + StockDisplayUtils.getFontMetricsHeight(tagPaint.getFontMetrics()) / 2 + 5.0F);
                    tagPaint.setColor(dotColor);
                    canvas.drawOval(oval, tagPaint);
                } else if (footerType == 7) {// MACD
                    int zeroY;
                    // The zero line divides the band in proportion to the upper and lower
                    // magnitudes. For example, upper 2, lower 1 and height 90 put zero 60px below
                    // subTop. If both are 0, the float division gives NaN and the int cast gives
                    // 0.
                    if (macdUpper > macdLower) {
                        zeroY = subTop + (int) (boundHeight * macdUpper / (macdUpper + macdLower));
                    } else {
                        zeroY = subBottom - (int) (boundHeight * macdLower / (macdUpper + macdLower));
                    }
                    // The bar colour follows the sign of the rounded MACD value. Bars grow from
                    // the zero line, up for positive and down for negative.
                    paint.setColor(StockDisplayUtils.getRiseFallColor(Math.round(macdBars[i2])));
                    float lineX = cix2;
                    float heightF = boundHeight;
                    float total = macdUpper + macdLower;
                    canvas.drawLine(lineX, zeroY, lineX, zeroY - (int) (macdBars[i2] * heightF / total), paint);
                    int deaY = zeroY - (int) (heightF * deaData[i2] / total);
                    if (prevDeaY > 0) {
                        paint.setColor(colorD);
                        canvas.drawLine(lineX, deaY, prevDeaX, prevDeaY, paint);
                    }
                    int difY = zeroY - (int) (heightF * difData[i2] / total);
                    if (prevDifY > 0) {
                        paint.setColor(colorK);
                        canvas.drawLine(lineX, difY, prevDifX, prevDifY, paint);
                    }
                    prevDifY = difY;
                    prevDeaX = cix2;
                    prevDifX = cix2;
                    prevDeaY = deaY;
                } else if (footerType == 2) {// 买卖点
                    // Two state floats carry buy and sell drawing state from one bar to the next.
                    float[] state = drawBuySellPoints(canvas, 100.0F, i2, cix2, highY, halfBarWidth, lowY,
                            buySellState1, buySellState2, subTop, subBottom);
                    buySellState1 = state[0];
                    buySellState2 = state[1];
                } else {// 成交量
                    long cjzb = getVoltotalMaxPrice();
                    if (cjzb <= 0L) {
                        cjzb = 0L;
                    }
                    if (cjzb > 0L) {
                        // Volume scales against the maximum. For example, 500 of 2000 in a 120px
                        // band gives 30px. A non-positive maximum draws no bars.
                        int voly = (int) (entityData.elementAt(i2).getVol() * boundHeight / cjzb);
                        int boundary = subBottom - voly;
                        // A bar is always at least 1px tall.
                        if (subBottom - boundary < 1) {
                            boundary = subBottom - 1;
                        }
                        paint.setStrokeWidth(0.0F);
                        if (val > 0.0F) {
                            paint.setColor(-16733893);
                            paint.setStyle(Paint.Style.FILL);
                            int barLeft = cix2 - halfBarWidth;
                            canvas.drawRect(barLeft, boundary, barLeft + 1 + barWidth - 2, subBottom, paint);
                        } else if (val < 0.0F) {
                            paint.setColor(-905168);
                            paint.setStyle(Paint.Style.FILL);
                            // Rising bars start 1px lower and are one pixel narrower than falling
                            // ones.
                            int barLeft = cix2 - halfBarWidth + 1;
                            boundary++;
                            canvas.drawRect(barLeft, boundary, barLeft + barWidth - 3, subBottom, paint);
                        } else {// 平盘 比较昨收
                            // A flat bar is coloured by close against the previous close, as for a
                            // doji candle.
                            if (entityData.elementAt(i2).getClose() - entityData.elementAt(i2).getPreClose() >= 0.0F) {
                                paint.setColor(-905168);
                                paint.setStyle(Paint.Style.FILL);
                            } else {
                                paint.setColor(-16733893);
                                paint.setStyle(Paint.Style.FILL);
                            }
                            int barLeft = cix2 - halfBarWidth + 1;
                            canvas.drawRect(barLeft, boundary, barLeft + barWidth - 2, subBottom, paint);
                        }
                    }
                    paint.setStrokeWidth(lineWidth);
                }
            }
        }

        drawFooterOverlay(canvas);
        for (int rowIdx = 0; rowIdx < ChartTypeManager.subIndexCount; rowIdx++) {
            // This pass runs after every band is drawn, so DKQS bars sit on top of the band lines.
            // The 24dp top and 10dp bottom insets equal the band's 19+5 and 5+5 dp insets, so bars
            // land in the same content area, apart from separate dip2px rounding.
            if (ChartTypeManager.footerIndexes[rowIdx] == 12) {
                hasExtra = false;
                for (int dkqsIdx = startIdx; dkqsIdx <= lastIndex; dkqsIdx++) {
                    // The same ten-bar cut-off as the DKQS band above, so bars and band line end
                    // together.
                    if (footerPermission != null && footerPermission.getDkqs() == 1 && dkqsIdx >= entityData.size() - 10) {
                        break;
                    }
                    int bandTop = chartRect2.bottom - drawMode * (ChartTypeManager.subIndexCount - rowIdx)
                            + DensityUtil.dip2px(getContext(), 24);
                    int bandBottom = chartRect2.bottom - drawMode * (ChartTypeManager.subIndexCount - rowIdx - 1)
                            - DensityUtil.dip2px(getContext(), 10);
                    drawDkqsBar(dkqsMax, entityData.elementAt(dkqsIdx), canvas, indexToX(dkqsIdx), bandTop, bandBottom);
                }
                paint.setStyle(Paint.Style.FILL);
            }
        }

        // A negative dataStatus shows the loading text just left of the first visible bar,
        // vertically centred.
        if (dataStatus < 0) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(colorAverage);
            paint.setStrokeWidth(0.0F);
            // The text shows loadingText2 while loading is not done, and loadingText afterwards.
            if (!isLoadingDone) {// 正在加载数据
                canvas.drawText(loadingText2, indexToX(startIdx) - paint.measureText(loadingText2),
                        chartRect2.top + chartAreaHeight / 2, paint);
            } else {
                canvas.drawText(loadingText, indexToX(startIdx) - paint.measureText(loadingText),
                        chartRect2.top + chartAreaHeight / 2, paint);
            }
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0);
        canvas.drawRect(axisLabelRect, paint);
    }

}
