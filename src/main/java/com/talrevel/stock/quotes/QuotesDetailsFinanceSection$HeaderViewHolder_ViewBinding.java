/*
 * Binds a HeaderViewHolder's six fields to the views of the finance header layout, and clears them
 * again in unbind. Each binding may be unbound only once, because unbind drops its stored holder
 * before clearing the fields.
 */
package com.talrevel.stock.quotes;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrevel.stock.R;

public class QuotesDetailsFinanceSection$HeaderViewHolder_ViewBinding implements Unbinder {
  private QuotesDetailsFinanceSection.HeaderViewHolder target;

  @UiThread
  public QuotesDetailsFinanceSection$HeaderViewHolder_ViewBinding(
      QuotesDetailsFinanceSection.HeaderViewHolder target, View source) {
    this.target = target;

    target.layoutHeader = Utils.findRequiredViewAsType(source, R.id.layout_header, "field 'layoutHeader'", RelativeLayout.class);
    // divider and line are fetched as plain View, so any view class under these two ids is
    // accepted; the other ids must match their declared types or binding fails.
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
    target.tvHeaderFinanceTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_finance_title, "field 'tvHeaderFinanceTitle'", TextView.class);
    target.tvHeaderFinanceSubtitle = Utils.findRequiredViewAsType(source, R.id.tv_header_finance_subtitle, "field 'tvHeaderFinanceSubtitle'", TextView.class);
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    target.ivHeaderArrow = Utils.findRequiredViewAsType(source, R.id.iv_header_arrow, "field 'ivHeaderArrow'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuotesDetailsFinanceSection.HeaderViewHolder target = this.target;
    // A second unbind throws here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutHeader = null;
    target.divider = null;
    target.tvHeaderFinanceTitle = null;
    target.tvHeaderFinanceSubtitle = null;
    target.line = null;
    target.ivHeaderArrow = null;
  }
}
