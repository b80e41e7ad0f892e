/*
 * Connects the six view fields of TjzUSStockListFragment to views looked up by id in a root view,
 * and sets them back to null on unbind. The constructor fills all six fields. unbind may run once
 * per binding.
 */
package com.talrevel.stock.hkus.account.tjzaccount.stocklist.us;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrevel.stock.R;

public class TjzUSStockListFragment_ViewBinding implements Unbinder {
    private TjzUSStockListFragment target;

    @UiThread
    public TjzUSStockListFragment_ViewBinding(TjzUSStockListFragment target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if the id is absent or the view has the wrong type, and
        // the quoted field name appears in that error.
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
        TjzUSStockListFragment target = this.target;
        // The target is cleared on the first unbind, so a second call throws instead of nulling
        // fields again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.loadFlayout = null;
        target.rvContent = null;
        target.tvTop1 = null;
        target.tvTop2 = null;
        target.tvTop3 = null;
        target.tvTop4 = null;
    }
}
