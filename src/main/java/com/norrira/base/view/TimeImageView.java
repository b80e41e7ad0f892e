package com.norrira.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Rect;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.norrira.base.chart.MarketInfo;
import com.norrira.base.chart.OptionPickerDialog;
import com.norrira.base.listener.StockInfoListener;
import com.norrira.base.listener.StockSelectListener;
import com.norrira.base.util.MarketUtils;
import com.norrira.base.util.StockColorUtils;

/**
 * Draws the price chart over the WaterLineView grid: for draw type 1 the K-line candles, for the
 * time-sharing types the price line (and average line) across the day's capacity, with volume bars
 * below in both. The plot is split as the grid is: prices in the top 6/8 of the plot, then the time
 * labels, then volumes in the bottom 2/8.
 * <p>
 * A long press shows the crosshair (drawn by the IndexView) at the touched point and follows the
 * finger until it lifts. Dragging a K-line chart scrolls it; dragging past the first point asks the
 * StockInfoListener for older K-lines.
 */
public class TimeImageView extends View {
    private static final int LINE_COLOR = 0xFF458CF5;
    private static final int AVERAGE_COLOR = 0xFFF5A623;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final GestureDetector gestureDetector;

    private MarketInfo data;
    private int drawType;
    private int drawTarget = 2;
    private int textSize = 24;
    private int borderColor = 0xFFECF0F4;
    private boolean showAverageLine = true;
    private boolean drawIndexLine;
    private Rect plotRect;

    private IndexView indexLine;
    private StockInfoListener kLineListener;
    private StockSelectListener selectListener;

    /** K-lines: the index of the first point shown, and how many fit. */
    private int firstIndex;
    private int visibleCount;
    private float scrollRest;
    private boolean loadRequested;

    public TimeImageView(Context context) {
        this(context, null);
    }

