/*
 * Finds each of DailyStatementActivity's bound views by id and stores it in the matching field. It
 * routes clicks on the year bar and the back image to onViewClicked. The one-argument constructor
 * searches the activity's window decor view. unbind clears the fields and both click listeners,
 * and a second call throws.
 */
package com.talrevel.stock.hkus.account.statement.activity;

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

public class DailyStatementActivity_ViewBinding implements Unbinder {
    private DailyStatementActivity target;

    /**
     * Kept so unbind can remove the click listeners from these two views after the activity fields
     * are cleared.
     */
    private View rlYearView;
    private View titleBackView;

    @UiThread
    public DailyStatementActivity_ViewBinding(DailyStatementActivity target) {
        // Searches the whole window, so every view id used below must exist in the content layout
        // set by setLayout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DailyStatementActivity_ViewBinding(final DailyStatementActivity target, View source) {
        this.target = target;

        target.titleName = Utils.findRequiredViewAsType(source, R.id.titleName, "field 'titleName'", TextView.class);
        target.ivYearDaily = Utils.findRequiredViewAsType(source, R.id.iv_year_daily, "field 'ivYearDaily'", ImageView.class);
        target.tvYearDaily = Utils.findRequiredViewAsType(source, R.id.tv_year_daily, "field 'tvYearDaily'", TextView.class);
        // Looked up as a plain View first so one lookup serves both the field cast and the click
        // listener.
        View view = Utils.findRequiredView(source, R.id.rl_year_daily, "field 'rlYearDaily' and method 'onViewClicked'");
        target.rlYearDaily = Utils.castView(view, R.id.rl_year_daily, "field 'rlYearDaily'", RelativeLayout.class);
        rlYearView = view;
        // The debouncing listener lets quick repeated taps through only once, so a double tap does
        // not open the popup or finish twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onViewClicked(clickView);
            }
        });
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_daily_state, "field 'recyclerView'", RecyclerView.class);
        View titleBackImg = Utils.findRequiredView(source, R.id.titleBackImg, "field 'titleBackImg' and method 'onViewClicked'");
        target.titleBackImg = Utils.castView(titleBackImg, R.id.titleBackImg, "field 'titleBackImg'", ImageView.class);
        titleBackView = titleBackImg;
        titleBackImg.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onViewClicked(clickView);
            }
        });

        target.llYearLayout = Utils.findRequiredViewAsType(source, R.id.ll_year_daily, "field 'llYearLayout'", LinearLayout.class);
    }

    /**
     * target is cleared before the fields are reset, so a second unbind finds null and throws
     * instead of touching the activity again.
     */
    @CallSuper
    @Override
    public void unbind() {
        DailyStatementActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.titleName = null;
        target.ivYearDaily = null;
        target.tvYearDaily = null;
        target.rlYearDaily = null;
        target.recyclerView = null;
        target.titleBackImg = null;
        target.llYearLayout = null;

        rlYearView.setOnClickListener(null);
        rlYearView = null;
        titleBackView.setOnClickListener(null);
        titleBackView = null;
    }
}
