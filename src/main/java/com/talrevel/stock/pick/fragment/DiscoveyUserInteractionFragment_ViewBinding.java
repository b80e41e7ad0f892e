/*
 * Connects DiscoveyUserInteractionFragment to its layout: the constructor looks up the list and
 * refresh views by id and assigns them into the fragment's package-visible fields, and unbind
 * clears them again. A lookup throws if its view is missing or has the wrong type.
 */
package com.talrevel.stock.pick.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrevel.stock.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class DiscoveyUserInteractionFragment_ViewBinding implements Unbinder {
  private DiscoveyUserInteractionFragment target;

  @UiThread
  public DiscoveyUserInteractionFragment_ViewBinding(DiscoveyUserInteractionFragment target,
      View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiscoveyUserInteractionFragment target = this.target;
    // A second unbind throws, because the first call already released the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
  }
}
