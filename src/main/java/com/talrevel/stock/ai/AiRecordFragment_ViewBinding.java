/*
 * Binds AiRecordFragment's views for Butter Knife. The constructor finds recyclerView and
 * refreshLayout in the given root view and assigns them to the fragment, and unbind sets both back
 * to null. The two ids come from different R classes.
 */
package com.talrevel.stock.ai;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hz.hkus.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class AiRecordFragment_ViewBinding implements Unbinder {
  private AiRecordFragment target;

  @UiThread
  public AiRecordFragment_ViewBinding(AiRecordFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is absent or the view has another type, so both views
    // must exist in the fragment's layout.
    target.recyclerView = Utils.findRequiredViewAsType(source, com.talrevel.stock.R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AiRecordFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind fail the null check and throw
    // IllegalStateException.
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
  }
}
