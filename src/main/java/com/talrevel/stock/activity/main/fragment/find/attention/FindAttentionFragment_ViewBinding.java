/*
 * Binds FindAttentionFragment's recyclerView and findContentLayout fields to views found by id
 * under the given root, and clears them on unbind. A required id that cannot be found makes the
 * lookup throw. Because unbind nulls target on its first call, a second call throws
 * IllegalStateException.
 */
package com.talrevel.stock.activity.main.fragment.find.attention;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrevel.stock.R;

public class FindAttentionFragment_ViewBinding implements Unbinder {
  private FindAttentionFragment target;

  @UiThread
  public FindAttentionFragment_ViewBinding(FindAttentionFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.findContentLayout = Utils.findRequiredView(source, R.id.findContentLayout, "field 'findContentLayout'");
  }

  @Override
  @CallSuper
  public void unbind() {
    FindAttentionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.findContentLayout = null;
  }
}
