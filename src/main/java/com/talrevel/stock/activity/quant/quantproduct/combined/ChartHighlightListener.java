/*
 * Controls how long a chart keeps its highlight after touch gestures. When a gesture starts, it
 * cancels any pending clear and tells the optional listener the highlight is visible. After a
 * single tap, or after any other gesture ends, it posts a clear task on the chart 1.5 seconds
 * later. The task removes all highlighted values and reports visibility false. Each post first
 * removes the previous task, so at most one clear is pending and repeated gestures restart the
 * delay instead of stacking it.
 */
package com.talrevel.stock.activity.quant.quantproduct.combined;

import android.view.MotionEvent;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;

public class ChartHighlightListener implements OnChartGestureListener {
    private Chart chart; // 图表
    /**
     * May be null; every call on it is null-checked.
     */
    private HighlightVisibilityListener highlightListener; // 高亮可见性监听器

    public ChartHighlightListener(Chart chart, HighlightVisibilityListener highlightListener) {
        this.chart = chart;
        this.highlightListener = highlightListener;
    }

    // 清除高亮的任务
    private Runnable clearHighlightTask = new Runnable() {
        @Override
        public void run() {
            // 清除高亮
            chart.highlightValues(null);
            if (highlightListener != null) {
                // 通知监听器高亮不再可见
                highlightListener.onVisibilityChanged(false);
            }
        }
    };

    @Override
    public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
        // 手势开始时通知监听器高亮可见
        if (chart != null) {
            // Without this, a clear scheduled by an earlier gesture could fire in the middle of
            // the current touch and hide the highlight.
            chart.removeCallbacks(clearHighlightTask); // 移除之前的任务
        }
        if (highlightListener != null) {
            highlightListener.onVisibilityChanged(true);
        }
    }

    @Override
    public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
        // 手势结束时延迟清除高亮
        if (lastPerformedGesture != ChartTouchListener.ChartGesture.SINGLE_TAP && chart != null) {
            chart.removeCallbacks(clearHighlightTask);// 移除之前的任务
            // SINGLE_TAP is skipped above because onChartSingleTapped schedules that case itself;
            // posting through the chart runs the task on the view's UI thread.
            chart.postDelayed(clearHighlightTask, 1500); // 延迟1.5秒清除高亮
        }
    }

    @Override
    public void onChartLongPressed(MotionEvent me) {
        // 长按时不做处理
    }

    @Override
    public void onChartDoubleTapped(MotionEvent me) {
        // 双击时不做处理
    }

    @Override
    public void onChartSingleTapped(MotionEvent me) {
        // 单击时延迟清除高亮
        if (chart != null) {
            chart.removeCallbacks(clearHighlightTask); // 移除之前的任务
            // Same 1500 ms delayed clear as a non-tap gesture end; removing first means rapid taps
            // reset the delay.
            chart.postDelayed(clearHighlightTask, 1500); // 延迟1.5秒清除高亮
        }
    }

    @Override
    public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {
        // 滑动时不做处理
    }

    @Override
    public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
        // 缩放时不做处理
    }

    @Override
    public void onChartTranslate(MotionEvent me, float dX, float dY) {
        // 平移时不做处理
    }
}