    public TimeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureListener());
    }

    /** Only the plot is drawn here; the side and bottom strips are the WaterLineView's. */
    public void setRects(Rect leftRect, Rect rightRect, Rect plotRect, Rect bottomRect) {
        this.plotRect = plotRect;
    }

    /**
     * New chart data. A full update shows the newest K-lines; an index update (the same chart
     * refreshed) keeps the part scrolled to, moved by the points added in front.
     */
    public void updateImage(MarketInfo data, boolean isIndexUpdate) {
        int oldSize = this.data == null ? 0 : this.data.size();
        this.data = data;
        loadRequested = false;
        if (data == null) {
            return;
        }
        if (isIndexUpdate && oldSize > 0 && data.size() > oldSize) {
            firstIndex += data.size() - oldSize;
        } else if (!isIndexUpdate) {
            firstIndex = Integer.MAX_VALUE;
        }
    }

    public void clearImage() {
        data = null;
        firstIndex = 0;
        hideIndexLine();
    }

    public void setDrawType(int drawType) {
        this.drawType = drawType;
    }

    /** The indicator drawn under the prices (2 is volume); the listener hears the button index. */
    public void setDrawTarget(int drawTarget) {
        this.drawTarget = drawTarget;
        if (selectListener != null) {
            selectListener.changeTargetBtn(drawTarget - 2);
        }
    }

    /** false hides the crosshair. */
    public void setDrawIndexLine(boolean drawIndexLine) {
        this.drawIndexLine = drawIndexLine;
        if (!drawIndexLine && indexLine != null) {
            indexLine.clearIndex();
        }
    }

    public void setIsShowAverageLine(boolean show) {
        this.showAverageLine = show;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public int getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(@ColorInt int borderColor) {
        this.borderColor = borderColor;
    }

    public void setQuoteIndexLine(IndexView indexLine) {
        this.indexLine = indexLine;
    }

    public void setQuoteKLine(StockInfoListener listener) {
        this.kLineListener = listener;
    }

    public void setNorsaTraEvent(StockSelectListener listener) {
        this.selectListener = listener;
    }

    public int getImageHeight() {
        return getHeight();
    }

    public int getImageWidth() {
        return getWidth();
    }

    private boolean isKLine() {
        return drawType == 1;
    }

    private int priceBottom() {
        int gray = plotRect.height() - StockColorUtils.getFontHeight(textPaint());
        return plotRect.top + gray * 6 / 8;
    }

    private int volumeTop() {
        int gray = plotRect.height() - StockColorUtils.getFontHeight(textPaint());
        return plotRect.bottom - gray * 2 / 8;
    }

    private Paint textPaint() {
        paint.setTextSize(textSize);
        return paint;
    }

    /** The average of a point in the price's units (it carries one more digit in most markets). */
    private long averageOf(OptionPickerDialog point) {
        long average = point.getAverage();
        if (MarketUtils.isThreeDecimalMarket(data.stockMarkt())) {
            return average;
        }
        return average / 10L + StockColorUtils.roundingCarry(average);
    }

    private String formatPrice(long price) {
        int decimals = Math.max(0, data.getPoint());
        StringBuilder sb = new StringBuilder(Long.toString(Math.abs(price)));
        while (sb.length() <= decimals) {
            sb.insert(0, '0');
        }
        if (decimals > 0) {
            sb.insert(sb.length() - decimals, '.');
        }
        return (price < 0 ? "-" : "") + sb;
    }

    private void fixKLineWindow() {
        float candle = Math.max(6f, textSize / 2f);
        visibleCount = Math.max(1, (int) (plotRect.width() / candle));
        int maxFirst = Math.max(0, data.size() - visibleCount);
        firstIndex = Math.max(0, Math.min(firstIndex, maxFirst));
    }

    /** The x of a point's centre. */
    private float xOf(int index) {
        if (isKLine()) {
            float step = plotRect.width() / (float) visibleCount;
            return plotRect.left + (index - firstIndex + 0.5f) * step;
        }
        int capacity = Math.max(data.capability(), Math.max(1, data.size() - 1));
        return plotRect.left + index * plotRect.width() / (float) capacity;
    }

    /** The point under an x position, or -1. */
    private int indexAt(float x) {
        if (data == null || plotRect == null || data.size() == 0) {
            return -1;
        }
        int index;
        if (isKLine()) {
            float step = plotRect.width() / (float) visibleCount;
            index = firstIndex + (int) ((x - plotRect.left) / step);
            index = Math.max(firstIndex, Math.min(index, Math.min(data.size(), firstIndex + visibleCount) - 1));
        } else {
            int capacity = Math.max(data.capability(), Math.max(1, data.size() - 1));
            index = Math.round((x - plotRect.left) * capacity / plotRect.width());
            index = Math.max(0, Math.min(index, data.size() - 1));
        }
        return index;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || plotRect == null || data.size() == 0 || plotRect.width() <= 0) {
            return;
        }
        int start = 0;
        int end = data.size();
        long max;
        long min;
        if (isKLine()) {
            fixKLineWindow();
            start = firstIndex;
            end = Math.min(data.size(), firstIndex + visibleCount);
            max = Long.MIN_VALUE;
            min = Long.MAX_VALUE;
            for (int i = start; i < end; i++) {
                max = Math.max(max, data.elementAt(i).getHigh());
                min = Math.min(min, data.elementAt(i).getLow());
            }
        } else {
            max = data.maxPrice();
            min = data.minPrice();
        }
        if (max <= min) {
            max = min + 1;
        }
        int top = plotRect.top + textSize / 2;
        int bottom = priceBottom() - textSize / 2;
        float scale = (bottom - top) / (float) (max - min);

        long maxVol = 1;
        for (int i = start; i < end; i++) {
            maxVol = Math.max(maxVol, data.elementAt(i).getVol());
        }
        int volTop = volumeTop();
        float volScale = (plotRect.bottom - volTop) / (float) maxVol;

        if (isKLine()) {
            drawCandles(canvas, start, end, max, top, scale, volScale);
        } else {
            drawTimeLine(canvas, end, max, top, scale, volScale);
        }
        drawPriceLabels(canvas, max, min, top, bottom);
    }

    private void drawCandles(Canvas canvas, int start, int end, long max, int top, float scale, float volScale) {
        float half = Math.max(1f, plotRect.width() / (float) visibleCount * 0.35f);
        for (int i = start; i < end; i++) {
            OptionPickerDialog p = data.elementAt(i);
            boolean rise = p.getClose() >= p.getOpen();
            paint.setColor(rise ? StockColorUtils.COLOR_UP : StockColorUtils.COLOR_DOWN);
            paint.setStrokeWidth(1f);
            float x = xOf(i);
            float yOpen = top + (max - p.getOpen()) * scale;
            float yClose = top + (max - p.getClose()) * scale;
            canvas.drawLine(x, top + (max - p.getHigh()) * scale, x, top + (max - p.getLow()) * scale, paint);
            paint.setStyle(rise ? Style.STROKE : Style.FILL);
            canvas.drawRect(x - half, Math.min(yOpen, yClose), x + half, Math.max(yOpen, yClose) + 1, paint);
            paint.setStyle(Style.FILL);
            canvas.drawRect(x - half, plotRect.bottom - p.getVol() * volScale, x + half, plotRect.bottom, paint);
        }
    }

    private void drawTimeLine(Canvas canvas, int end, long max, int top, float scale, float volScale) {
        long previous = -1;
        for (int i = 0; i < end; i++) {
            OptionPickerDialog p = data.elementAt(i);
            long reference = previous < 0 ? p.getPreClose() : previous;
            paint.setColor(p.getClose() >= reference ? StockColorUtils.COLOR_UP : StockColorUtils.COLOR_DOWN);
            paint.setStrokeWidth(1f);
            float x = xOf(i);
            canvas.drawLine(x, plotRect.bottom - p.getVol() * volScale, x, plotRect.bottom, paint);
            previous = p.getClose();
        }
        paint.setStyle(Style.STROKE);
        paint.setStrokeWidth(2f);
        drawPath(canvas, end, max, top, scale, false, LINE_COLOR);
        if (showAverageLine) {
            drawPath(canvas, end, max, top, scale, true, AVERAGE_COLOR);
        }
        paint.setStyle(Style.FILL);
    }

    private void drawPath(Canvas canvas, int end, long max, int top, float scale, boolean average, int color) {
        path.reset();
        for (int i = 0; i < end; i++) {
            OptionPickerDialog p = data.elementAt(i);
            long value = average ? averageOf(p) : p.getClose();
            float y = top + (max - value) * scale;
            if (i == 0) {
                path.moveTo(xOf(i), y);
            } else {
                path.lineTo(xOf(i), y);
            }
        }
        paint.setColor(color);
        canvas.drawPath(path, paint);
    }

    /** Highest and lowest price at the left of the plot; for time-sharing, their rates at the right. */
    private void drawPriceLabels(Canvas canvas, long max, long min, int top, int bottom) {
        textPaint();
        paint.setStyle(Style.FILL);
        Paint.FontMetrics fm = paint.getFontMetrics();
        float x = plotRect.left + 2;
        paint.setColor(StockColorUtils.COLOR_UP);
        StockColorUtils.drawText(formatPrice(max), x, top - fm.ascent / 2, paint, canvas);
        paint.setColor(StockColorUtils.COLOR_DOWN);
        StockColorUtils.drawText(formatPrice(min), x, bottom + fm.descent, paint, canvas);
        if (!isKLine()) {
            String maxRate = data.maxRate();
            String minRate = data.minRate();
            float right = plotRect.right - 2;
            if (maxRate != null) {
                paint.setColor(StockColorUtils.COLOR_UP);
                StockColorUtils.drawText(maxRate, right - paint.measureText(maxRate), top - fm.ascent / 2, paint, canvas);
            }
            if (minRate != null) {
                paint.setColor(StockColorUtils.COLOR_DOWN);
                StockColorUtils.drawText(minRate, right - paint.measureText(minRate), bottom + fm.descent, paint, canvas);
            }
        }
    }

    private void showIndexLine(float x) {
        int index = indexAt(x);
        if (index < 0 || indexLine == null) {
            return;
        }
        drawIndexLine = true;
        indexLine.showIndex(xOf(index), data.elementAt(index), drawType, data);
    }

    private void hideIndexLine() {
        if (drawIndexLine && indexLine != null) {
            indexLine.clearIndex();
        }
        drawIndexLine = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data == null || plotRect == null) {
            return super.onTouchEvent(event);
        }
        boolean handled = gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE && drawIndexLine) {
            getParent().requestDisallowInterceptTouchEvent(true);
            showIndexLine(event.getX());
            return true;
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            hideIndexLine();
        }
        return handled || action == MotionEvent.ACTION_DOWN;
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            scrollRest = 0;
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            showIndexLine(e.getX());
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (drawIndexLine || !isKLine() || visibleCount <= 0) {
                return false;
            }
            getParent().requestDisallowInterceptTouchEvent(true);
            float step = plotRect.width() / (float) visibleCount;
            scrollRest += distanceX;
            int moved = (int) (scrollRest / step);
            if (moved == 0) {
                return true;
            }
            scrollRest -= moved * step;
            if (firstIndex + moved < 0 && !loadRequested && kLineListener != null) {
                // Dragged past the oldest K-line: ask once for older ones.
                loadRequested = true;
                kLineListener.loadMoreKLine();
            }
            firstIndex += moved;
            invalidate();
            return true;
        }
    }
}
