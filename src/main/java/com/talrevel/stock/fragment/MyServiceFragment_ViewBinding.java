/*
 * Binds MyServiceFragment's layout views to its fields. The constructor finds five required views
 * in the source view, four by named resource IDs and the list view by a raw numeric ID, and
 * assigns them to the target. unbind clears those fields and drops the target.
 */
package com.talrevel.stock.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrevel.stock.R;
import com.talrevel.stock.ui.component.lrecyclerview.recyclerview.LRecyclerView;

public class MyServiceFragment_ViewBinding implements Unbinder {
  private MyServiceFragment target;

  @UiThread
  public MyServiceFragment_ViewBinding(MyServiceFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the view is missing or of another type, and its message
    // uses the quoted field description.
    target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.emptyLayout, "field 'mEmptyLayout'", LinearLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, 2131298216, "field 'mRecyclerView'", LRecyclerView.class);
    target.mErrorText = Utils.findRequiredViewAsType(source, R.id.errorText, "field 'mErrorText'", TextView.class);
    target.mLayout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'mLayout'", FrameLayout.class);
    target.mLoadingLayout = Utils.findRequiredViewAsType(source, R.id.loadingLayout, "field 'mLoadingLayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyServiceFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields, so the instance is marked unbound even though the
    // fields are reset afterwards.
    this.target = null;

    target.mEmptyLayout = null;
    target.mRecyclerView = null;
    target.mErrorText = null;
    target.mLayout = null;
    target.mLoadingLayout = null;
  }
}
