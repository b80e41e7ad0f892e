/*
 * Binds nine views of SubscribeStockDetailActivityOld by id and releases them again. The
 * constructor looks each id up under a root view and writes the result straight into the
 * activity's fields, so those fields must be accessible from this package rather than private.
 * unbind later nulls exactly the same fields.
 */
package com.talrevel.stock.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrevel.stock.R;
import com.talrevel.stock.ui.component.NoScrollViewPager;
import com.talrevel.stock.ui.component.segment.SegmentedTab;

public class SubscribeStockDetailActivityOld_ViewBinding implements Unbinder {

    private SubscribeStockDetailActivityOld activity;

    /**
     * Uses the window's decor view as the search root, so the activity's content view has to be
     * set before this runs.
     */
    @UiThread
    public SubscribeStockDetailActivityOld_ViewBinding(SubscribeStockDetailActivityOld activity) {
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public SubscribeStockDetailActivityOld_ViewBinding(SubscribeStockDetailActivityOld activity, View view) {
        this.activity = activity;
        // Each lookup throws IllegalStateException, with the field named in the message, when the
        // id is missing or the view has a different type.
        activity.vpStockDetail = Utils.findRequiredViewAsType(view, R.id.vpStockDetail, "field 'vpStockDetail'", NoScrollViewPager.class);
        activity.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        activity.titleSearchBtnImg = Utils.findRequiredViewAsType(view, R.id.titleSearchBtnImg, "field 'titleSearchBtnImg'", ImageButton.class);
        activity.shareBottomImg = Utils.findRequiredViewAsType(view, R.id.shareBottomImg, "field 'shareBottomImg'", ImageButton.class);
        activity.titleBack = Utils.findRequiredViewAsType(view, R.id.titleBack, "field 'titleBack'", ImageButton.class);
        activity.segmentedTab = Utils.findRequiredViewAsType(view, R.id.segmentedTab, "field 'segmentedTab'", SegmentedTab.class);
        activity.tvStockName = Utils.findRequiredViewAsType(view, R.id.tvStockName, "field 'tvStockName'", TextView.class);
        activity.tvStockCode = Utils.findRequiredViewAsType(view, R.id.tvStockCode, "field 'tvStockCode'", TextView.class);
        activity.tvStatus = Utils.findRequiredViewAsType(view, R.id.tvStatus, "field 'tvStatus'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SubscribeStockDetailActivityOld activity = this.activity;
        // A second unbind throws instead of silently doing nothing.
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Dropping the activity reference first makes any later call hit the check above; nulling
        // the fields below means the activity no longer holds its views.
        this.activity = null;

        activity.vpStockDetail = null;
        activity.toolbar = null;
        activity.titleSearchBtnImg = null;
        activity.shareBottomImg = null;
        activity.titleBack = null;
        activity.segmentedTab = null;
        activity.tvStockName = null;
        activity.tvStockCode = null;
        activity.tvStatus = null;
    }
}
