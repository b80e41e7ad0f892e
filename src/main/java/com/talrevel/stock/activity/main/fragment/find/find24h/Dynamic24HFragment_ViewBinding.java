/*
 * Connects Dynamic24HFragment's recyclerView and findContentLayout fields to the views with
 * matching ids in the inflated layout. unbind nulls both fields and the target, and a second call
 * throws IllegalStateException.
 */
package com.talrevel.stock.activity.main.fragment.find.find24h;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrevel.stock.R;

public class Dynamic24HFragment_ViewBinding implements Unbinder {
  private Dynamic24HFragment target;

  @UiThread
  public Dynamic24HFragment_ViewBinding(Dynamic24HFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // Both lookups are required; a missing id makes binding fail with an exception naming the
    // field.
    target.findContentLayout = Utils.findRequiredView(source, R.id.findContentLayout, "field 'findContentLayout'");
  }

  @Override
  @CallSuper
  public void unbind() {
    Dynamic24HFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.findContentLayout = null;
  }
}
