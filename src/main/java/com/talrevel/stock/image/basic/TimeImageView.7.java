package com.talrevel.stock.image.basic;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.chart.callback.ChartActionListener;
import com.talrevel.stock.chart.callback.IndexChartView;
import com.talrevel.stock.indicator.IndicatorSignals;
import com.talrevel.stock.data.entity.FzzjPopDrawData;
import com.talrevel.stock.data.entity.IElementData;
import com.talrevel.stock.data.entity.IEntityData;
import com.talrevel.stock.data.entity.kotlinData.StockMainTargetData;
import com.talrevel.stock.data.manager.ChartTypeManager;
import com.talrevel.stock.util.DensityUtils;
import java.util.HashMap;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import skin.support.widget.SkinCompatSupportable;
import skin.support.widget.a_2;

/**
 * Chart view over IEntityData. The visible window is dataIndex..dataIndex+visibleCount-1, and
 * selectedIndex is the marked element. Skin changes are passed on to skinHelper.
 */
public class TimeImageView extends View implements SkinCompatSupportable {
    /**
     * Shared by every instance: a setter on one view changes all of them but invalidates only
     * itself.
     */
    private static Paint sharedPaint;
    private static boolean showMainMark;
    private static boolean showVolumeLine;
    public static boolean showCrossLine;
    public static boolean showSubMark;
    private String[] secondaryParams;
    private int dragOffset;
    private int visibleCount;
    private int offsetX;
    private float touchDistance;
    private long lastClickTime;
    private Path fillPath;
    private Rect periodRect;
    private Rect targetRect;
    private int chartAreaHeight;
    private Rect fqRect;
    private int targetAreaHeight;
    private Rect zoomInRect;
    private Rect zoomOutRect;
    private Rect topTargetRect;
    private Rect bottomTargetRect;
    private Rect volRect;
    private Rect topTargetRectAlt;
    private Rect bottomTargetRectAlt;
    private boolean longPressed;
    Handler handler;
    Runnable refreshTask;
    private Rect contentRect;
    private StockMainTargetData mainTargetData;
    private Rect chartRect;
    private int selectedIndex;
    private IndexChartView chartHelper;
    private Function1<Integer, Unit> onIndexChangeListener;
    private ChartActionListener actionListener;
    private IEntityData data;
    private int dataIndex;
    private String[] kdjParams;
    private int drawMode = 0;
    private boolean showDkTarget = false;
    private boolean indexDrawn = false;
    private int lineColor = -16028956;
    private int avgLineColor = -147646;
    private int textColor = -13290187;
    private boolean cleared = false;
    private int barWidth = 8;
    private Map<String, float[]> averageCache = null;
    private Map<String, float[]> bollData = null;
    private Map<String, float[]> macdData = null;
    private Map<String, int[]> rsiData = null;
    private Map<String, int[]> kdjCache = null;
    private Map<String, int[]> dkCache = null;
    private Map<String, int[]> cciCache = null;
    private Map<String, int[]> rocData = null;
    private Map<String, float[]> bollCache = null;
    private Map<String, Integer> indicatorMap = null;
    private String periodName = "\u65e5\u7ebf";
    private String volName = "VOL";
    private String fqName = "\u9664\u6743";
    private int drawOffset = 0;
    private int lineWidth = 0;
    private int touchedArea = -1;
    private boolean allowOverScroll = false;
    private String loadMoreText = "\u52a0\u8f7d\u6570\u636e  ";
    private String loadingText = "\u52a0\u8f7d\u4e2d...  ";
    private boolean highlighted = false;
    private boolean rightSpacing = false;
    private int pressedIndex = -1;
    private float scaleFactor = 1.0F;
    private float maxScale = 1.0F;
    private Point touchPoint = new Point();
    private float downX = 0.0F;
    private float downY = 0.0F;
    private boolean touchEnabled = true;
    private Bitmap bufferBitmap = null;
    private Bitmap flagBitmap = null;
    private boolean showSignals = false;
    private FzzjPopDrawData pendingPop = null;
    private boolean dkdnStarted;
    private boolean dkdnReady;
    private boolean fullScreen;
    private SparseArray<Boolean> targetVisibleMap;
    private int chartAreaHeightFix;
    boolean longPressing;
    private Runnable autoHideRunnable;
    private final RefreshHandler delayHandler;
    private Paint paint;
    private SystemBasicActivity activity;
    private a_2 skinHelper;

