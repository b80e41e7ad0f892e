/*
 * Wires the six header views of a HeaderViewHolder to its fields in one constructor pass: the
 * container layout, divider, title, subtitle, line and arrow image. unbind nulls all six. The
 * holder's own constructor relies on these fields being set, because it changes the arrow,
 * subtitle and divider right after binding.
 */
package com.talrevel.stock.quotes;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrevel.stock.R;

public class QuotesDetailsFinanceForcesSection$HeaderViewHolder_ViewBinding implements Unbinder {
    private QuotesDetailsFinanceForcesSection.HeaderViewHolder target;

    @UiThread
    public QuotesDetailsFinanceForcesSection$HeaderViewHolder_ViewBinding(QuotesDetailsFinanceForcesSection.HeaderViewHolder target,
                                                                          View source) {
        this.target = target;

        target.layoutHeader = Utils.findRequiredViewAsType(source, R.id.layout_header, "field 'layoutHeader'",
                RelativeLayout.class);
        // divider and line are looked up as plain View, so any view type under those IDs is
        // accepted. The other fields are cast to their declared widget class and fail if the type
        // differs.
        target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
        target.tvHeaderFinanceTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_finance_title,
                "field 'tvHeaderFinanceTitle'", TextView.class);
        target.tvHeaderFinanceSubtitle = Utils.findRequiredViewAsType(source,
                R.id.tv_header_finance_subtitle, "field 'tvHeaderFinanceSubtitle'", TextView.class);
        target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
        target.ivHeaderArrow = Utils.findRequiredViewAsType(source, R.id.iv_header_arrow,
                "field 'ivHeaderArrow'", ImageView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        QuotesDetailsFinanceForcesSection.HeaderViewHolder target = this.target;
        // A null target means unbind already ran for this instance. The exception keeps a double
        // unbind from passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        target.layoutHeader = null;
        target.divider = null;
        target.tvHeaderFinanceTitle = null;
        target.tvHeaderFinanceSubtitle = null;
        target.line = null;
        target.ivHeaderArrow = null;
    }
}
