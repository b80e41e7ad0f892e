/*
 * Binds the BrokerSelectFragment layout to the fragment's fields in ButterKnife's Unbinder form
 * and routes three clickable views to the fragment's onViewClick. The constructor looks up every
 * view by ID in the given source view. ButterKnife's required lookups throw when an ID is absent
 * or the view has the wrong class, and the field description goes into the error message. Private
 * references to the three clickable views are kept so unbind can detach their listeners. unbind
 * nulls every bound fragment field and clears those listeners; a second call throws
 * IllegalStateException.
 */
package com.talrevel.stock.hkus.tjz.brokerselect.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hz.hkus.util.Shadow;
import com.talrevel.stock.R;
import com.talrevel.stock.hkus.ui.loading.LoadingBitmapView;

public class BrokerSelectFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the bindings as cleared.
   */
  private BrokerSelectFragment target;

  /**
   * Kept separately from the fragment's backImg field so its listener can still be removed after
   * that field is nulled.
   */
  private View viewBackImg;

  private View viewGo1;

  private View viewGo2;

  @UiThread
  public BrokerSelectFragment_ViewBinding(final BrokerSelectFragment target, View source) {
    this.target = target;

    target.NSView = Utils.findRequiredViewAsType(source, R.id.NSView, "field 'NSView'", NestedScrollView.class);
    target.vTop = Utils.findRequiredView(source, R.id.topView, "field 'vTop'");
    target.ylShadow = Utils.findRequiredViewAsType(source, R.id.sd_broker_select_yl, "field 'ylShadow'", Shadow.class);
    target.tjzShadow = Utils.findRequiredViewAsType(source, R.id.sd_broker_select_tjz, "field 'tjzShadow'", Shadow.class);
    // One lookup serves both the field and the click binding, so the description names both for
    // the error message; castView then checks the class.
    View view = Utils.findRequiredView(source, R.id.backImg, "field 'backImg' and method 'onViewClick'");
    target.backImg = Utils.castView(view, R.id.backImg, "field 'backImg'", ImageView.class);
    viewBackImg = view;
    // All three listeners call the same onViewClick, which must tell the views apart by the View
    // it receives; ButterKnife's debouncing base drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.sivLogo1 = Utils.findRequiredViewAsType(source, R.id.iv_item_broker_select_broker_logo1, "field 'sivLogo1'", ImageView.class);
    target.tvBrokerName1 = Utils.findRequiredViewAsType(source, R.id.tv_item_broker_select_broker_name1, "field 'tvBrokerName1'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_item_broker_select_go1, "field 'tvGo1' and method 'onViewClick'");
    target.tvGo1 = Utils.castView(view, R.id.tv_item_broker_select_go1, "field 'tvGo1'", TextView.class);
    viewGo1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.tvCapitalId1 = Utils.findRequiredViewAsType(source, R.id.tv_item_broker_select_broker_capital_id1, "field 'tvCapitalId1'", TextView.class);
    target.sivLogo2 = Utils.findRequiredViewAsType(source, R.id.iv_item_broker_select_broker_logo2, "field 'sivLogo2'", ImageView.class);
    target.tvBrokerName2 = Utils.findRequiredViewAsType(source, R.id.tv_item_broker_select_broker_name2, "field 'tvBrokerName2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_item_broker_select_go2, "field 'tvGo2' and method 'onViewClick'");
    target.tvGo2 = Utils.castView(view, R.id.tv_item_broker_select_go2, "field 'tvGo2'", TextView.class);
    viewGo2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.tvCapitalId2 = Utils.findRequiredViewAsType(source, R.id.tv_item_broker_select_broker_capital_id2, "field 'tvCapitalId2'", TextView.class);
    target.llIndicator = Utils.findRequiredViewAsType(source, R.id.ll_broker_select_indicator, "field 'llIndicator'", LinearLayout.class);
    target.rvOpenAccountContent = Utils.findRequiredViewAsType(source, R.id.rv_broker_select_content, "field 'rvOpenAccountContent'", RecyclerView.class);
    target.rvOpenAccountTjzContent = Utils.findRequiredViewAsType(source, R.id.rv_broker_select_tjz_content, "field 'rvOpenAccountTjzContent'", RecyclerView.class);
    target.llTjzIndicator = Utils.findRequiredViewAsType(source, R.id.ll_broker_select_tjz_indicator, "field 'llTjzIndicator'", LinearLayout.class);
    target.introLoading = Utils.findRequiredViewAsType(source, R.id.loading_intro, "field 'introLoading'", LoadingBitmapView.class);
    target.ylContentLoading = Utils.findRequiredViewAsType(source, R.id.loading_yl_content, "field 'ylContentLoading'", LoadingBitmapView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local before the field is nulled so the fragment's fields can still be cleared
    // below.
    BrokerSelectFragment target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.NSView = null;
    target.vTop = null;
    target.ylShadow = null;
    target.tjzShadow = null;
    target.backImg = null;
    target.sivLogo1 = null;
    target.tvBrokerName1 = null;
    target.tvGo1 = null;
    target.tvCapitalId1 = null;
    target.sivLogo2 = null;
    target.tvBrokerName2 = null;
    target.tvGo2 = null;
    target.tvCapitalId2 = null;
    target.llIndicator = null;
    target.rvOpenAccountContent = null;
    target.rvOpenAccountTjzContent = null;
    target.llTjzIndicator = null;
    target.introLoading = null;
    target.ylContentLoading = null;

    // Each anonymous listener captures the fragment, so detaching them stops these views from
    // holding the fragment after unbinding.
    viewBackImg.setOnClickListener(null);
    viewBackImg = null;
    viewGo1.setOnClickListener(null);
    viewGo1 = null;
    viewGo2.setOnClickListener(null);
    viewGo2 = null;
  }
}
