/*
 * Wires the twelve @BindView fields of AskStocksBreakResistanceHolder to views found by id under
 * the given root, and clears them on unbind. findRequiredViewAsType fails with the quoted field
 * name when a view is missing or has the wrong type. unbind sets every field to null and throws if
 * it is called a second time.
 */
package com.talrevel.stock.activity.askStock.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrevel.stock.R;
import com.talrevel.stock.ui.component.NoScrollRecyclerView;

public class AskStocksBreakResistanceHolder_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null value here marks the bindings as cleared.
     */
    private AskStocksBreakResistanceHolder target;

    @UiThread
    public AskStocksBreakResistanceHolder_ViewBinding(AskStocksBreakResistanceHolder target, View source) {
        this.target = target;

        // The quoted field name is used only in the error that is raised when the id is absent or
        // the view has another type.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", NoScrollRecyclerView.class);
        target.recommend_tv_1 = Utils.findRequiredViewAsType(source, R.id.recommend_tv_1, "field 'recommend_tv_1'", TextView.class);
        target.recommend_tv_2 = Utils.findRequiredViewAsType(source, R.id.recommend_tv_2, "field 'recommend_tv_2'", TextView.class);
        target.recommend_inner_layout = Utils.findRequiredViewAsType(source, R.id.recommend_inner_layout, "field 'recommend_inner_layout'", LinearLayout.class);


        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        target.mAnalyzeType = Utils.findRequiredViewAsType(source, R.id.analyzeType, "field 'mAnalyzeType'", TextView.class);
        target.mRate = Utils.findRequiredViewAsType(source, R.id.rate, "field 'mRate'", TextView.class);
        target.mTab1 = Utils.findRequiredViewAsType(source, R.id.tab1, "field 'mTab1'", TextView.class);
        target.mTab2 = Utils.findRequiredViewAsType(source, R.id.tab2, "field 'mTab2'", TextView.class);
        target.mTab3 = Utils.findRequiredViewAsType(source, R.id.tab3, "field 'mTab3'", TextView.class);
        target.mTab4 = Utils.findRequiredViewAsType(source, R.id.tab4, "field 'mTab4'", TextView.class);
        target.mMore = Utils.findRequiredViewAsType(source, R.id.more, "field 'mMore'", FrameLayout.class);

    }

    @CallSuper
    @Override
    public void unbind() {
        AskStocksBreakResistanceHolder target = this.target;
        // This guard makes a second unbind call fail instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.recommend_tv_1 = null;
        target.recommend_tv_2 = null;
        target.recommend_inner_layout = null;

        target.mTitle = null;
        target.mAnalyzeType = null;
        target.mRate = null;
        target.mTab1 = null;
        target.mTab2 = null;
        target.mTab3 = null;
        target.mTab4 = null;
        target.mMore = null;
    }
}
