/*
 * Connects the fragment's view fields to the inflated layout and clears them again. The
 * constructor looks up each id in the source view and assigns it to the matching field, checking
 * the type where one is declared. unbind nulls every field and refuses a second call.
 */
package com.talrevel.stock.hkus.new_stock_detail.issued.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.Group;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrevel.stock.R;
import com.talrevel.stock.hkus.util.statusview.CustomStatusView;

public class StockIssuedFragment_ViewBinding implements Unbinder {
  /**
   * Non-null only while bound; unbind uses null to detect that it has already run.
   */
  private StockIssuedFragment target;

  /**
   * Must run on the UI thread. Each lookup throws IllegalStateException naming the field when the
   * id is missing from the layout, and the typed lookups also throw when the view has a different
   * class.
   */
  @UiThread
  public StockIssuedFragment_ViewBinding(StockIssuedFragment target, View source) {
    this.target = target;

    target.vLoading = Utils.findRequiredView(source, R.id.icl_stock_issued_loading, "field 'vLoading'");
    target.vEmpty = Utils.findRequiredView(source, R.id.icl_stock_issued_empty, "field 'vEmpty'");
    target.basicGroup = Utils.findRequiredViewAsType(source, R.id.group_issued_basic, "field 'basicGroup'", Group.class);
    target.investorGroup = Utils.findRequiredViewAsType(source, R.id.group_issued_investor, "field 'investorGroup'", Group.class);
    target.managerGroup = Utils.findRequiredViewAsType(source, R.id.group_issued_manager, "field 'managerGroup'", Group.class);
    target.rvBasic = Utils.findRequiredViewAsType(source, R.id.rv_issued_basic, "field 'rvBasic'", RecyclerView.class);
    target.rvInvestor = Utils.findRequiredViewAsType(source, R.id.rv_issued_investor, "field 'rvInvestor'", RecyclerView.class);
    target.prospectus_download_txt = Utils.findRequiredViewAsType(source, R.id.prospectus_download_txt, "field 'prospectus_download_txt'", TextView.class);
    target.progressView = Utils.findRequiredViewAsType(source, R.id.progress_view, "field 'progressView'", CustomStatusView.class);
    target.packUpDown = Utils.findRequiredViewAsType(source, R.id.packUpDown, "field 'packUpDown'", TextView.class);
    target.tvInvestorContent = Utils.findRequiredViewAsType(source, R.id.tv_issued_investor_content, "field 'tvInvestorContent'", TextView.class);
    target.rvManager = Utils.findRequiredViewAsType(source, R.id.rv_issued_manager, "field 'rvManager'", RecyclerView.class);
  }

  /**
   * Subclasses that override this must call it. The target reference is cleared before the fields,
   * and every bound field becomes null, so fragment code that runs later must null-check its
   * views.
   */
  @Override
  @CallSuper
  public void unbind() {
    StockIssuedFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vLoading = null;
    target.vEmpty = null;
    target.basicGroup = null;
    target.investorGroup = null;
    target.managerGroup = null;
    target.rvBasic = null;
    target.rvInvestor = null;
    target.prospectus_download_txt = null;
    target.progressView = null;
    target.packUpDown = null;
    target.tvInvestorContent = null;
    target.rvManager = null;
  }
}
