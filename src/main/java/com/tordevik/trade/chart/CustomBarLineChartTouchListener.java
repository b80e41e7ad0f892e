/*
 * Extends the library's bar and line touch handling so that a long press highlights the value
 * under the finger and lifting or cancelling the touch clears the highlight. Each override calls
 * the base class first and then changes highlights, so dragging and zooming work as before. An
 * optional second chart, passed in at construction, has its highlight cleared at the same moment
 * as the main chart's.
 */
package com.tordevik.trade.chart;

import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.BarLineScatterCandleBubbleData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarLineScatterCandleBubbleDataSet;
import com.github.mikephil.charting.listener.BarLineChartTouchListener;

public class CustomBarLineChartTouchListener extends BarLineChartTouchListener {
    /**
     * The second chart is cleared together with this one; it may be null, and then only the main
     * chart is cleared.
     */
    private Chart chart2;
    public CustomBarLineChartTouchListener(BarLineChartBase<? extends BarLineScatterCandleBubbleData<? extends IBarLineScatterCandleBubbleDataSet<? extends Entry>>> chart,
                                           Chart chart2) {
        // Passes the chart's own touch matrix, so pans and zooms act on its view port; 3f is the
        // drag trigger distance.
        super(chart, chart.getViewPortHandler().getMatrixTouch(), 3f);
        this.chart2 = chart2;
    }

    @Override
    public void onLongPress(MotionEvent me) {
        super.onLongPress(me);
        // Replaces any current highlight with the single highlight nearest the press point.
        mChart.highlightValues(new Highlight[]{mChart.getHighlightByTouchPoint(me.getX(), me.getY())});
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The base handling runs first, and its result is returned unchanged.
        boolean result = super.onTouch(v, event);
        // Masking drops the pointer index bits so that only the action code is compared;
        // ACTION_POINTER_UP stays separate, so lifting one of two fingers keeps the highlight.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Passing true notifies the main chart's selection listener; the second chart is
                // cleared through the one-argument call, which does not.
                mChart.highlightValue(null, true);
                if(chart2 != null){
                    chart2.highlightValue(null);
                }
                break;
            default:
                break;
        }
        return result;
    }
}
