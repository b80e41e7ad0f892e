/*
 * Plots three intraday count series — limit-up, limit-down and notOneLimitUpCounts — across a
 * 242-minute session axis, with five horizontal grid bands, count labels on the left and time
 * labels below. setData copies up to 242 points into three integer lists; onSizeChanged lays out
 * chartRect and gridStep; onDraw derives the vertical scale from the largest count on every draw.
 * A touch maps x to a minute, puts a crosshair on the notOneLimitUpCounts line at that minute and
 * binds that minute's record to the marker; lifting the finger hides the marker 2 s later.
 * dispatchTouchEvent keeps horizontal drags from the parent but hands vertical scrolls back.
 */
package com.talrevel.stock.ui.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PointF;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.talrevel.stock.data.entity.UpDownDetailData;
import com.talrevel.stock.tool.CommonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 大盘涨跌数跟踪图View
 *
 */
public class UpADownTraceView extends View {

    /**
     * 涨跌家数数据
     */
    private ArrayList<Integer> notOneLimitUpCounts = new ArrayList<>();
    private ArrayList<Integer> limitUpCounts = new ArrayList<>();
    private ArrayList<Integer> limitDownCounts = new ArrayList<>(); //跌停家数

    /**
     * Number of point slots across the x axis; a float, so divisions by it stay fractional.
     */
    public static final float TOTAL_MINUTES = 242;
    public static final int gridColor = Color.parseColor("#e8e8e8");
    public static final int countLabelColor = Color.parseColor("#52668C");
    public static final int axisLabelColor = Color.parseColor("#8997A5");
    /**
     * Drawn at quarters of the chart width: the first left-aligned at the left edge, the last
     * right-aligned at the right edge, the middle three centred.
     */
    public static final String[] TIME_LABELS = new String[]{"09:30", "10:30", "11:30/13:00", "14:00", "15:00"};
    public static final int lineColor = Color.parseColor("#52668C");

    /**
     * Static and not final, so these colors are shared by every instance and a change affects all
     * of them.
     */
    public static int greenColor = Color.parseColor("#00a93b");
    public static int redColor = Color.parseColor("#ff424a");
    public static int amberColor = Color.parseColor("#FFffb000");

    private Paint gridPaint;//表格绘制画笔
    private Paint linePaint;//折线画笔
    private Paint labelPaint;//文字绘制画笔
    private Paint crosshairPaint;//十字线画笔
    /**
     * 默认字体大小（sp）
     */
    private int labelSizeSp = 11;
    /**
     * Right edge for the count labels, which are drawn right-aligned.
     */
    private float leftLabelX;//左侧涨跌家数文字的绘制坐标
    private float chartWidth;//图形绘制宽度
    private float gridStep;//水平网格线间距
    private boolean markerVisible = false;//是否显示十字线与标记
    private UpDownTraceMarkerView marker;//触摸点信息标记
    private PointF touchPoint;
    private Rect chartRect;
    /**
     * 跟踪数据，触摸时为标记提供所选时刻的详细信息
     */
    private List<UpDownDetailData.DataBean.TracedataBean> traceData = new ArrayList<>();
    /**
     * Recomputed in each onDraw; selectAt uses the value from the latest draw.
     */
    private float pixelsPerCount;//每一家对应的像素高度
    /**
     * Position of the previous event, so dispatchTouchEvent measures movement since the last
     * event, not since the down.
     */
    private int lastTouchX = 0;
    private int lastTouchY = 0;
    private int touchSlop;

    /**
     * Number of bands; the grid and count-label loops run 0..GRID_LINES and so draw six lines.
     */
    private static final int GRID_LINES = 5;

    public UpADownTraceView(Context context) {
        this(context, null);
    }

