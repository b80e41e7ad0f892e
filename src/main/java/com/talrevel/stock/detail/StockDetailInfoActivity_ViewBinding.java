/*
 * Generated ButterKnife binding that fills StockDetailInfoActivity's seven view fields from a root
 * view and clears them again. The one-argument constructor uses the activity window's decor view
 * as that root, so it only works once the content view is set. unbind nulls every field and may be
 * called only once.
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

public class StockDetailInfoActivity_ViewBinding implements Unbinder {
  private StockDetailInfoActivity activity;

  @UiThread
  public StockDetailInfoActivity_ViewBinding(StockDetailInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StockDetailInfoActivity_ViewBinding(StockDetailInfoActivity target, View source) {
    this.activity = target;

    // Each lookup throws if the id is missing from the root view or the view is not of the given
    // class; the quoted text names the field in that error.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.titleSearchBtnImg = Utils.findRequiredViewAsType(source, R.id.titleSearchBtnImg, "field 'titleSearchBtnImg'", ImageView.class);
    target.shareBottomImg = Utils.findRequiredViewAsType(source, R.id.shareBottomImg, "field 'shareBottomImg'", ImageView.class);
    target.titleBack = Utils.findRequiredViewAsType(source, R.id.titleBack, "field 'titleBack'", ImageView.class);
    target.tvStockName = Utils.findRequiredViewAsType(source, R.id.tvStockName, "field 'tvStockName'", TextView.class);
    target.tvStockCode = Utils.findRequiredViewAsType(source, R.id.tvStockCode, "field 'tvStockCode'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tvStatus, "field 'tvStatus'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StockDetailInfoActivity activity = this.activity;
    // Because the stored activity is set to null just below, a second unbind call reaches this
    // check and throws.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    activity.toolbar = null;
    activity.titleSearchBtnImg = null;
    activity.shareBottomImg = null;
    activity.titleBack = null;
    activity.tvStockName = null;
    activity.tvStockCode = null;
    activity.tvStatus = null;
  }
}
