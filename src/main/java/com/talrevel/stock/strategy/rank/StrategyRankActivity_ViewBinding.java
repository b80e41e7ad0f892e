/*
 * Looks up the activity's views by resource ID, checks their classes and assigns them to its
 * fields, then nulls those fields on unbind; the one-argument constructor searches the window's
 * decor view, so the content view must be set first.
 */
package com.talrevel.stock.strategy.rank;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrevel.stock.R;

public class StrategyRankActivity_ViewBinding implements Unbinder {
  private StrategyRankActivity target;

  @UiThread
  public StrategyRankActivity_ViewBinding(StrategyRankActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StrategyRankActivity_ViewBinding(StrategyRankActivity target, View source) {
    this.target = target;

    target.mGoBack = Utils.findRequiredViewAsType(source, R.id.go_back, "field 'mGoBack'", RelativeLayout.class);
    target.mTab1 = Utils.findRequiredViewAsType(source, R.id.tab1, "field 'mTab1'", RadioButton.class);
    target.mTab2 = Utils.findRequiredViewAsType(source, R.id.tab2, "field 'mTab2'", RadioButton.class);
    target.mTabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabs'", RadioGroup.class);
    // buyBtn is declared as a plain View, so it is found without a class check.
    target.buyBtn = Utils.findRequiredView(source, R.id.buyBtn, "field 'buyBtn'");
    target.mServicBtn = Utils.findRequiredViewAsType(source, R.id.servicBtn, "field 'mServicBtn'", RelativeLayout.class);
    target.mBuyText1 = Utils.findRequiredViewAsType(source, R.id.buyText1, "field 'mBuyText1'", TextView.class);
    target.mBuyText2 = Utils.findRequiredViewAsType(source, R.id.buyText2, "field 'mBuyText2'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StrategyRankActivity target = this.target;
    // A second unbind throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls all eight bound fields so the activity keeps no references to these views.
    target.mGoBack = null;
    target.mTab1 = null;
    target.mTab2 = null;
    target.mTabs = null;
    target.buyBtn = null;
    target.mServicBtn = null;
    target.mBuyText1 = null;
    target.mBuyText2 = null;
  }
}
