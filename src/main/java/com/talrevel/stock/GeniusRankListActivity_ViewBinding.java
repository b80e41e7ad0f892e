/*
 * Binds the activity's annotated view fields to views looked up by id, and clears those fields
 * again on unbind.
 */
package com.talrevel.stock;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrevel.stock.ui.component.tabIndicator.TabLayoutIndicatorWidthCustom;

public class GeniusRankListActivity_ViewBinding implements Unbinder {
  private GeniusRankListActivity target;

  @UiThread
  public GeniusRankListActivity_ViewBinding(GeniusRankListActivity target) {
    // Uses the window's decor view as the search root, so each id is looked up across the whole
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GeniusRankListActivity_ViewBinding(GeniusRankListActivity target, View source) {
    this.target = target;

    // Each required lookup fails at bind time if the id is absent or the view has another type,
    // naming the field in the message, instead of leaving a null field to fail later.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.mViewPager, "field 'mViewPager'", ViewPager.class);
    target.statusBarInsert = Utils.findRequiredView(source, R.id.statusBarInsert, "field 'statusBarInsert'");
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.mTabLayout, "field 'mTabLayout'", TabLayoutIndicatorWidthCustom.class);
    target.networkUnavailableLayout = Utils.findRequiredViewAsType(source, R.id.network_unavailable_layout, "field 'networkUnavailableLayout'", RelativeLayout.class);
    target.iv_hot_rank = Utils.findRequiredViewAsType(source, R.id.iv_hot_rank, "field 'iv_hot_rank'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GeniusRankListActivity target = this.target;
    // Clearing the stored target first makes a second unbind throw rather than run again; the five
    // fields are then nulled so the activity no longer holds its views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.statusBarInsert = null;
    target.mTabLayout = null;
    target.networkUnavailableLayout = null;
    target.iv_hot_rank = null;
  }
}
