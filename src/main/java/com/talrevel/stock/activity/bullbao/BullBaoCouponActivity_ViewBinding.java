/*
 * Fills the coupon activity's refreshLayout and dataListView fields from a source view and clears
 * them on unbind. The single-argument constructor uses the activity window's decor view as that
 * source.
 */
package com.talrevel.stock.activity.bullbao;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hz.hkus.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class BullBaoCouponActivity_ViewBinding implements Unbinder {
  private BullBaoCouponActivity target;

  @UiThread
  public BullBaoCouponActivity_ViewBinding(BullBaoCouponActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BullBaoCouponActivity_ViewBinding(BullBaoCouponActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view has the wrong type, so the activity's
    // layout must contain both.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.dataListView = Utils.findRequiredViewAsType(source, R.id.dataListView, "field 'dataListView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BullBaoCouponActivity target = this.target;
    // Unbinding a second time finds no target and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.dataListView = null;
  }
}
