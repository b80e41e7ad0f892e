/*
 * Butter Knife binding for GeniusFirstFragment. The constructor finds the list and refresh views
 * in the given root view and stores them in the fragment's fields. unbind clears them again.
 */
package com.talrevel.stock.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hz.hkus.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class GeniusFirstFragment_ViewBinding implements Unbinder {
  private GeniusFirstFragment target;

  @UiThread
  public GeniusFirstFragment_ViewBinding(GeniusFirstFragment target, View source) {
    this.target = target;

    // A missing view or a view of the wrong type throws from findRequiredViewAsType, and the
    // message names the field.
    target.dataListView = Utils.findRequiredViewAsType(source, R.id.dataListView, "field 'dataListView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GeniusFirstFragment target = this.target;
    // A second unbind throws because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dataListView = null;
    target.refreshLayout = null;
  }
}
