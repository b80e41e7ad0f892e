/*
 * Connects a RiskManageTJZActivity to its inflated layout. The constructor finds eight views by
 * id, casts each one and stores it in the activity's fields. It then sends clicks on the back
 * image and the margin-call tips image to the activity's onViewClick. unbind undoes this, nulling
 * those fields and both listeners, and each binding can be unbound only once.
 */
package com.talrevel.stock.hkus.account.tjzaccount;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.Group;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrevel.stock.R;
import com.talrevel.stock.hkus.ui.StickyScrollLayout;
import com.talrevel.stock.hkus.ui.panel.TJZPanelView;

public class RiskManageTJZActivity_ViewBinding implements Unbinder {
  private RiskManageTJZActivity target;

  /**
   * The activity has no fields for these two clickable views, so they are kept here for unbind to
   * detach their listeners.
   */
  private View backView;

  private View marginCallsTipsView;

  @UiThread
  public RiskManageTJZActivity_ViewBinding(RiskManageTJZActivity target) {
    // Searches from the window's decor view, so the activity's content view must be set before
    // this runs or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RiskManageTJZActivity_ViewBinding(final RiskManageTJZActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view is not of the given class, and
    // the quoted text names the field in that error.
    target.sslRiskLayout = Utils.findRequiredViewAsType(source, R.id.ssl_risk, "field 'sslRiskLayout'", StickyScrollLayout.class);
    target.tvSaveLevelTips = Utils.findRequiredViewAsType(source, R.id.tv_risk_save_level_tips, "field 'tvSaveLevelTips'", TextView.class);
    target.tvUserStateValue = Utils.findRequiredViewAsType(source, R.id.tv_risk_user_state_value, "field 'tvUserStateValue'", TextView.class);
    target.panelRiskView = Utils.findRequiredViewAsType(source, R.id.panel_risk_manage, "field 'panelRiskView'", TJZPanelView.class);
    target.ivRiskDes = Utils.findRequiredViewAsType(source, R.id.iv_risk_des, "field 'ivRiskDes'", ImageView.class);
    target.financingAmountValueTv = Utils.findRequiredViewAsType(source, R.id.financingAmountValueTv, "field 'financingAmountValueTv'", TextView.class);
    target.groupMarginCalls = Utils.findRequiredViewAsType(source, R.id.group_risk_margin_calls, "field 'groupMarginCalls'", Group.class);
    target.tvMarginCalls = Utils.findRequiredViewAsType(source, R.id.tv_risk_margin_calls_value, "field 'tvMarginCalls'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_risk_back, "method 'onViewClick'");
    backView = view;
    // The debouncing listener filters out rapid repeated clicks, then passes the view to
    // onViewClick, which tells the two views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_risk_margin_calls_tips, "method 'onViewClick'");
    marginCallsTipsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RiskManageTJZActivity target = this.target;
    // Clearing target first makes a second unbind fail fast instead of touching fields that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sslRiskLayout = null;
    target.tvSaveLevelTips = null;
    target.tvUserStateValue = null;
    target.panelRiskView = null;
    target.ivRiskDes = null;
    target.financingAmountValueTv = null;
    target.groupMarginCalls = null;
    target.tvMarginCalls = null;

    // Removing the listeners drops the anonymous classes' captured reference to the activity.
    backView.setOnClickListener(null);
    backView = null;
    marginCallsTipsView.setOnClickListener(null);
    marginCallsTipsView = null;
  }
}
