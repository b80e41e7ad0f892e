/*
 * Binds StockDetailActivity's view fields. A constructor looks up each required view by ID under a
 * root view and assigns it to the matching field; unbind sets every field back to null. The
 * one-argument constructor uses the window's decor view as the root, so the layout must already be
 * set when it runs.
 */
package com.talrevel.stock.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrevel.stock.R;
import com.talrevel.stock.ui.component.NoScrollViewPager;
import com.talrevel.stock.ui.component.segment.SegmentedTab;

public class StockDetailActivity_ViewBinding implements Unbinder {
    private StockDetailActivity activity;

    @UiThread
    public StockDetailActivity_ViewBinding(StockDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each lookup throws, naming the field, when the view is missing or has the wrong type, so
     * layout changes must keep these IDs and view classes.
     */
    @UiThread
    public StockDetailActivity_ViewBinding(StockDetailActivity target, View source) {
        this.activity = target;

        target.guideView = Utils.findRequiredViewAsType(source, R.id.guideView, "field 'guideView'", ImageView.class);
        target.vpStockDetail = Utils.findRequiredViewAsType(source, R.id.vpStockDetail, "field 'vpStockDetail'", NoScrollViewPager.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.titleSearchBtnImg = Utils.findRequiredViewAsType(source, R.id.titleSearchBtnImg, "field 'titleSearchBtnImg'", ImageView.class);
        target.shareBottomImg = Utils.findRequiredViewAsType(source, R.id.shareBottomImg, "field 'shareBottomImg'", ImageView.class);
        target.titleBack = Utils.findRequiredViewAsType(source, R.id.titleBack, "field 'titleBack'", ImageView.class);
        // divider and stockRootView are bound as plain Views, so no class check applies to them.
        target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
        target.tvStockName = Utils.findRequiredViewAsType(source, R.id.tvStockName, "field 'tvStockName'", TextView.class);
        target.tvStockCode = Utils.findRequiredViewAsType(source, R.id.tvStockCode, "field 'tvStockCode'", TextView.class);
        target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tvStatus, "field 'tvStatus'", TextView.class);
        target.segmentedTab = Utils.findRequiredViewAsType(source, R.id.segmentedTab, "field 'segmentedTab'", SegmentedTab.class);
        target.stockRootView = Utils.findRequiredView(source, R.id.stockRootView, "field 'stockRootView'");
    }

    @Override
    @CallSuper
    public void unbind() {
        StockDetailActivity target = this.activity;
        // A second unbind throws, because the first call clears activity.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.activity = null;

        target.guideView = null;
        target.vpStockDetail = null;
        target.toolbar = null;
        target.titleSearchBtnImg = null;
        target.shareBottomImg = null;
        target.titleBack = null;
        target.divider = null;
        target.tvStockName = null;
        target.tvStockCode = null;
        target.tvStatus = null;
        target.segmentedTab = null;
        target.stockRootView = null;
    }
}
