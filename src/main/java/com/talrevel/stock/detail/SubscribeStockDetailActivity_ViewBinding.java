/*
 * Binds ten views of SubscribeStockDetailActivity, the nine also bound for
 * SubscribeStockDetailActivityOld plus a divider, and clears them again on unbind. The
 * two-argument constructor searches under the given root view and assigns each result directly to
 * the activity's fields, so those fields must be reachable from this package. unbind nulls exactly
 * the fields the constructor set, and the binding can be cleared only once.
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

public class SubscribeStockDetailActivity_ViewBinding implements Unbinder {

    private SubscribeStockDetailActivity activity;

    /**
     * Defaults the search root to the window's decor view, which contains these views only after
     * the activity's content view is set.
     */
    @UiThread
    public SubscribeStockDetailActivity_ViewBinding(SubscribeStockDetailActivity activity) {
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public SubscribeStockDetailActivity_ViewBinding(SubscribeStockDetailActivity activity, View view) {
        this.activity = activity;
        // The unqualified R here is the one imported at the top of this file, while every other id
        // names com.talrevel.stock.R in full. divider is bound as a plain View, with no type
        // check.
        activity.divider = Utils.findRequiredView(view, R.id.divider, "field 'divider'");
        // A missing id or a view of a different type makes this throw IllegalStateException naming
        // the field, so the layout has to provide every id listed here.
        activity.vpStockDetail = Utils.findRequiredViewAsType(view, com.talrevel.stock.R.id.vpStockDetail, "field 'vpStockDetail'", NoScrollViewPager.class);
        activity.toolbar = Utils.findRequiredViewAsType(view, com.talrevel.stock.R.id.toolbar, "field 'toolbar'", Toolbar.class);
        activity.titleSearchBtnImg = Utils.findRequiredViewAsType(view, com.talrevel.stock.R.id.titleSearchBtnImg, "field 'titleSearchBtnImg'", ImageButton.class);
        activity.shareBottomImg = Utils.findRequiredViewAsType(view, com.talrevel.stock.R.id.shareBottomImg, "field 'shareBottomImg'", ImageButton.class);
        activity.titleBack = Utils.findRequiredViewAsType(view, com.talrevel.stock.R.id.titleBack, "field 'titleBack'", ImageButton.class);
        activity.segmentedTab = Utils.findRequiredViewAsType(view, com.talrevel.stock.R.id.segmentedTab, "field 'segmentedTab'", SegmentedTab.class);
        activity.tvStockName = Utils.findRequiredViewAsType(view, com.talrevel.stock.R.id.tvStockName, "field 'tvStockName'", TextView.class);
        activity.tvStockCode = Utils.findRequiredViewAsType(view, com.talrevel.stock.R.id.tvStockCode, "field 'tvStockCode'", TextView.class);
        activity.tvStatus = Utils.findRequiredViewAsType(view, com.talrevel.stock.R.id.tvStatus, "field 'tvStatus'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SubscribeStockDetailActivity activity = this.activity;
        // Guards against a second unbind; the reference is cleared right after, so the guard trips
        // on any later call.
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.activity = null;

        // Nulling every bound field, divider included, means the activity no longer holds its
        // views after unbinding.
        activity.divider = null;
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
