/*
 * Binds the daily-statement fragment's views from an inflated layout onto the fragment's fields
 * and wires the year row's click. The constructor looks up each required view by id and assigns
 * it. unbind clears those fields and the click listener, and may run only once.
 */
package com.talrevel.stock.hkus.account.tjzaccount.daily_statement;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrevel.stock.R;

public class DailyStatementTJZFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which marks the binding as released.
     */
    private DailyStatementTJZFragment target;

    /**
     * Kept here because unbind nulls the fragment's field before it removes the listener.
     */
    private View rlYearDailyView;

    @UiThread
    public DailyStatementTJZFragment_ViewBinding(final DailyStatementTJZFragment target, View source) {
        this.target = target;

        target.ivYearDaily = Utils.findRequiredViewAsType(source, R.id.iv_year_daily, "field 'ivYearDaily'", ImageView.class);
        target.tvYearDaily = Utils.findRequiredViewAsType(source, R.id.tv_year_daily, "field 'tvYearDaily'", TextView.class);
        // Looked up as a plain View because the same view fills a field and also receives the
        // click listener.
        View view2 = Utils.findRequiredView(source, R.id.rl_year_daily, "field 'rlYearDaily' and method 'onViewClicked'");
        target.rlYearDaily = Utils.castView(view2, R.id.rl_year_daily, "field 'rlYearDaily'", RelativeLayout.class);
        rlYearDailyView = view2;

        // Repeated quick taps are ignored while one is being handled; the clicked view is passed
        // on to the fragment's handler.
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_daily_state, "field 'recyclerView'", RecyclerView.class);
        target.llYearLayout = Utils.findRequiredViewAsType(source, R.id.ll_year_daily, "field 'llYearLayout'", LinearLayout.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        DailyStatementTJZFragment target = this.target;
        // A second call fails here instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        target.ivYearDaily = null;
        target.tvYearDaily = null;
        target.rlYearDaily = null;
        target.recyclerView = null;
        target.llYearLayout = null;

        rlYearDailyView.setOnClickListener(null);
        rlYearDailyView = null;

    }
}
