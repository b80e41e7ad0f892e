/*
 * Connects a RiskManageUSTJZActivity to its layout. The constructor finds twelve views by id,
 * casts each one to its field's type and stores it in the activity. It then sends clicks on the
 * back image and the margin-call tips image to onViewClick. unbind undoes this, nulling those
 * fields and both listeners, and can be called only once per binding.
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
import com.talrevel.stock.hkus.ui.panel.PanelView;

public class RiskManageUSTJZActivity_ViewBinding implements Unbinder {
  private RiskManageUSTJZActivity target;

  private View backView;

  /**
   * The two clickable views are kept here rather than in the activity, so unbind can clear their
   * listeners.
   */
  private View marginCallsTipsView;

  @UiThread
  public RiskManageUSTJZActivity_ViewBinding(RiskManageUSTJZActivity target) {
    // Searches from the window's decor view, so the content view must already be set when binding
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RiskManageUSTJZActivity_ViewBinding(final RiskManageUSTJZActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or the view is of another class, and the error
    // message names the field.
    target.sslRiskLayout = Utils.findRequiredViewAsType(source, R.id.ssl_risk, "field 'sslRiskLayout'", StickyScrollLayout.class);
    target.tvSaveLevel1 = Utils.findRequiredViewAsType(source, R.id.tv_risk_save_level_1, "field 'tvSaveLevel1'", TextView.class);
    target.tvSaveLevel2 = Utils.findRequiredViewAsType(source, R.id.tv_risk_save_level_2, "field 'tvSaveLevel2'", TextView.class);
    target.tvSaveLevel3 = Utils.findRequiredViewAsType(source, R.id.tv_risk_save_level_3, "field 'tvSaveLevel3'", TextView.class);
    target.tvSaveLevel4 = Utils.findRequiredViewAsType(source, R.id.tv_risk_save_level_4, "field 'tvSaveLevel4'", TextView.class);
    target.tvSaveLevelTips = Utils.findRequiredViewAsType(source, R.id.tv_risk_save_level_tips, "field 'tvSaveLevelTips'", TextView.class);
    target.tvUserStateValue = Utils.findRequiredViewAsType(source, R.id.tv_risk_user_state_value, "field 'tvUserStateValue'", TextView.class);
    // Cast to PanelView, the type of the activity's field; updateRisk drives its progress and
    // reads its color.
    target.panelRiskView = Utils.findRequiredViewAsType(source, R.id.panel_risk_manage, "field 'panelRiskView'", PanelView.class);
    target.ivRiskDes = Utils.findRequiredViewAsType(source, R.id.iv_risk_des, "field 'ivRiskDes'", ImageView.class);
    target.financingAmountValueTv = Utils.findRequiredViewAsType(source, R.id.financingAmountValueTv, "field 'financingAmountValueTv'", TextView.class);
    target.groupMarginCalls = Utils.findRequiredViewAsType(source, R.id.group_risk_margin_calls, "field 'groupMarginCalls'", Group.class);
    target.tvMarginCalls = Utils.findRequiredViewAsType(source, R.id.tv_risk_margin_calls_value, "field 'tvMarginCalls'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_risk_back, "method 'onViewClick'");
    backView = view;
    // The debouncing wrapper filters out rapid repeated clicks, and onViewClick tells the two
    // views apart by id.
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
    RiskManageUSTJZActivity target = this.target;
    // Nulling target up front makes any later unbind throw here rather than reach fields that are
    // already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sslRiskLayout = null;
    target.tvSaveLevel1 = null;
    target.tvSaveLevel2 = null;
    target.tvSaveLevel3 = null;
    target.tvSaveLevel4 = null;
    target.tvSaveLevelTips = null;
    target.tvUserStateValue = null;
    target.panelRiskView = null;
    target.ivRiskDes = null;
    target.financingAmountValueTv = null;
    target.groupMarginCalls = null;
    target.tvMarginCalls = null;

    // Clearing the listeners drops their captured reference to the activity.
    backView.setOnClickListener(null);
    backView = null;
    marginCallsTipsView.setOnClickListener(null);
    marginCallsTipsView = null;
  }
}
