package com.talrevel.stock.strade.chart.base;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.talrevel.stock.strade.chart.Interface.ICandle;
import com.talrevel.stock.strade.chart.Interface.IVolume;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Base of the intraday chart: a price area on top (drawn by the main renderer) and a volume area
 * below it (drawn by the volume renderer), over the items of a ChartDataSource. Items are spaced
 * evenly over a full trading day of minutes. A long press shows a selection line at the touched
 * item until the finger is lifted. The price range is centred on the previous close, so the top
 * and bottom labels are the same distance from it.
 */
public abstract class BaseKLineChartView extends RelativeLayout implements GestureDetector.OnGestureListener {

    /** Minutes of an A-share trading day (09:30-11:30, 13:00-15:00), plus the opening point. */
    private static final int DAY_POINTS = 241;

    protected boolean isLoadFinished = true;
    protected boolean isRefreshing = false;

    private ChartDataSource adapter;
    private boolean observerRegistered = false;
    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            isLoadFinished = true;
            invalidate();
        }

        @Override
        public void onInvalidated() {
            invalidate();
        }
    };

    private ChartRenderer mainDraw;
    private ChartRenderer volDraw;

    private final GestureDetector gestureDetector;
    private boolean scrollEnable = true;
    private boolean scaleEnable = true;
    private boolean longPress = false;
    private int selectedIndex = -1;

    private float chartItemWidth = 0f;
    private float itemWidth = 0f;
    private float decimalPlaces = 1f;
    private int decimalCounts = 2;
    private float preClose = 0f;

    private float mainMaxValue;
    private float mainMinValue;
    private float volMaxValue;

    private final Rect mainRect = new Rect();
    private final Rect volRect = new Rect();

    private final Paint backgroundPaint = new Paint();
    private final Paint selectedLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedTextBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float selectedTextBackgroundPadding = 4f;
    private boolean hasBackground = false;

    public BaseKLineChartView(Context context) {
        this(context, null);
    }

    public BaseKLineChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseKLineChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        gestureDetector = new GestureDetector(context, this);
        selectedLinePaint.setStrokeWidth(1f);
        selectedTextPaint.setTextSize(24f);
    }

    // ------------------------------------------------------------------ data

    public void setAdapter(ChartDataSource adapter) {
        unregisterObserver();
        this.adapter = adapter;
        registerObserver();
        invalidate();
    }

    public ChartDataSource getAdapter() {
        return adapter;
    }

    public Object getItem(int position) {
        if (adapter == null || position < 0 || position >= adapter.getCount()) {
            return null;
        }
        return adapter.getItem(position);
    }

    private int getItemCount() {
        return adapter == null ? 0 : adapter.getCount();
    }

    /** Volume shown for the last item (the latest minute). */
    public float getLastVol() {
        int count = getItemCount();
        Object item = getItem(count - 1);
        return item instanceof IVolume ? ((IVolume) item).getVolume() : 0f;
    }

    // ------------------------------------------------------------------ renderers and style

    public void setTimeDraw(ChartRenderer mainDraw) {
        this.mainDraw = mainDraw;
        invalidate();
    }

    public void setVolDraw(ChartRenderer volDraw) {
        this.volDraw = volDraw;
        invalidate();
    }

    @Override
    public void setBackgroundColor(int color) {
        backgroundPaint.setColor(color);
        hasBackground = true;
        invalidate();
    }

    public void setSelectedLineWidth(float width) {
        selectedLinePaint.setStrokeWidth(width);
    }

    public void setSelectedLineColor(int color) {
        selectedLinePaint.setColor(color);
    }

    public void setSelectedTextColor(int color) {
        selectedTextPaint.setColor(color);
    }

    public void setSelectedTextSize(float size) {
        selectedTextPaint.setTextSize(size);
    }

    public void setSelectedTextBackgroundColor(int color) {
        selectedTextBackgroundPaint.setColor(color);
    }

    public void setSelectedTextbackgroundPadding(float padding) {
        selectedTextBackgroundPadding = padding;
    }

    /** Preferred width of one item, used until the view has been laid out. */
    public void setChartItemWidth(float width) {
        chartItemWidth = width;
        invalidate();
    }

    /** Width of one item on screen. */
    public float getChartItemWidth() {
        return itemWidth > 0 ? itemWidth : chartItemWidth;
    }

    /** Factor prices were multiplied by to keep them whole (100 for two decimals). */
    public float getDecimalPlaces() {
        return decimalPlaces;
    }

    public void setDecimalPlaces(float decimalPlaces) {
        this.decimalPlaces = decimalPlaces <= 0 ? 1f : decimalPlaces;
        invalidate();
    }

    /** Decimals shown in price labels. */
    public void setDecimalCounts(int decimalCounts) {
        this.decimalCounts = Math.max(0, decimalCounts);
        invalidate();
    }

    public int getDecimalCounts() {
        return decimalCounts;
    }

    public float getPreClose() {
        return preClose;
    }

    public void setPreClose(float preClose) {
        this.preClose = preClose;
        invalidate();
    }

    public void setScrollEnable(boolean enable) {
        scrollEnable = enable;
    }

    public boolean isScrollEnable() {
        return scrollEnable;
    }

    public void setScaleEnable(boolean enable) {
        scaleEnable = enable;
    }

    public boolean isScaleEnable() {
        return scaleEnable;
    }

    /** Called when a load starts; subclasses show their loading state. */
    public abstract void startLoading();

    /** Called when a load ends. */
    public abstract void clearLoading();

    // ------------------------------------------------------------------ values and positions

    public float getMainMaxValue() {
        return mainMaxValue;
    }

    public float getMainMinValue() {
        return mainMinValue;
    }

    /** The value in the middle of the price area: the previous close when known. */
    public float getMainMiddleValue() {
        return (mainMaxValue + mainMinValue) / 2f;
    }

    public float getVolMaxValue() {
        return volMaxValue;
    }

    public Rect getMainRect() {
        return mainRect;
    }

    public Rect getVolRect() {
        return volRect;
    }

    public float getMainY(float value) {
        float range = mainMaxValue - mainMinValue;
        if (range <= 0) {
            return mainRect.centerY();
        }
        return mainRect.top + (mainMaxValue - value) / range * mainRect.height();
    }

    public float getVolY(float value) {
        if (volMaxValue <= 0) {
            return volRect.bottom;
        }
        float top = volRect.top + (volDraw != null ? volDraw.getTopHeight() : 0);
        float bottom = volRect.bottom - (volDraw != null ? volDraw.getBottomHeight() : 0);
        return bottom - value / volMaxValue * (bottom - top);
    }

    public float getX(int position) {
        return mainRect.left + position * itemWidth;
    }

    /** Price text; scaled prices are divided by the decimal factor first. */
    public String formatPrice(float value, boolean scaled) {
        float shown = scaled ? value / decimalPlaces : value;
        if (Float.isNaN(shown) || Float.isInfinite(shown)) {
            shown = 0f;
        }
        return new BigDecimal(Float.toString(shown)).setScale(decimalCounts, RoundingMode.HALF_UP).toPlainString();
    }

    /** A percentage with two decimals, without the % sign. */
    public String formatPercent(float value) {
        if (Float.isNaN(value) || Float.isInfinite(value)) {
            value = 0f;
        }
        return new BigDecimal(Float.toString(value)).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    // ------------------------------------------------------------------ drawing helpers for renderers

    public void drawMainLine(Canvas canvas, Paint paint, float startX, float startValue, float stopX, float stopValue) {
        canvas.drawLine(startX, getMainY(startValue), stopX, getMainY(stopValue), paint);
    }

    /** Line of the last item; a negative stopValue continues flat at the start value. */
    public void drawLastMainLine(Canvas canvas, Paint paint, float startX, float startValue, float stopX, float stopValue) {
        float end = stopValue < 0 ? startValue : stopValue;
        canvas.drawLine(startX, getMainY(startValue), stopX, getMainY(end), paint);
    }

    public void drawMainArea(Canvas canvas, Paint paint, float startX, float startValue, float stopX, float stopValue) {
        Path path = new Path();
        path.moveTo(startX, mainRect.bottom);
        path.lineTo(startX, getMainY(startValue));
        path.lineTo(stopX, getMainY(stopValue));
        path.lineTo(stopX, mainRect.bottom);
        path.close();
        canvas.drawPath(path, paint);
    }

    public void drawLastMainArea(Canvas canvas, Paint paint, float startX, float startValue, float stopX) {
        drawMainArea(canvas, paint, startX, startValue, stopX, startValue);
    }

    // ------------------------------------------------------------------ layout and drawing

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int mainHeight = (int) (h * 0.7f);
        mainRect.set(getPaddingLeft(), getPaddingTop(), w - getPaddingRight(), mainHeight);
        volRect.set(getPaddingLeft(), mainHeight, w - getPaddingRight(), h - getPaddingBottom());
    }

    private void calculateValues() {
        int count = getItemCount();
        int points = Math.max(DAY_POINTS, count);
        itemWidth = mainRect.width() > 0 ? mainRect.width() / (float) (points - 1) : chartItemWidth;
        float max = -Float.MAX_VALUE;
        float min = Float.MAX_VALUE;
        float volMax = 0f;
        for (int i = 0; i < count; i++) {
            Object item = getItem(i);
            if (item instanceof ICandle) {
                ICandle candle = (ICandle) item;
                max = Math.max(max, candle.getClosePrice());
                min = Math.min(min, candle.getClosePrice());
                float average = candle.getAveragePrice() * decimalPlaces;
                if (average > 0) {
                    max = Math.max(max, average);
                    min = Math.min(min, average);
                }
            }
            if (item instanceof IVolume) {
                volMax = Math.max(volMax, ((IVolume) item).getVolume());
            }
        }
        float middle;
        if (preClose > 0) {
            middle = preClose;
        } else if (count > 0) {
            middle = (max + min) / 2f;
        } else {
            middle = 0f;
        }
        float diff = count > 0 ? Math.max(Math.abs(max - middle), Math.abs(middle - min)) : 0f;
        if (diff <= 0) {
            diff = middle != 0 ? Math.abs(middle) * 0.01f : 1f;
        }
        mainMaxValue = middle + diff;
        mainMinValue = middle - diff;
        volMaxValue = volMax;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (hasBackground) {
            canvas.drawRect(0, 0, getWidth(), getHeight(), backgroundPaint);
        }
        if (mainRect.isEmpty()) {
            return;
        }
        calculateValues();
        int count = getItemCount();
        if (mainDraw != null) {
            mainDraw.setItemCount(count);
            mainDraw.drawGrid(canvas, mainRect);
        }
        if (volDraw != null) {
            volDraw.setItemCount(count);
            volDraw.drawGrid(canvas, volRect);
        }
        drawItems(canvas, count);
        if (mainDraw != null) {
            mainDraw.drawAxisLabels(canvas, this, mainRect);
        }
        if (volDraw != null) {
            volDraw.drawAxisLabels(canvas, this, volRect);
        }
        int labelIndex = longPress && selectedIndex >= 0 ? selectedIndex : count - 1;
        if (count > 0) {
            if (mainDraw != null) {
                mainDraw.drawLabel(canvas, this, labelIndex, mainRect);
            }
            if (volDraw != null) {
                volDraw.drawLabel(canvas, this, labelIndex, volRect);
            }
        }
        if (longPress && selectedIndex >= 0 && selectedIndex < count) {
            drawSelected(canvas, selectedIndex);
        }
    }

    @SuppressWarnings("unchecked")
    private void drawItems(Canvas canvas, int count) {
        for (int i = 0; i < count; i++) {
            Object current = getItem(i);
            Object last = i == 0 ? current : getItem(i - 1);
            if (current == null || last == null) {
                continue;
            }
            float lastX = i == 0 ? getX(0) : getX(i - 1);
            float currentX = getX(i);
            if (mainDraw != null) {
                mainDraw.drawItem(last, current, lastX, currentX, canvas, this, i);
            }
            if (volDraw != null) {
                volDraw.drawItem(last, current, lastX, currentX, canvas, this, i);
            }
        }
    }

    private void drawSelected(Canvas canvas, int index) {
        float x = getX(index);
        canvas.drawLine(x, mainRect.top, x, volRect.bottom, selectedLinePaint);
        Object item = getItem(index);
        if (!(item instanceof ICandle)) {
            return;
        }
        float close = ((ICandle) item).getClosePrice();
        float y = getMainY(close);
        canvas.drawLine(mainRect.left, y, mainRect.right, y, selectedLinePaint);
        String text = formatPrice(close, true);
        float textWidth = selectedTextPaint.measureText(text);
        Paint.FontMetrics fm = selectedTextPaint.getFontMetrics();
        float textHeight = fm.descent - fm.ascent;
        float left = mainRect.left;
        float top = y - textHeight / 2 - selectedTextBackgroundPadding;
        canvas.drawRect(left, top, left + textWidth + selectedTextBackgroundPadding * 2,
                top + textHeight + selectedTextBackgroundPadding * 2, selectedTextBackgroundPaint);
        canvas.drawText(text, left + selectedTextBackgroundPadding, top + selectedTextBackgroundPadding - fm.ascent, selectedTextPaint);
    }

    // ------------------------------------------------------------------ touch

    private int indexAt(float x) {
        int count = getItemCount();
        if (count == 0 || itemWidth <= 0) {
            return -1;
        }
        int index = Math.round((x - mainRect.left) / itemWidth);
        return Math.max(0, Math.min(count - 1, index));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (longPress) {
                    selectedIndex = indexAt(event.getX());
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (longPress) {
                    longPress = false;
                    selectedIndex = -1;
                    getParent().requestDisallowInterceptTouchEvent(false);
                    invalidate();
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    /** Shows the selection line at the pressed item and keeps the parents from scrolling. */
    @Override
    public void onLongPress(MotionEvent e) {
        longPress = true;
        selectedIndex = indexAt(e.getX());
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        invalidate();
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    private void registerObserver() {
        if (adapter != null && !observerRegistered) {
            adapter.registerDataSetObserver(dataSetObserver);
            observerRegistered = true;
        }
    }

    private void unregisterObserver() {
        if (adapter != null && observerRegistered) {
            adapter.unregisterDataSetObserver(dataSetObserver);
        }
        observerRegistered = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        unregisterObserver();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        registerObserver();
    }
}
