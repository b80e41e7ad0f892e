/*
 * Looks up the refresh layout, list and empty view in the inflated source and stores them in the
 * target fragment's fields; unbind clears those fields and its own target reference.
 */
package com.talrevel.stock.mystock.event;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hz.hkus.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class EventFragment_ViewBinding implements Unbinder {
  private EventFragment target;

  @UiThread
  public EventFragment_ViewBinding(EventFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if a view is missing or of another type, naming the field in
    // its message.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EventFragment target = this.target;
    // A second unbind fails with IllegalStateException because the first one nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.recyclerView = null;
    target.emptyView = null;
  }
}
