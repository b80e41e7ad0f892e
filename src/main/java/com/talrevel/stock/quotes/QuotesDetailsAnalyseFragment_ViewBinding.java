/*
 * Binds and unbinds the twelve view fields of QuotesDetailsAnalyseFragment. The constructor looks
 * up each view by its resource ID in the given root view and assigns it, and unbind sets every
 * field back to null and drops the reference to the fragment. unbind may be called only once per
 * binding.
 */
package com.talrevel.stock.quotes;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.LineChart;
import com.talrevel.stock.R;

public class QuotesDetailsAnalyseFragment_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; null means the bindings are already gone.
     */
    private QuotesDetailsAnalyseFragment target;

    @UiThread
    public QuotesDetailsAnalyseFragment_ViewBinding(QuotesDetailsAnalyseFragment target, View source) {
        this.target = target;

        // Each lookup requires the view to exist with the stated type; the quoted field name is
        // used only in the error message.
        target.layoutContent = Utils.findRequiredViewAsType(source, R.id.layoutContent, "field 'layoutContent'", RelativeLayout.class);
        target.tvHoldingTitle = Utils.findRequiredViewAsType(source, R.id.tv_holding_title, "field 'tvHoldingTitle'", TextView.class);
        target.rlHoldingTitle = Utils.findRequiredViewAsType(source, R.id.rl_holding_title, "field 'rlHoldingTitle'", RelativeLayout.class);
        target.chartHolding = Utils.findRequiredViewAsType(source, R.id.chart, "field 'chartHolding'", LineChart.class);
        target.rlHoldingNoData = Utils.findRequiredViewAsType(source, R.id.rl_holding_no_data, "field 'rlHoldingNoData'", RelativeLayout.class);
        target.flHoldingContent = Utils.findRequiredViewAsType(source, R.id.fl_holding_content, "field 'flHoldingContent'", RelativeLayout.class);
        // The divider needs no cast, so findRequiredView is used instead of the typed lookup.
        target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
        target.tvSellingTitle = Utils.findRequiredViewAsType(source, R.id.tv_selling_title, "field 'tvSellingTitle'", TextView.class);
        target.rlSellingTitle = Utils.findRequiredViewAsType(source, R.id.rl_selling_title, "field 'rlSellingTitle'", RelativeLayout.class);
        target.chartSelling = Utils.findRequiredViewAsType(source, R.id.chart_selling, "field 'chartSelling'", LineChart.class);
        target.rlSellingNoData = Utils.findRequiredViewAsType(source, R.id.rl_selling_no_data, "field 'rlSellingNoData'", RelativeLayout.class);
        target.flSellingContent = Utils.findRequiredViewAsType(source, R.id.fl_selling_content, "field 'flSellingContent'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        QuotesDetailsAnalyseFragment target = this.target;
        // A second call throws rather than passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so that a later call fails the check above.
        this.target = null;

        target.layoutContent = null;
        target.tvHoldingTitle = null;
        target.rlHoldingTitle = null;
        target.chartHolding = null;
        target.rlHoldingNoData = null;
        target.flHoldingContent = null;
        target.line = null;
        target.tvSellingTitle = null;
        target.rlSellingTitle = null;
        target.chartSelling = null;
        target.rlSellingNoData = null;
        target.flSellingContent = null;
    }
}
