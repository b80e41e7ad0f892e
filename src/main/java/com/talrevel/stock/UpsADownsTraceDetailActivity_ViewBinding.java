/*
 * Connects UpsADownsTraceDetailActivity's annotated fields to views found by id under a root view,
 * and routes titleBack clicks to onViewClicked. The constructor fills every field and fails at
 * once through Utils when a view is missing or has the wrong type. unbind clears the fields and
 * detaches the click listener, and may be called only once.
 */
package com.talrevel.stock;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrevel.stock.ui.component.tabIndicator.TabSegment;

public class UpsADownsTraceDetailActivity_ViewBinding implements Unbinder {
  private UpsADownsTraceDetailActivity target;

  private View titleBackView;

  /**
   * Uses the window's decor view as the root, so it only works once the activity's content view
   * has been set.
   */
  @UiThread
  public UpsADownsTraceDetailActivity_ViewBinding(UpsADownsTraceDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpsADownsTraceDetailActivity_ViewBinding(final UpsADownsTraceDetailActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.titleBack, "field 'titleBack' and method 'onViewClicked'");
    target.titleBack = Utils.castView(view, R.id.titleBack, "field 'titleBack'", ImageButton.class);
    // Kept so that unbind can remove the listener; none of the other views gets a listener.
    titleBackView = view;
    // DebouncingOnClickListener filters out rapid repeat clicks before forwarding to
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.titleText = Utils.findRequiredViewAsType(source, R.id.titleText, "field 'titleText'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabSegment.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.timeTitle = Utils.findRequiredViewAsType(source, R.id.timeTitle, "field 'timeTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UpsADownsTraceDetailActivity target = this.target;
    // Because target is nulled on the first call, a second unbind throws instead of clearing
    // fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBack = null;
    target.titleText = null;
    target.toolbar = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.timeTitle = null;

    titleBackView.setOnClickListener(null);
    titleBackView = null;
  }
}
