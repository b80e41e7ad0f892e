/*
 * Binds the single tab strip view of a ChartItemTabViewHolder from its item view and clears it
 * again on unbind. It follows the same one-shot target lifecycle as the footer and header
 * bindings.
 */
package com.talrevel.stock.quotes;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrevel.stock.R;
import com.talrevel.stock.ui.component.ProfileTabTitleView;

public class QuotesDetailsFinanceForcesSection$ChartItemTabViewHolder_ViewBinding implements Unbinder {
    private QuotesDetailsFinanceForcesSection.ChartItemTabViewHolder target;

    @UiThread
    public QuotesDetailsFinanceForcesSection$ChartItemTabViewHolder_ViewBinding(QuotesDetailsFinanceForcesSection.ChartItemTabViewHolder target,
                                                                                View source) {
        this.target = target;

        target.tabView = Utils.findRequiredViewAsType(source, R.id.tabView, "field 'tabView'",
                ProfileTabTitleView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        QuotesDetailsFinanceForcesSection.ChartItemTabViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Dropping the target reference first makes unbind usable exactly once. The field is then
        // nulled so the holder no longer refers to the view.
        this.target = null;


        target.tabView = null;
    }
}
