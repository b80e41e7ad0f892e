/*
 * Fills the header holder's six view fields from the inflated header by id, and requires each view
 * to exist with the declared type. The unbind method clears the fields again. The constructor must
 * run before the fields are used, and unbind may run only once.
 */
package com.talrevel.stock.activity.bullbao;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.talrevel.stock.R;
import com.talrevel.stock.ui.component.NoTransViewPager;
import com.talrevel.stock.ui.component.tabIndicator.TabSegment;

public class BullBaoHomeListFragment$HeaderViewHolder_ViewBinding implements Unbinder {
  private BullBaoHomeListFragment.HeaderViewHolder target;

  @UiThread
  public BullBaoHomeListFragment$HeaderViewHolder_ViewBinding(
      BullBaoHomeListFragment.HeaderViewHolder target, View source) {
    // Kept so that unbind can later clear the same holder.
    this.target = target;

    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.headerLayout, "field 'headerLayout'", ConstraintLayout.class);
    target.userAccountName = Utils.findRequiredViewAsType(source, R.id.userAccountName, "field 'userAccountName'", TextView.class);
    target.score = Utils.findRequiredViewAsType(source, R.id.score, "field 'score'", TextView.class);
    target.cbBanner = Utils.findRequiredViewAsType(source, R.id.cbBanner, "field 'cbBanner'", ConvenientBanner.class);
    target.tabSegment = Utils.findRequiredViewAsType(source, R.id.tabSegment, "field 'tabSegment'", TabSegment.class);
    target.bottomPager = Utils.findRequiredViewAsType(source, R.id.bottomPager, "field 'bottomPager'", NoTransViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BullBaoHomeListFragment.HeaderViewHolder target = this.target;
    // A second unbind throws here, because the first one has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the holder's references to the header views.
    target.headerLayout = null;
    target.userAccountName = null;
    target.score = null;
    target.cbBanner = null;
    target.tabSegment = null;
    target.bottomPager = null;
  }
}
