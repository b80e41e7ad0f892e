/*
 * Connects FindDepthFragment's recyclerView field to the view with the recyclerView id in the
 * inflated layout. unbind clears both the field and the target; calling unbind twice throws
 * IllegalStateException.
 */
package com.talrevel.stock.activity.main.fragment.find.depth;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrevel.stock.R;

public class FindDepthFragment_ViewBinding implements Unbinder {
  private FindDepthFragment target;

  @UiThread
  public FindDepthFragment_ViewBinding(FindDepthFragment target, View source) {
    this.target = target;

    // Fails with an exception naming the field if the layout lacks this id or the view found there
    // is not a RecyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FindDepthFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