    /**
     * Draws one DKDN element at x = startX between startY and endY. It returns [x, line1 y, line2
     * y, bar top y] for the next call to connect to. maxDkdn holds [min, max]. Returns null until
     * the first element whose two values are both non-zero; from then on dkdnStarted stays set and
     * zero values are drawn too.
     */
    private float[] drawDkdnChart(float[] maxDkdn, IElementData element, float[] lastPoints, Canvas canvas,
            float startX, float startY, float endY) {
        if (!dkdnStarted && (element.getDKDNY1() == 0.0F || element.getDKDNY2() == 0.0F)) {
            return null;
        }
        dkdnStarted = true;
        int minHeightPx = DensityUtils.dip2px(getContext(), 2);
        float minValue = maxDkdn[0];
        float maxValue = maxDkdn[1];
        float[] points = new float[4];
        points[0] = startX;
        float areaHeight = endY - startY;
        float range = maxValue - minValue;
        // height above the zero line, kept at least minHeight and leaving minHeight below
        float upHeight = areaHeight * maxValue / range;
        float minHeight = minHeightPx;
        if (upHeight < minHeight) {
            upHeight = minHeight;
        }
        float heightLimit = areaHeight - minHeight;
        if (upHeight > heightLimit) {
            upHeight = heightLimit;
        }
        // Same clamp below the zero line. An area of 100 with min -20 and max 80 gives upHeight 80
        // and downHeight 20, so baseY is startY + 80.
        float negMin = -minValue;
        float downHeight = areaHeight * negMin / range;
        if (downHeight < minHeight) {
            downHeight = minHeight;
        }
        if (downHeight > heightLimit) {
            downHeight = heightLimit;
        }
        // baseY is the zero line. Positive values are scaled by upHeight, negative ones by
        // downHeight.
        float baseY = startY + upHeight;
        boolean solid = element.isSolid();
        float dkdny1 = element.getDKDNY1();
        if (dkdny1 > 0.0F) {
            points[1] = baseY - computeBarHeight(dkdny1, maxValue) * upHeight;
        } else if (dkdny1 < 0.0F) {
            points[1] = baseY - computeBarHeight(dkdny1, negMin) * downHeight;
        } else {
            points[1] = baseY;
        }
        float dkdny2 = element.getDKDNY2();
        if (dkdny2 > 0.0F) {
            points[2] = baseY - computeBarHeight(dkdny2, maxValue) * upHeight;
        } else if (dkdny2 < 0.0F) {
            points[2] = baseY - computeBarHeight(dkdny2, negMin) * downHeight;
        } else {
            points[2] = baseY;
        }
        float barValue;
        // Solid bars are sized from 1.2 times the first value.
        if (solid) {
            barValue = 1.2F * dkdny1;
        } else {
            barValue = dkdny1;
        }
        float barHeight;
        if (barValue > 0.0F) {
            barHeight = computeBarHeight(barValue, maxValue) * upHeight;
        } else if (dkdny1 < 0.0F) {
            barHeight = computeBarHeight(barValue, negMin) * downHeight;
        } else {
            barHeight = 0.0F;
        }
        // a non-zero bar is drawn at least minHeight tall
        if (barHeight != 0.0F && Math.abs(barHeight) < minHeight) {
            barHeight = barHeight < 0.0F ? -minHeightPx : minHeight;
        }
        points[3] = baseY - barHeight;
        // Index 0 is x; only the three y values are clamped into the area.
        for (int i = 1; i < 4; i++) {
            if (points[i] < startY) {
                points[i] = startY;
            }
            if (points[i] > endY) {
                points[i] = endY;
            }
        }
        // Connecting lines need the previous element's points, so the first drawn element has
        // none.
        if (lastPoints != null) {
            paint.setStrokeWidth(lineWidth);
            paint.setColor(Color.parseColor("#458CF5"));
            canvas.drawLine(lastPoints[0], lastPoints[1], points[0], points[1], paint);
            paint.setColor(Color.parseColor("#FF424A"));
            canvas.drawLine(lastPoints[0], lastPoints[2], points[0], points[2], paint);
        }
        int width = barWidth;
        // The bar is centred on startX and inset 2 px per side: barWidth 8 gives startX-2 to
        // startX+2.
        float rectLeft = startX - (width >> 1) + 2.0F;
        float rectRight = startX + (width >> 1) - 2.0F;
        paint.setStrokeWidth(0.0F);
        float rectTop = points[3];
        if (solid) {
            paint.setStyle(Paint.Style.FILL);
        } else {
            paint.setStyle(Paint.Style.STROKE);
        }
        paint.setColor(element.getDKDNColor());
        // A zero-height bar is drawn as a 2 px strip around baseY so it stays visible.
        if (baseY == rectTop) {
            canvas.drawRect(rectLeft, baseY - 1.0F, rectRight, rectTop + 1.0F, paint);
        } else {
            canvas.drawRect(rectLeft, baseY, rectRight, rectTop, paint);
        }
        return points;
    }

