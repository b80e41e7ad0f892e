package com.tordevik.trade.chart;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.renderer.CombinedChartRenderer;
import com.github.mikephil.charting.renderer.LineChartRenderer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Combined renderer whose bar layer is MyBarChartRenderer (bars coloured by price move); lines are
 * drawn as usual.
 */
public class MyCombinedChartRenderer extends CombinedChartRenderer {

    public MyCombinedChartRenderer(CombinedChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
    }

    @Override
    public void createRenderers() {
        mRenderers.clear();
        if (mChart == null) {
            return;
        }
        for (CombinedChart.DrawOrder order : mChart.getDrawOrder()) {
            if (order == CombinedChart.DrawOrder.BAR) {
                if (mChart.getBarData() != null) {
                    mRenderers.add(new MyBarChartRenderer(mChart, mAnimator, mViewPortHandler));
                }
            } else if (order == CombinedChart.DrawOrder.LINE) {
                if (mChart.getLineData() != null) {
                    mRenderers.add(new LineChartRenderer(mChart, mAnimator, mViewPortHandler));
                }
            }
        }
    }
}
