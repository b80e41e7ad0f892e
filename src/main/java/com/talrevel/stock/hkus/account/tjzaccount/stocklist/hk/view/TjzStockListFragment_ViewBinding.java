/*
 * Binds TjzStockListFragment's loading frame, list view and four header text views to the views
 * with matching ids inside a given root view, and nulls them again on unbind. The constructor does
 * every lookup at once. After one unbind the stored fragment is gone, so a second call fails
 * instead of silently doing nothing.
 */
package com.talrevel.stock.hkus.account.tjzaccount.stocklist.hk.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrevel.stock.R;

public class TjzStockListFragment_ViewBinding implements Unbinder {
    /**
     * Kept only so unbind can reach the fragment. It becomes null in unbind, which is how a
     * repeated unbind is detected.
     */
    private TjzStockListFragment boundFragment;

    @UiThread
    public TjzStockListFragment_ViewBinding(TjzStockListFragment target, View source) {
        this.boundFragment = target;
        // Each lookup is required and typed, so a missing id or a view of another class fails
        // during binding rather than leaving a null field. The quoted text names the field in that
        // failure.
        target.loadFlayout = Utils.findRequiredViewAsType(source, R.id.loadFlayout, "field 'loadFlayout'", FrameLayout.class);
        target.rvContent = Utils.findRequiredViewAsType(source, R.id.rv_tjz_account_stock_list, "field 'rvContent'", RecyclerView.class);
        target.tvTop1 = Utils.findRequiredViewAsType(source, R.id.tv_tjz_stock_list_top1, "field 'tvTop1'", TextView.class);
        target.tvTop2 = Utils.findRequiredViewAsType(source, R.id.tv_tjz_stock_list_top2, "field 'tvTop2'", TextView.class);
        target.tvTop3 = Utils.findRequiredViewAsType(source, R.id.tv_tjz_stock_list_top3, "field 'tvTop3'", TextView.class);
        target.tvTop4 = Utils.findRequiredViewAsType(source, R.id.tv_tjz_stock_list_top4, "field 'tvTop4'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TjzStockListFragment target = this.boundFragment;
        // Clearing the reference before the fields means any later unbind reaches the exception
        // below.
        if (target != null) {
            this.boundFragment = null;
            target.loadFlayout = null;
            target.rvContent = null;
            target.tvTop1 = null;
            target.tvTop2 = null;
            target.tvTop3 = null;
            target.tvTop4 = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
