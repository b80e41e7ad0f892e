/*
 * Binds MyServiceOfRoomFragment's layout views to its fields. The constructor finds seven required
 * views in the source view, one of them by a raw numeric ID, and assigns them to the target.
 * unbind resets all seven fields to null and forgets the target, so calling it twice throws
 * IllegalStateException.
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

public class MyServiceOfRoomFragment_ViewBinding implements Unbinder {
  private MyServiceOfRoomFragment target;

  @UiThread
  public MyServiceOfRoomFragment_ViewBinding(MyServiceOfRoomFragment target, View source) {
    this.target = target;

    // Each lookup throws if the view is absent or not of the given class. The quoted string names
    // the field in that error.
    target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.emptyLayout, "field 'mEmptyLayout'", LinearLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, 2131298216, "field 'mRecyclerView'", LRecyclerView.class);
    target.mErrorText = Utils.findRequiredViewAsType(source, R.id.errorText, "field 'mErrorText'", TextView.class);
    target.mLayout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'mLayout'", FrameLayout.class);
    target.mLoadingLayout = Utils.findRequiredViewAsType(source, R.id.loadingLayout, "field 'mLoadingLayout'", FrameLayout.class);
    // value_server_phone and lable_intro are bound and cleared just like the five shared
    // list-screen views.
    target.value_server_phone = Utils.findRequiredViewAsType(source, R.id.value_server_phone, "field 'value_server_phone'", TextView.class);
    target.lable_intro = Utils.findRequiredViewAsType(source, R.id.lable_intro, "field 'lable_intro'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyServiceOfRoomFragment target = this.target;
    // Guards against a second unbind after the target was already dropped.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEmptyLayout = null;
    target.mRecyclerView = null;
    target.mErrorText = null;
    target.mLayout = null;
    target.mLoadingLayout = null;
    target.value_server_phone = null;
    target.lable_intro = null;
  }
}