    /**
     * Lowest value of both "roc" and "rocm" over startIndex..endIndex inclusive, or -1 when no ROC
     * data is set. Both arrays must hold those indices.
     */
    private int getRocMin(int startIndex, int endIndex) {
        Map<String, int[]> map = rocData;
        if (map == null) {
            return -1;
        }
        int[] array = map.get("roc");
        int min = array[startIndex];
        for (int i = startIndex + 1; i <= endIndex; i++) {
            if (array[i] < min) {
                min = array[i];
            }
        }
        int[] rocmArr = rocData.get("rocm");
        int rocmMin = rocmArr[startIndex];
        for (int i2 = startIndex + 1; i2 <= endIndex; i2++) {
            if (rocmArr[i2] < rocmMin) {
                rocmMin = rocmArr[i2];
            }
        }
        return Math.min(min, rocmMin);
    }

    private void onTouchIndex(int x, int y) {
        int index = getIndexAt(x, y);
        if (index > -1) {
            setSelectedIndex(index);
        }
    }

    /**
     * Returns 0 for the price area, 1 for the sub-target area (drawMode 1 only), and -1 elsewhere
     * or before chartRect is set. In drawMode 1 the bounds are strict, so each area's border rows
     * give -1. Other modes treat all of chartRect as 0.
     */
    public int hitTestArea(int rawX, int rawY) {
        Rect chartRect = this.chartRect;
        if (chartRect == null) {
            return -1;
        }
        if (drawMode == 1) {
            if (chartRect.contains(rawX, rawY)) {
                int top = chartRect.top;
                if (top < rawY && rawY < top + chartAreaHeight) {
                    return 0;
                }
                int bottom = chartRect.bottom;
                // The sub-target area is subTargetCount panels of targetAreaHeight, counted up
                // from the bottom.
                if (bottom > rawY && rawY > bottom - targetAreaHeight * ChartTypeManager.subTargetCount) {
                    return 1;
                }
            }
            return -1;
        }
        if (chartRect.contains(rawX, rawY)) {
            return 0;
        }
        return -1;
    }

