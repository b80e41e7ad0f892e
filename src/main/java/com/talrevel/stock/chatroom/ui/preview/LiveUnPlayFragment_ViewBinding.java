/*
 * Looks up three views in the source view and stores them in the fragment's fields.
 * findRequiredViewAsType throws if a view is missing or of the wrong type. unbind nulls those
 * fields and drops the fragment reference.
 */
package com.talrevel.stock.chatroom.ui.preview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrevel.stock.R;

public class LiveUnPlayFragment_ViewBinding implements Unbinder {
  private LiveUnPlayFragment target;

  @UiThread
  public LiveUnPlayFragment_ViewBinding(LiveUnPlayFragment target, View source) {
    this.target = target;

    target.mMainRecycler = Utils.findRequiredViewAsType(source, R.id.mainRecycler, "field 'mMainRecycler'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, com.hz.hkus.R.id.refreshLayout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.phoneImg= Utils.findRequiredViewAsType(source,R.id.phoneImg, "field 'phoneImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveUnPlayFragment target = this.target;
    // A second unbind throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMainRecycler = null;
    target.mRefreshLayout = null;
    target.phoneImg = null;
  }
}
