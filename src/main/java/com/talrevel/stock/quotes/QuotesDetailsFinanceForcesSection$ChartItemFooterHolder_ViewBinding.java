/*
 * Connects a ChartItemFooterHolder to its views. The constructor looks up the forecast chart, the
 * currency text and the two legend views in the given source view and stores them in the holder's
 * fields, and unbind releases them again. The holder is kept only until unbind, which can run once
 * per instance.
 */
package com.talrevel.stock.quotes;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.LineChart;
import com.talrevel.stock.R;

public class QuotesDetailsFinanceForcesSection$ChartItemFooterHolder_ViewBinding implements Unbinder {
    private QuotesDetailsFinanceForcesSection.ChartItemFooterHolder target;

    @UiThread
    public QuotesDetailsFinanceForcesSection$ChartItemFooterHolder_ViewBinding(QuotesDetailsFinanceForcesSection.ChartItemFooterHolder target,
                                                                               View source) {
        this.target = target;

        // Each lookup is required, so a missing ID fails here at bind time rather than later as a
        // null field. The quoted field description names which field was missing.
        target.mForecastChart = Utils.findRequiredViewAsType(source, R.id.forecastChart, "field 'mForecastChart'",
                LineChart.class);
        target.tvCurrency = Utils.findRequiredViewAsType(source, R.id.tvCurrency, "field 'tvCurrency'",
                TextView.class);
        target.mLegendTruth = Utils.findRequiredView(source, R.id.legend_truth, "field 'mLegendTruth'");
        target.mTvLegendTruth = Utils.findRequiredViewAsType(source, R.id.tv_legend_truth,
                "field 'mTvLegendTruth'", TextView.class);
        target.mLegendForecast = Utils.findRequiredView(source, R.id.legend_forecast,
                "field 'mLegendForecast'");
    }

    @CallSuper
    @Override
    public void unbind() {
        QuotesDetailsFinanceForcesSection.ChartItemFooterHolder target = this.target;
        // Because this.target is cleared before the fields are nulled, a second unbind call hits
        // this check and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        target.mForecastChart = null;
        target.tvCurrency = null;
        target.mLegendTruth = null;
        target.mTvLegendTruth = null;
        target.mLegendForecast = null;
    }
}
