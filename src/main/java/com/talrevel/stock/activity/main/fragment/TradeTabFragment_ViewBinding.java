/*
 * Binds TradeTabFragment's RadioGroup, ViewPager and title area from the inflated layout in the
 * constructor, throwing if any id is missing or has another type. unbind clears those fields, and
 * it may succeed only once.
 */
package com.talrevel.stock.activity.main.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrevel.stock.R;

public class TradeTabFragment_ViewBinding implements Unbinder {
  private TradeTabFragment target;

  @UiThread
  public TradeTabFragment_ViewBinding(TradeTabFragment target, View source) {
    this.target = target;

    target.rgTabLayout = Utils.findRequiredViewAsType(source, R.id.rg_tab_layout, "field 'rgTabLayout'", RadioGroup.class);
    target.vpContent = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'vpContent'", ViewPager.class);
    target.titleArea = Utils.findRequiredViewAsType(source, R.id.title_area, "field 'titleArea'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TradeTabFragment target = this.target;
    // Because target is nulled before the fields are cleared, a second unbind throws here instead
    // of clearing already-null fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rgTabLayout = null;
    target.vpContent = null;
    target.titleArea = null;
  }
}
