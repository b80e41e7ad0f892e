/*
 * Binds AiRecordActivity's views for Butter Knife. The constructor looks up contentLayout in the
 * source view and assigns it to the activity, and unbind sets it back to null. A second unbind
 * throws IllegalStateException.
 */
package com.talrevel.stock.ai;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrevel.stock.R;

public class AiRecordActivity_ViewBinding implements Unbinder {
  private AiRecordActivity target;

  @UiThread
  public AiRecordActivity_ViewBinding(AiRecordActivity target) {
    // With no source given, it searches the window's decor view, which covers the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AiRecordActivity_ViewBinding(AiRecordActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not a LinearLayout.
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.contentLayout, "field 'contentLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AiRecordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before clearing fields is what makes a repeated unbind throw.
    this.target = null;

    target.contentLayout = null;
  }
}
