/*
 * Generated ButterKnife binding for StockTopicFragment that looks up eleven views under a given
 * root, stores them in the fragment's fields, and clears them on unbind. It has no decor-view
 * constructor, so the caller must pass the inflated fragment view. unbind can run only once, and a
 * second call throws.
 */
package com.talrevel.stock.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hz.hkus.R;
import com.talrevel.stock.keybord.DispatchLinearLayout;
import com.talrevel.stock.keybord.SoftKeyboard;
import com.talrevel.stock.ui.component.RoundImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class StockTopicFragment_ViewBinding implements Unbinder {
  private StockTopicFragment target;

  @UiThread
  public StockTopicFragment_ViewBinding(StockTopicFragment target, View source) {
    this.target = target;

    // The ids come from two R classes: the imported com.hz.hkus.R and the fully qualified
    // com.talrevel.stock.R. Every id must be present in the layout passed as source, or the
    // lookup throws.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    // Field names need not match ids: the rv id fills mRecyclerView, and below, stock_hot_type_tv
    // and stock_time_type_tv fill hotTypeTv and timeTypeTv.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRecyclerView'", RecyclerView.class);
    // MarketStickyHeader has no import, so it resolves to the class of that name in this binding's
    // own package.
    target.stickyMarketHeader = Utils.findRequiredViewAsType(source, com.talrevel.stock.R.id.stickyMarketHeader, "field 'stickyMarketHeader'", MarketStickyHeader.class);
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.contentLayout, "field 'contentLayout'", DispatchLinearLayout.class);
    target.hotTypeTv = Utils.findRequiredViewAsType(source, com.talrevel.stock.R.id.stock_hot_type_tv, "field 'hotTypeTv'", TextView.class);
    target.timeTypeTv = Utils.findRequiredViewAsType(source, com.talrevel.stock.R.id.stock_time_type_tv, "field 'timeTypeTv'", TextView.class);
    target.clShowComment = Utils.findRequiredViewAsType(source, R.id.cl_show_comment, "field 'clShowComment'", ConstraintLayout.class);
    target.ivAuthor = Utils.findRequiredViewAsType(source, R.id.iv_author, "field 'ivAuthor'", RoundImageView.class);
    target.ivEmoji = Utils.findRequiredViewAsType(source, R.id.iv_emoji, "field 'ivEmoji'", ImageView.class);
    target.tvComment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'tvComment'", TextView.class);
    // Each lookup throws if its view is missing or of another type, so a layout lacking any of
    // these ids fails when the binding is created.
    target.skBoard = Utils.findRequiredViewAsType(source, R.id.sk_board, "field 'skBoard'", SoftKeyboard.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StockTopicFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any later unbind call hit the check above and throw.
    this.target = null;

    // Nulling every field means the fragment no longer holds the views of the unbound layout.
    target.refreshLayout = null;
    target.mRecyclerView = null;
    target.stickyMarketHeader = null;
    target.contentLayout = null;
    target.hotTypeTv = null;
    target.timeTypeTv = null;
    target.clShowComment = null;
    target.ivAuthor = null;
    target.ivEmoji = null;
    target.tvComment = null;
    target.skBoard = null;
  }
}