    public UpADownTraceView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public UpADownTraceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(context);
        touchSlop = ViewConfiguration.get(context).getScaledPagingTouchSlop();
    }

    /**
     * Adds 0.5 before truncating to round to nearest, e.g. 27 dp at density 1.5 is 40.5 + 0.5 = 41
     * px.
     */
    public static int dpToPx(Context context, int dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5);
    }

    private void layoutChart(int mChartWidth, int mChartHeight) {
        //设置图表边框，左侧留出涨跌家数文字的宽度
        leftLabelX = (getPaddingLeft() + spToPx(getContext(), labelSizeSp) * 3);
        chartRect.left = (int) (leftLabelX + dpToPx(getContext(), 8));
        chartRect.right = (int) (mChartWidth - getPaddingRight() - dpToPx(getContext(), 8));
        //底部留出时间坐标的高度
        chartRect.bottom = mChartHeight - dpToPx(getContext(), 27) - dpToPx(getContext(), 4);
        chartRect.top = (int) (getPaddingTop() + spToPx(getContext(), labelSizeSp));
        chartWidth = chartRect.right - chartRect.left;
    }

    /**
     * Largest count over all three series, or 100 if any series is empty.
     */
    private int maxCount() {
        if (!(limitDownCounts.isEmpty() || limitUpCounts.isEmpty() || notOneLimitUpCounts.isEmpty())) {
            return Math.max(Math.max(Collections.max(limitDownCounts), Collections.max(notOneLimitUpCounts)), Collections.max(limitUpCounts));
        } else {
            return 100;
        }
    }

    //初始化画笔
    private void initPaints(Context context) {
        labelPaint = new Paint();
        labelPaint.setAntiAlias(true);
        labelPaint.setTextSize(spToPx(context, labelSizeSp));
        gridPaint = new Paint();
        gridPaint.setAntiAlias(true);
        gridPaint.setColor(gridColor);
        gridPaint.setStrokeWidth(1f);
        setLayerType(LAYER_TYPE_SOFTWARE, gridPaint);
        linePaint = new Paint();//折线画笔
        linePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(3.0f);
        linePaint.setStyle(Paint.Style.STROKE);
        crosshairPaint = new Paint();
        crosshairPaint.setAntiAlias(true);
        crosshairPaint.setColor(lineColor);
        chartRect = new Rect();
        marker = new UpDownTraceMarkerView(context);
        marker.setChartView(this);
        touchPoint = new PointF();
    }

    private void hideMarker() {
        markerVisible = false;
        marker.hide();
        invalidate();
    }

    //每次刷新数据的时候 的清空数据
    private void clearData() {
        // traceData is the caller's list (or a view of it): it is dropped, not emptied.
        traceData = new ArrayList<>();
        notOneLimitUpCounts.clear();
        limitDownCounts.clear();
        limitUpCounts.clear();
    }

    /**
     * 绘制水平网格线，第三条为虚线
     *
     * @param canvas 画布
     */
    private void drawGrid(Canvas canvas) {
        for (int i = 0; i <= GRID_LINES; i++) {
            //绘制水平方向线条
            float y = (chartRect.bottom - gridStep * i);
            // Only the third line from the bottom is dashed (14 on, 12 off); the effect is cleared
            // for the others because the paint is reused.
            if (i == 2) {
                gridPaint.setPathEffect(new DashPathEffect(new float[]{14, 12}, 0));
            } else {
                gridPaint.setPathEffect(null);
            }
            canvas.drawLine(chartRect.left, y, chartRect.right, y, gridPaint);
        }
    }

    /**
     * 绘制 涨跌文字数目
     *
     * @param canvas
     * @param maxCount 每格对应的家数
     */
    private void drawCountLabels(Canvas canvas, int maxCount) {
        labelPaint.setTextAlign(Paint.Align.RIGHT);
        labelPaint.setColor(countLabelColor);
        //行数和表格相同
        Rect bounds = new Rect();
        for (int i = 0; i <= GRID_LINES; i++) {
            // Labels are multiples of the per-band step, e.g. step 20 gives 0家, 20家 … 100家.
            String count = String.valueOf(maxCount * i) + "家";
            labelPaint.getTextBounds(count, 0, count.length(), bounds);
            // bounds.centerY() is negative for text above the baseline, so subtracting it lowers
            // the baseline until the text's middle sits on the grid line.
            float y = (chartRect.bottom - gridStep * i - bounds.centerY());//按文字中心对齐网格线
            canvas.drawText(count, leftLabelX, y, labelPaint);
        }
    }

    /**
     * 绘制底部时间坐标
     *
     * @param canvas
     */
    private void drawTimeLabels(Canvas canvas) {
        // Integer quarter of the chart width.
        int labelSpaceX = (chartRect.right - chartRect.left) / 4;//可画宽度四等分
        float y = (chartRect.bottom + spToPx(getContext(), labelSizeSp)) + dpToPx(getContext(), 4);
        labelPaint.setTextAlign(Paint.Align.LEFT);
        labelPaint.setColor(axisLabelColor);
        canvas.drawText(TIME_LABELS[0], chartRect.left, y, labelPaint);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(TIME_LABELS[1], chartRect.left + labelSpaceX, y, labelPaint);
        canvas.drawText(TIME_LABELS[2], chartRect.left + labelSpaceX * 2, y, labelPaint);
        canvas.drawText(TIME_LABELS[3], chartRect.left + labelSpaceX * 3, y, labelPaint);
        labelPaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(TIME_LABELS[4], chartRect.right, y, labelPaint);
    }

    /**
     * 绘制 涨停、跌停、非一字涨停 折线
     *
     * @param canvas
     */
    private void drawCountLines(Canvas canvas) {
        drawCountLine(limitUpCounts, canvas, 0);
        drawCountLine(limitDownCounts, canvas, 1);//1 跌停为绿色线条
        drawCountLine(notOneLimitUpCounts, canvas, 2);
    }

    /**
     * 绘制单条折线
     *
     * @param data
     * @param canvas
     * @param type   0 涨停（红色），1 跌停（绿色），2 非一字涨停（琥珀色）
     */
    private void drawCountLine(ArrayList<Integer> data, Canvas canvas, int type) {
        // Pixels per minute; point i is at i × divisionWidth, and data.size() − 1 segments are
        // drawn, so one or zero points draw nothing.
        float divisionWidth = (chartRect.right - chartRect.left) / TOTAL_MINUTES;
        float pixelsPerCount = this.pixelsPerCount;
        if (type == 0) {
            linePaint.setColor(redColor);
        } else if (type == 1) {
            linePaint.setColor(greenColor);
        } else if (type == 2) {
            linePaint.setColor(amberColor);
        }
        // This filter forces anti-aliasing and bitmap filtering on every paint, and it stays on
        // the canvas for the rest of the draw.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        for (int i = 0; i < data.size() - 1; i++) {
            float startX = chartRect.left + (i * divisionWidth);
            float startY = (chartRect.bottom - data.get(i) * pixelsPerCount);
            float stopX = chartRect.left + ((i + 1) * divisionWidth);
            float stopY = (chartRect.bottom - data.get(i + 1) * pixelsPerCount);
            canvas.drawLine(startX, startY, stopX, stopY, linePaint);
        }
    }

    //十字线
    private void drawCrosshair(Canvas canvas) {
        canvas.drawLine(chartRect.left, touchPoint.y, chartRect.right, touchPoint.y, crosshairPaint);
        canvas.drawLine(touchPoint.x, chartRect.top, touchPoint.x, chartRect.bottom, crosshairPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int mChartWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int mChartHeight = getMeasuredHeight() - getPaddingBottom() - getPaddingTop();
        layoutChart(mChartWidth, mChartHeight);
        // Integer division, e.g. a 301 px tall chart gives 60 px bands, so the top line sits 1 px
        // below chartRect.top.
        gridStep = (chartRect.bottom - chartRect.top) / GRID_LINES;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawGrid(canvas);
        drawTimeLabels(canvas);
        int maxCountNum = maxCount();
        // Integer step for the labels, while pixelsPerCount uses the full maximum, e.g. with the
        // fallback 100 the step is 20 and each count takes gridStep × 5 / 100 px.
        int countStep = maxCountNum / GRID_LINES;
        pixelsPerCount = (gridStep * GRID_LINES) / (float) maxCountNum;//计算每个涨跌数占有的像素高度
        drawCountLabels(canvas, countStep);
        drawCountLines(canvas);
        if (markerVisible) {
            //绘制辅助信息线
            drawCrosshair(canvas);
            //绘制辅助信息
            marker.drawMarker(canvas, touchPoint.x, touchPoint.y);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Handles every event type and always consumes it. Negative minutes are clamped to 0;
        // touches past the last data minute leave the marker as it was.
        float realEventX = event.getX() - chartRect.left;
        float minute = xToMinute(realEventX);
        if (minute < 0) {
            minute = 0;
        }
        if (minute <= traceData.size()) {
            markerVisible = true;
            selectAt(event.getX());
        }
        return true;
    }

    private void scheduleHideMarker() {
        // The hide runs on the UI thread 2000 ms after the finger lifts.
        postDelayed(() -> hideMarker(), 2000);
    }

    /**
     * 根据触摸位置选中对应分钟的数据点
     *
     * @param x 当前手势 x坐标
     */
    private void selectAt(float x) {
        // Rounds to the nearest minute and clamps into [0, size − 1]; with empty data the minute
        // becomes −1, no count is read and updateMarker binds nothing.
        marker.show();

        float realEventXInChart = x - chartRect.left;
        // Example: chartWidth 968 and a touch 484 px into the chart give 484 × 242 / 968 = 121.
        int minute = Math.round(xToMinute(realEventXInChart));
        if (minute >= traceData.size()) {
            minute = traceData.size() - 1;
        } else if (minute <= 0) {
            minute = 0;
        }

        int count = 0;
        if (!(notOneLimitUpCounts.isEmpty() || (minute >= notOneLimitUpCounts.size()))) {
            count = notOneLimitUpCounts.get(minute);
        }

        // The crosshair's x is clamped to the chart's left edge and its y sits on the
        // notOneLimitUpCounts line at that minute.
        touchPoint.x = x >= chartRect.left ? x : chartRect.left;
        touchPoint.y = chartRect.bottom - count * pixelsPerCount;

        updateMarker(minute);
        invalidate();
    }

    /**
     * 将所选分钟的数据传给 marker
     *
     * @param minute
     */
    private void updateMarker(int minute) {
        if (marker != null && !CommonUtils.isNullOrEmpty(traceData) && traceData.size() > minute) {
            marker.bindData(traceData.get(minute));
        }
    }

    /**
     * 根据图表内的x坐标计算对应的分钟数
     *
     * @param x
     * @return
     */
    private float xToMinute(float x) {
        // Linear map from chart x to minutes; chartWidth is set in onSizeChanged, so this needs a
        // laid-out view.
        return x * (TOTAL_MINUTES / (chartWidth));
    }

    public int spToPx(Context context, int sp) {
        // Uses scaledDensity, so the user's font scale affects the result.
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * scale + 0.5);
    }

    /**
     * 设置跟踪数据，最多取 TOTAL_MINUTES 个点
     *
     * @param data
     */
    public void setData(List<UpDownDetailData.DataBean.TracedataBean> data) {
        // Data must be non-null. Only the first 242 points are copied; the caller's list is kept
        // as traceData, and beyond 242 it is replaced by a subList view backed by that list.
        clearData();
        this.traceData = data;
        int traceDataSize = data.size();
        for (int i = 0; i < traceDataSize && i < TOTAL_MINUTES; i++) {
            notOneLimitUpCounts.add(data.get(i).notonelimitupcount);
            limitUpCounts.add(data.get(i).limitup);
            limitDownCounts.add(data.get(i).limitdown);
        }
        if (traceData.size() > TOTAL_MINUTES) {
            traceData = data.subList(0, (int) TOTAL_MINUTES);
        }
        invalidate();
    }

    /**
     * Chart-bound getters; values are meaningful only after onSizeChanged.
     */
    public int getChartBottom() {
        return chartRect.bottom;
    }

    public int getChartTop() {
        return chartRect.top;
    }

    public int getChartRight() {
        return chartRect.right;
    }

    /**
     * 横向滑动时阻止父容器拦截触摸事件，纵向滑动时交还给父容器
     *
     * @param ev
     * @return
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int currentX = (int) ev.getX();
        int currentY = (int) ev.getY();
        // Down claims the gesture from the parent. A move claims it if horizontal travel exceeds
        // the slop and more than twice the vertical, e.g. dx 30, dy 10, slop 16; a vertical move
        // past the slop releases it. Up or cancel schedules the marker hide and releases.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                scheduleHideMarker();
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            case MotionEvent.ACTION_MOVE:
                int dx = Math.abs(currentX - lastTouchX);
                int dy = Math.abs(currentY - lastTouchY);
                if (dx > touchSlop && dx * 0.5f > dy) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else if (dy > touchSlop) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
        }
        // Updated on every event, so the next move is compared with this one.
        lastTouchX = currentX;
        lastTouchY = currentY;
        return super.dispatchTouchEvent(ev);
    }
}