    public boolean isIndexDrawn() {
        return indexDrawn;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public boolean isCleared() {
        return cleared;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
        invalidate();
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public void setShowMainMark(boolean show) {
        showMainMark = show;
        invalidate();
    }

    public boolean isShowMainMark() {
        return showMainMark;
    }

    /**
     * With no index line, drawIndex(-1, -1) hides the marker while targets and stock info still
     * follow selectedIndex. Does nothing for null or empty data, or while selectedIndex is
     * negative.
     */
    public void refreshIndexPanel() {
        IEntityData data = this.data;
        if (data != null && data.size() != 0) {
            if (!indexDrawn) {
                chartHelper.drawIndex(-1, -1);
                chartHelper.updateTargets(getActiveIndicatorData(), getTargetMaps(), selectedIndex, drawMode, this.data);
                chartHelper.updateStockInfo(this.data, selectedIndex, drawMode);
                return;
            }
            if (getIndexPosi() >= 0) {
                int midHeight = StockDisplayUtils.getMidHeight(paint);
                int x = indexToX(getIndexPosi());
                int y = priceToY(getIndexPosi(), midHeight);
                chartHelper.drawIndex(x, y);
                chartHelper.updateElement(this.data.elementAt(selectedIndex), drawMode, this.data);
                chartHelper.updateStockInfo(this.data, selectedIndex, drawMode);
                chartHelper.updateTargets(getActiveIndicatorData(), getTargetMaps(), selectedIndex, drawMode, this.data);
            }
        }
    }

    /**
     * The signal map is built once from the current data and kept until resetCoords clears it.
     */
    public void setShowSignals(boolean flag) {
        showSignals = flag;
        if (indicatorMap == null) {
            indicatorMap = IndicatorSignals.calculate(data);
        }
        invalidate();
    }

    public void setShowSubMark(boolean show) {
        showSubMark = show;
        invalidate();
    }

    public boolean isShowSubMark() {
        return showSubMark;
    }

    public boolean isRightSpacing() {
        return rightSpacing;
    }

    public void setShowCrossLine(boolean show) {
        showCrossLine = show;
        invalidate();
    }

    public boolean isShowCrossLine() {
        return showCrossLine;
    }

    public void setShowVolumeLine(boolean visible) {
        showVolumeLine = visible;
        invalidate();
    }

    public boolean isShowVolumeLine() {
        return showVolumeLine;
    }

    /**
     * Clamps position into 0..size-1, and the same index only redraws the index line. In drawMode
     * 1 the window scrolls half a page when needed. With visibleCount 40 and dataIndex 100,
     * position 140 moves dataIndex to 120 (at most size - 40), and position 99 moves it to 80 (at
     * least 0). Other modes keep the old index when the element has no timestamp.
     */
    public void setSelectedIndex(int position) {
        IEntityData data = this.data;
        if (data == null) {
            return;
        }
        if (position > data.size() - 1) {
            position = this.data.size() - 1;
        } else if (position < 0) {
            position = 0;
        }
        if (position == selectedIndex) {
            setDrawIndexLine(true);
            return;
        }
        if (drawMode == 1) {
            int count = visibleCount;
            int start = this.dataIndex;
            // scroll half a page when the new index leaves the visible range
            if (position - count + 1 > start) {
                if ((this.dataIndex = start + count / 2) > this.data.size() - visibleCount) {
                    this.dataIndex = this.data.size() - visibleCount;
                }
                computeBounds();
            } else if (position < start) {
                if ((this.dataIndex = start - count / 2) < 0) {
                    this.dataIndex = 0;
                }
                computeBounds();
            }
            selectedIndex = position;
        } else if (this.data.elementAt(position).getTimestamp() != null && this.data.elementAt(position) != null) {
            selectedIndex = position;
        }
        setDrawIndexLine(true);
    }

    /**
     * Returns 1 or -1, changing nothing, when the move would pass the end or the start. Otherwise
     * it moves the window, selects the last element and returns 0.
     */
    public int scrollByOffset(int deltaIndices) {
        int target = dataIndex + deltaIndices;
        if (target > this.data.size() - visibleCount) {
            return 1;
        }
        if (target < 0) {
            return -1;
        }
        if ((dataIndex += deltaIndices) > this.data.size() - visibleCount) {
            dataIndex = this.data.size() - visibleCount;
        }
        if (dataIndex < 0 && !allowOverScroll) {
            dataIndex = 0;
        }
        computeBounds();
        IEntityData data = this.data;
        if (data != null && data.size() >= 1) {
            selectedIndex = this.data.size() - 1;
        }
        invalidate();
        return 0;
    }

    @Override // skin.support.widget.SkinCompatSupportable
    public void applySkin() {
        a_2 skinHelper = this.skinHelper;
        if (skinHelper != null) {
            skinHelper.a();
        }
    }

    /**
     * In drawMode 1 without an index line, a drag pans the window one bar per barWidth pixels.
     * With the index line shown, it moves the selection instead. A new originX starts a new
     * gesture, so offsetX, the bars already applied, restarts at 0.
     */
    public void onDragScroll(int originX, int originY, int currentX, int currentY) {
        if (drawMode == 1 && !isIndexDrawn()) {
            if (dragOffset != originX) {
                dragOffset = originX;
                offsetX = 0;
            }
            // Only the change since the last call is applied. With barWidth 8, a 20 px drag to the
            // right gives 2 and moves dataIndex back by 2 to earlier data. Integer division drops
            // partial bars.
            int nowIndex = (currentX - originX) / barWidth;
            int lastIndex = offsetX;
            if (nowIndex == lastIndex) {
                return;
            }
            int start = dataIndex -= nowIndex - lastIndex;
            offsetX = nowIndex;
            if (start > this.data.size() - visibleCount) {
                dataIndex = this.data.size() - visibleCount;
            }
            if (dataIndex < 0 && !allowOverScroll) {
                dataIndex = 0;
            }
            computeBounds();
            IEntityData data = this.data;
            if (data != null && data.size() >= 1) {
                // Panning resets the selection to the last element.
                selectedIndex = this.data.size() - 1;
            }
            invalidate();
        } else if (isIndexDrawn()) {
            int touchIndex = getIndexAt(currentX, currentY);
            if (touchIndex > -1) {
                setSelectedIndex(touchIndex);
            }
        }
    }

    /**
     * Returns -1 with no data or outside chartRect.
     */
    public int getIndexAt(int pixelX, int pixelY) {
        if (this.data != null && chartRect.contains(pixelX, pixelY)) {
            return xToIndex(pixelX);
        }
        return -1;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // With touch disabled the event is not dispatched at all and is reported as unhandled.
        if (!touchEnabled) {
            return false;
        }
        // Actions 1 and 2 are ACTION_UP and ACTION_MOVE.
        if (1 == event.getAction() || 2 == event.getAction()) {
            float deltaX = downX - event.getX();
            // a mainly vertical move is left to the parent
            if (Math.abs(downY - event.getY()) - Math.abs(deltaX) > 100.0F) {
                // A vertical travel of 150 with a horizontal one of 30 gives 120 > 100, so the
                // gesture is released and any long press ends.
                longPressing = false;
                postDelayedRefresh(0);
                getParent().requestDisallowInterceptTouchEvent(false);
                return false;
            }
            // Otherwise the parent must not intercept, so horizontal drags stay with the chart.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.dispatchTouchEvent(event);
    }

    public void setTargetVisible(int key, boolean visible) {
        targetVisibleMap.put(key, visible);
    }

    public void setOnIndexChangeListener(Function1<Integer, Unit> listener) {
        onIndexChangeListener = listener;
    }

    public Rect getBottomTargetRect() {
        return bottomTargetRect;
    }

    public Rect getBottomTargetRect_() {
        return bottomTargetRectAlt;
    }

    public int getChartAreaHeight() {
        return chartAreaHeight;
    }

    public int getChartAreaHeightFix() {
        return chartAreaHeightFix;
    }

    public boolean getDKTartgetShow() {
        return showDkTarget;
    }

    public int getDrawType() {
        return drawMode;
    }

    /**
     * With rightSpacing and more than 6 elements, the first index is pushed right when the last
     * visible index is one of the last two elements. Size 100 with last index 99 adds 3, and last
     * index 98 adds 4.
     */
    public int getFirstIndex() {
        int dataSize = data.size();
        if (!rightSpacing || dataSize <= 6) {
            return Math.max(xToIndex(chartRect.left), dataIndex);
        }
        int lastIndex = getLastIndex();
        if (lastIndex > dataSize - 3) {
            return Math.max(xToIndex(chartRect.left), dataIndex) + (dataSize - lastIndex + 2);
        }
        return Math.max(xToIndex(chartRect.left), dataIndex);
    }

    public Rect getFqRect() {
        return fqRect;
    }

    public int getIndexPosi() {
        return selectedIndex;
    }

    /**
     * The smallest of the index at the right edge, the window end and the last element. Without
     * chartRect it is the last element.
     */
    public int getLastIndex() {
        Rect chartRect = this.chartRect;
        if (chartRect == null) {
            return data.size() - 1;
        }
        return Math.min(xToIndex(chartRect.right), Math.min(dataIndex + visibleCount - 1, data.size() - 1));
    }

    /**
     * 0 with no data; an empty data set gives -1.
     */
    public int getMaxIndex() {
        IEntityData data = this.data;
        return data == null ? 0 : data.size() - 1;
    }

    public Rect getPeriodRect() {
        return periodRect;
    }

    public Rect getTargetRect() {
        return targetRect;
    }

    public SparseArray<Boolean> getTargetVisiableMap() {
        return targetVisibleMap;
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

    /**
     * Returns the view to its empty state: no mode (-1), no selection, default bar width and no
     * computed indicator maps. Pending callbacks are removed before the handler is dropped, so
     * none run against the cleared data. sharedPaint is static, so this clears it for every
     * instance.
     */
    public void resetCoords() {
        drawMode = -1;
        paint.reset();
        selectedIndex = -1;
        indexDrawn = false;
        cleared = true;
        dataIndex = 0;
        barWidth = activity.getResources().getDimensionPixelOffset(R.dimen.kl_width);
        visibleCount = 0;
        scaleFactor = 1.0F;
        maxScale = 1.0F;
        Handler handler = this.handler;
        if (handler != null) {
            handler.removeCallbacks(refreshTask);
        }
        this.handler = null;
        pendingPop = null;
        Map<String, float[]> map = averageCache;
        if (map != null) {
            map.clear();
            averageCache = null;
        }
        Map<String, float[]> map1 = bollData;
        if (map1 != null) {
            map1.clear();
            bollData = null;
        }
        Map<String, float[]> map2 = macdData;
        if (map2 != null) {
            map2.clear();
            macdData = null;
        }
        Map<String, int[]> map3 = rsiData;
        if (map3 != null) {
            map3.clear();
            rsiData = null;
        }
        Map<String, int[]> map4 = kdjCache;
        if (map4 != null) {
            map4.clear();
            kdjCache = null;
        }
        Map<String, int[]> map5 = dkCache;
        if (map5 != null) {
            map5.clear();
            dkCache = null;
        }
        Map<String, int[]> map6 = cciCache;
        if (map6 != null) {
            map6.clear();
            cciCache = null;
        }
        Map<String, Integer> indicatorMap = this.indicatorMap;
        if (indicatorMap != null) {
            indicatorMap.clear();
            this.indicatorMap = null;
        }
        Map<String, float[]> map7 = bollCache;
        if (map7 != null) {
            map7.clear();
            bollCache = null;
        }
        if (data != null) {
            data = null;
        }
        offsetX = 0;
        dragOffset = -1;
        sharedPaint = null;
        delayHandler.removeCallbacks(autoHideRunnable);
    }

    public Map<String, int[]> calcKdj(int dayCount) {
        IEntityData data = this.data;
        // Returns null for null or empty data. A non-null kdjCache is returned as it is, whatever
        // dayCount is.
        if (data != null && data.size() != 0) {
            Map<String, int[]> cached = kdjCache;
            if (cached != null) {
                return cached;
            }
            long[] closes = new long[this.data.size()];
            long[] lowest = new long[this.data.size()];
            long[] highest = new long[this.data.size()];
            // -1 marks "no value yet", so lows and highs are taken to be non-negative.
            long currentLow = -1L;
            long currentHigh = -1L;
            for (int i = 0; i < this.data.size(); i++) {
                closes[i] = this.data.elementAt(i).getClose();
                long low = this.data.elementAt(i).getLow();
                long high = this.data.elementAt(i).getHigh();
                // For the first dayCount elements the high and low run from the start of the data.
                // After that they cover only the dayCount elements ending at i.
                if (i < dayCount) {
                    if (currentLow < 0L) {
                        currentLow = low;
                        currentHigh = high;
                    } else {
                        if (low < currentLow) {
                            currentLow = low;
                        }
                        if (high > currentHigh) {
                            currentHigh = high;
                        }
                    }
                } else {
                    currentHigh = -1L;
                    currentLow = -1L;
                    for (int j = i - dayCount + 1; j <= i; j++) {
                        long dayLow = this.data.elementAt(j).getLow();
                        long dayHigh = this.data.elementAt(j).getHigh();
                        if (currentLow < 0L) {
                            currentLow = dayLow;
                        } else {
                            if (dayLow < currentLow) {
                                currentLow = dayLow;
                            }
                            if (dayHigh <= currentHigh) {
                                continue;
                            }
                        }
                        currentHigh = dayHigh;
                    }
                }
                lowest[i] = currentLow;
                highest[i] = currentHigh;
            }
            long[] rsv = new long[this.data.size()];
            int[] k = new int[this.data.size()];
            int[] d = new int[this.data.size()];
            int[] j2 = new int[this.data.size()];
            // kdjParams[1] and [2] are the K and D periods. They must parse as integers, and a
            // zero period divides by zero.
            int kPeriod = Integer.valueOf(kdjParams[1]);
            int dPeriod = Integer.valueOf(kdjParams[2]);
            for (int i2 = 0; i2 < this.data.size(); i2++) {
                long range = highest[i2] - lowest[i2];
                // A flat window, with high equal to low, divides by 1 instead of 0.
                if (range == 0L) {
                    range = 1L;
                }
                // RSV is kept as a percentage times 100, with one spare digit for rounding. Close
                // 12, low 10 and high 14 give 2*100000/4 = 50000, then 5000 plus
                // roundOffset(50000), i.e. 50.00%.
                long scaled = (closes[i2] - lowest[i2]) * 100L * 100L * 10L / range;
                rsv[i2] = scaled / 10L + StockDisplayUtils.roundOffset(scaled);
                if (i2 > 0) {
                    int prev = i2 - 1;
                    // K = ((n-1)*Kprev + RSV)/n, with each term computed times 10 and rounded on
                    // its own. With n 3, Kprev 6000 and RSV 3000 the parts are 40000 and 10000, so
                    // K is 4000 + 1000 plus their roundOffset corrections. D does the same with
                    // dPeriod over the new K.
                    int kPart = (kPeriod - 1) * k[prev] * 10 / kPeriod;
                    int rsvPart = (int) (rsv[i2] * 10L / kPeriod);
                    k[i2] = kPart / 10 + StockDisplayUtils.roundOffset(kPart)
                            + (rsvPart / 10 + StockDisplayUtils.roundOffset(rsvPart));
                    int dPart = (dPeriod - 1) * d[prev] * 10 / dPeriod;
                    int kNewPart = k[i2] * 10 / dPeriod;
                    d[i2] = dPart / 10 + StockDisplayUtils.roundOffset(dPart)
                            + (kNewPart / 10 + StockDisplayUtils.roundOffset(kNewPart));
                    j2[i2] = k[i2] * 3 - d[i2] * 2;
                } else {
                    // The first element seeds K, D and J with its own RSV.
                    k[i2] = (int) rsv[i2];
                    d[i2] = (int) rsv[i2];
                    j2[i2] = (int) rsv[i2];
                }
            }
            Map<String, int[]> kdjMap = new HashMap<>();
            kdjMap.put("k", k);
            kdjMap.put("d", d);
            kdjMap.put("j", j2);
            return kdjMap;
        }
        return null;
    }

    /**
     * sharedPaint is static; clearing it affects every instance.
     */
    public void clearPaintCache() {
        sharedPaint = null;
    }

    /**
     * Header 18 colours by the gold-up code, 1 or 3 against 2 or 4. Otherwise, with the DK target
     * shown, it colours by the kline code, 1 against 2. Returns 0 when no case applies.
     */
    public int getKlineColor(IElementData data) {
        if (ChartTypeManager.headerIndex == 18 && data != null) {
            if (1 == data.getGoldUpColor() || 3 == data.getGoldUpColor()) {
                return -905168;
            }
            if (2 == data.getGoldUpColor() || 4 == data.getGoldUpColor()) {
                return -16733893;
            }
        } else if (showDkTarget && data != null) {
            if (1 == data.getKlinecolor()) {
                return -905168;
            }
            if (2 == data.getKlinecolor()) {
                return -16733893;
            }
        }
        return 0;
    }
}
