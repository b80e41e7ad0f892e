/*
 * Connects RiskManageHSTJZActivity to its layout. The constructor finds each required view by id
 * and stores it in the activity's matching field. It also routes clicks on the back icon and the
 * margin-call tip icon to onViewClick through debouncing listeners. unbind reverses all of this
 * and may run only once, because a second call finds target cleared and throws.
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

public class RiskManageHSTJZActivity_ViewBinding implements Unbinder {
  private RiskManageHSTJZActivity target;

  private View view2131300700;

  private View view2131300703;

  @UiThread
  public RiskManageHSTJZActivity_ViewBinding(RiskManageHSTJZActivity target) {
    // With no source view given, the lookups search under the window's decor view, so the
    // activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RiskManageHSTJZActivity_ViewBinding(final RiskManageHSTJZActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws when the id is absent from the layout or the view has a different type,
    // and the quoted field name appears in the message.
    target.sslRiskLayout = Utils.findRequiredViewAsType(source, R.id.ssl_risk, "field 'sslRiskLayout'", StickyScrollLayout.class);
    target.tvSaveLevelTips = Utils.findRequiredViewAsType(source, R.id.tv_risk_save_level_tips, "field 'tvSaveLevelTips'", TextView.class);
    target.tvUserStateValue = Utils.findRequiredViewAsType(source, R.id.tv_risk_user_state_value, "field 'tvUserStateValue'", TextView.class);
    target.panelRiskView = Utils.findRequiredViewAsType(source, R.id.panel_risk_manage, "field 'panelRiskView'", TJZPanelView.class);
    target.ivRiskDes = Utils.findRequiredViewAsType(source, R.id.iv_risk_des, "field 'ivRiskDes'", ImageView.class);
    target.groupMarginCalls = Utils.findRequiredViewAsType(source, R.id.group_risk_margin_calls, "field 'groupMarginCalls'", Group.class);
    target.tvMarginCalls = Utils.findRequiredViewAsType(source, R.id.tv_risk_margin_calls_value, "field 'tvMarginCalls'", TextView.class);
    target.financingAmountValueTv = Utils.findRequiredViewAsType(source, R.id.financingAmountValueTv, "field 'financingAmountValueTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_risk_back, "method 'onViewClick'");
    // The clicked views are kept so that unbind can detach their listeners.
    view2131300700 = view;
    // DebouncingOnClickListener drops further clicks until the main thread has handled the first
    // one, so a quick double tap calls onViewClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_risk_margin_calls_tips, "method 'onViewClick'");
    view2131300703 = view;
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
    RiskManageHSTJZActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call fail the check above.
    this.target = null;

    target.sslRiskLayout = null;
    target.tvSaveLevelTips = null;
    target.tvUserStateValue = null;
    target.panelRiskView = null;
    target.ivRiskDes = null;
    target.groupMarginCalls = null;
    target.tvMarginCalls = null;
    target.financingAmountValueTv = null;

    // Removing the listeners drops their references to the activity, and nulling the fields
    // releases the views.
    view2131300700.setOnClickListener(null);
    view2131300700 = null;
    view2131300703.setOnClickListener(null);
    view2131300703 = null;
  }
}
